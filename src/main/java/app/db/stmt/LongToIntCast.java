/*
 * Narrows each long to int with a plain cast whatever kind is, so values beyond int range wrap:
 * 4294967301 becomes 5.
 */
package app.db.stmt;

import java.util.function.LongToIntFunction;

public final class LongToIntCast implements LongToIntFunction {

	public final int kind;

	public LongToIntCast(int kind) {
		this.kind = kind;
	}

	@Override
	public int applyAsInt(long value) {
		switch (this.kind) {
			case 0:
				return (int) value;
			default:
				return (int) value;
		}
	}
}
