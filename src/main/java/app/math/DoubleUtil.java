/*
 * Tells whether a double holds a whole number by checking how many significand bits lie below the
 * binary point for its exponent.
 */
package app.math;

import app.trip.support.TripHelper;

public abstract class DoubleUtil {
	public static final int ZERO;

	static {
		ZERO = 0;
		Math.log(2.0);
	}

	public static boolean isWholeNumber(double value) {
		// getExponent returns 1024 for NaN and infinity, so neither counts as whole.
		if (Math.getExponent(value) > 1023) return false;
		// ZERO is compared as 0.0, and -0.0 equals it, so both zeros count as whole.
		return value == ZERO || value != ZERO && isWholeNumber(value, Math.getExponent(value));
	}

	/**
	 * 52 - numberOfTrailingZeros(-1023 == exponent ? significand << 1 : significand | 1L << 52) <= exponent
	 *
	 * @param exponent -> Math.getExponent(value)
	 **/
	private static boolean isWholeNumber(double value, int exponent) {
		checks.Checks.checkArgument(Math.getExponent(value) <= 1023, "not a normal value");
		long left = Double.doubleToRawLongBits(value); // raw bits
		int exp = exponent;
		// Example: 2.5 has exponent 1 and fraction bit 50 set, so with the implicit bit the
		// trailing-zero count is 50, and 52 - 50 = 2 > 1, giving false. For 3.0 the count is 51,
		// and 52 - 51 = 1 <= 1, giving true.
		long significand = left & 0xfffffffffffffL;
		// subnormal values have no implicit leading bit
		return (
			52 -
			(-1023 == exp ?
			Long.numberOfTrailingZeros(significand << 1) :
			Long.numberOfTrailingZeros(significand | 0x10000000000000L)) <=
			exp);
	}
}
