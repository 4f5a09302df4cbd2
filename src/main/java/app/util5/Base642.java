package app.util5;

/**
 * Base64 encoding and decoding.
 */
public abstract class Base642 {

	public static final String lineSeparator = System.getProperty("line.separator");

	/**
	 * elements are: A to Z, a to z, 0 to 9, + and /
	 */
	public static final char[] base64Alphabet = new char[64];

	/**
	 *  array for quick table lookup.
	 *  - populated at startup from {@link #base64Alphabet }
	 */
	public static final byte[] decodeTable = new byte[128];

	static {
		// build translate valueToChars table only once.
		// 26 upper
		for (char i = 'A'; i <= 'Z'; i = (char) (( (int)i) + 1)) {
			base64Alphabet[i - 'A'] = i;
		}
		// 26 lower
		for (char i = 'a'; i <= 'z'; i = (char) (( (int)i) + 1)) {
			base64Alphabet[26 + i - 'a'] = i;
		}
		// 10 digits
		for (char i = '0'; i <= '9'; i = (char) (( (int)i) + 1)) {
			base64Alphabet[52 + i - '0'] = i;
		}
		base64Alphabet[62] = '+';
		base64Alphabet[63] = '/';

		// build translate charsToValue table only once.
		for (int i = 0; i < decodeTable.length; i++) {
			// Every ASCII character not in the alphabet maps to -1, so decode rejects it with a
			// single sign test.
			decodeTable[i] = -1;
		}
		for (int i = 0; i < 64; i++) {
			// The alphabet characters are all below 128, so they can index the table directly.
			decodeTable[base64Alphabet[i]] = (byte) i;
		}
	}

	/**
	 * Decodes a Base64 string into the corresponding byte array.
	 * Spaces, tabs and line breaks are ignored.
	 *
	 * @param s String containing Base64 encoded data
	 *
	 * @return array of bytes accordingly
	 */
	public static byte[] decode(final String s) {
		// Make a copy, since we will have to lop out any whitespace.
		char[] sChars = new char[s.length()];
		int sLen = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c != ' ') && (c != '\r') && (c != '\n') && (c != '\t')) {
				sChars[sLen++] = c;
			}
		}
		// This check runs after whitespace is removed and before padding is stripped, so "QQ=="
		// passes and "QQ" is rejected.
		if ((sLen % 4) != 0) {
			throw new IllegalArgumentException( "Length of Base64 encoded input string is not a multiple of 4.");
		}

		while ((sLen > 0) && (sChars[sLen - 1] == '=')) {
			sLen--;
		}
		// For example, "QQ==" leaves sLen 2 and outLen 1, and "QUI=" leaves sLen 3 and outLen 2.
		int outLen = (sLen * 3) / 4;
		byte[] out = new byte[ outLen ];

		for (int s_i = 0,
		         o_i = 0; s_i < sLen;) {
			char i0 = sChars[ s_i++ ];
			char i1 = sChars[ s_i++ ];

			// Characters missing from a short final group stand in as 'A' (value 0); the bytes
			// they feed fall past outLen and are never written.
			char i2 = 'A';
			if (s_i < sLen) {
				i2 = sChars[s_i++];
			}

			char i3 = 'A';
			if (s_i < sLen) {
				i3 = sChars[s_i++];
			}

			// A character above 127 would index outside decodeTable.
			if (i0 > 127 || i1 > 127 || i2 > 127 || i3 > 127) {
				throw new IllegalArgumentException( "Illegal character in Base64 encoded data.");
			}

			byte b0 = decodeTable[i0];
			byte b1 = decodeTable[i1];
			byte b2 = decodeTable[i2];
			byte b3 = decodeTable[i3];

			// An '=' that is not trailing also maps to -1 and is rejected here.
			if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0) {
				throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
			}

			int o0 = (b0 << 2) | (b1 >>> 4);
			int o1 = ((b1 & 0xf) << 4) | (b2 >>> 2);
			int o2 = ((b2 & 3) << 6) | b3;

			out[o_i++] = (byte) o0;

			if (o_i < outLen) {
				out[o_i++] = (byte) o1;
			}
			else {
				break;
			}

			if (o_i < outLen) {
				out[o_i++] = (byte) o2;
			}
			else {
				break;
			}
		}
		return out;
	}

	/**
	 * Encode byte[] to String
	 *
	 * @param decoded byte array of data to encode
	 *
	 * @return String contains encoded data
	 */
	public static String encode(final byte[ ] decoded) {
		int bigDecodeLen = decoded.length;
		int linelenght = 57;
		int nbLines = (bigDecodeLen + linelenght - 1) / linelenght;
		int encode_trailing = ((bigDecodeLen + 2) / 3) * 4;
		int sbCap = encode_trailing + (nbLines * lineSeparator.length() );
		StringBuilder sb = new StringBuilder(sbCap);
		// Input is encoded in chunks of at most 57 bytes; no line separators are written.

		for (int bi0 = 0; bi0 < bigDecodeLen; ) {
			// 57 is a multiple of 3, so only the final chunk can carry padding.
			int lineDecodeLen = Math.min(bigDecodeLen - bi0, 57);
			// encodeLen counts the significant characters. 1 byte gives 2 and then "==", 2 bytes
			// give 3 and then one '=', and 57 bytes give 76 with no padding.
			int encodeLen = ((lineDecodeLen * 4) + 2) / 3;
			char[] out = new char[((lineDecodeLen + 2) / 3) * 4];
			int bi = bi0;
			int si = bi0 + lineDecodeLen;

			int oi = 0;
			for (; bi < si;) {
				// bits can span 8 binary byte boundary
				int b0 = decoded[ bi++ ] & 0xff;
				int b1 = (bi < si) ? (decoded[ bi++ ] & 0xff) : 0;
				int b2 = (bi < si) ? (decoded[ bi++ ] & 0xff) : 0;

				int i0 = b0 >>> 2; // high 6 bits of first byte
				int i1 = ((b0 & 3) << 4) | (b1 >>> 4); // 2 low, 4 high
				int i2 = ((b1 & 0xf) << 2) | (b2 >>> 6); // 4 low, 2 high
				// low 6 bits  of last byte
				int i3 = b2 & 0x3f;

				out[oi++] = base64Alphabet[i0];
				out[oi++] = base64Alphabet[i1];
				// Positions at or beyond encodeLen are written as '=' padding.
				out[oi] = (oi < encodeLen) ? base64Alphabet[i2] : '=';
				oi++;
				out[oi] = (oi < encodeLen) ? base64Alphabet[i3] : '=';
				oi++;
			}
			sb.append(out);
			bi0 += lineDecodeLen;
		}

		return sb.toString();
	}
}
