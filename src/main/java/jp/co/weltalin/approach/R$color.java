/*
 * Holds no color constants; the private constructor only blocks instantiation.
 */
package jp.co.weltalin.approach;

public final class R$color {
    private R$color() {
    }
}
