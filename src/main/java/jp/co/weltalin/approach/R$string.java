/*
 * Holds no string constants; the private constructor only blocks instantiation.
 */
package jp.co.weltalin.approach;

public final class R$string {
    private R$string() {
    }
}
