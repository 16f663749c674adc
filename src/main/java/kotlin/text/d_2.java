package kotlin.text;

/**
 * Stands for kotlin.text's hex-format table (Java: Kotlin files may not use the kotlin package):
 * for each byte value, its two lowercase hex digits packed as (high digit << 8) | low digit.
 */
public final class d_2 {
    public static final int[] a = new int[256];

    static {
        String digits = "0123456789abcdef";
        for (int i = 0; i < 256; i++) {
            a[i] = (digits.charAt(i >> 4) << 8) | digits.charAt(i & 0xF);
        }
    }

    private d_2() {
    }
}
