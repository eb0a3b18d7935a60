/*
 * Holds no layout constants; the private constructor only blocks instantiation.
 */
package jp.co.weltalin.approach;

public final class R$layout {
    private R$layout() {
    }
}
