/*
 * Holds no drawable constants; the private constructor only blocks instantiation.
 */
package jp.co.weltalin.approach;

public final class R$drawable {
    private R$drawable() {
    }
}
