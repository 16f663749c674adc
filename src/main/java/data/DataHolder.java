/*
 * Wraps either a String or a byte array, recording which kind in type, and gives back only the
 * String.
 */
package data;

import java.util.Objects;

public final class DataHolder
{
    public final String string;
    public final int type;

    // Only the accessor type is recorded; the bytes themselves are not kept.
    public DataHolder(byte[] bytes)
    {
        string = null;
        type = 1;
        Objects.requireNonNull(bytes);
    }

    public DataHolder(String string)
    {
        this.string = string;
        type = 0;
    }

    public final String getString() {
        int type = this.type;
        if (type != 0) {
            // A holder built from bytes has type 1, giving "Wrong data accessor type detected.
            // ArrayBuffer expected, but got String".
            throw new IllegalStateException("Wrong data accessor type detected. " + (type != 0 ? type != 1 ? "Unknown" : "ArrayBuffer" : "String") + " expected, but got " + "String");
        }
        return string;
    }
}
