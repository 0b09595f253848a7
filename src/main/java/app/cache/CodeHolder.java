/*
 * Mutable holder for an integer code, read back through getCode; the token argument is not stored.
 */
package app.cache;

public class CodeHolder {
    public int code;

    public CodeHolder(int code, String token) {
        this.code = code;
    }

    public CodeHolder() {
    }

    public int getCode() {
        return code;
    }

}
