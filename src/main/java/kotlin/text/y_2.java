package kotlin.text;

/** Stands for kotlin.text.StringsKt: m(text, old, new) = text.replace(old, new). */
public final class y_2 {
    private y_2() {
    }

    public static String m(String text, String oldValue, String newValue) {
        return StringsKt.replace(text, oldValue, newValue, false);
    }
}
