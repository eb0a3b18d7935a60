/*
 * Holds no attribute constants; the private constructor only blocks instantiation.
 */
package jp.co.weltalin.approach;

public final class R$attr {
    private R$attr() {
    }
}
