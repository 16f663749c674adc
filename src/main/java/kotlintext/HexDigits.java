/*
 * Fills the table once, when the class is loaded.
 */
package kotlintext;

/**
 * Copy of kotlin.text's hex-format table (BYTE_TO_LOWER_CASE_HEX_DIGITS, internal to the stdlib):
 * for each byte value, its two lowercase hex digits packed as (high digit << 8) | low digit.
 */
public final class HexDigits {
    public static final int[] BYTE_TO_LOWER_CASE_HEX_DIGITS = new int[256];

    static {
        String digits = "0123456789abcdef";
        for (int i = 0; i < 256; i++) {
            // For example i = 0xA7: i >> 4 = 10 picks 'a' and i & 0xF = 7 picks '7', so 'a' is
            // stored in the high byte and '7' in the low byte.
            BYTE_TO_LOWER_CASE_HEX_DIGITS[i] = (digits.charAt(i >> 4) << 8) | digits.charAt(i & 0xF);
        }
    }

    private HexDigits() {
    }
}
