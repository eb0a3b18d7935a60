/*
 * Holds no style constants; the private constructor only blocks instantiation.
 */
package jp.co.weltalin.approach;

public final class R$style {
    private R$style() {
    }
}
