/*
 * Throws IllegalArgumentException whose message is msg formatted with extra.
 */
package app.http.util;

public class Preconditions {
    public static void fail(String msg, Object... extra) {
        throw new IllegalArgumentException(String.format(msg, extra));
    }
}
