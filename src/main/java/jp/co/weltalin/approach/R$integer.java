/*
 * Holds no integer constants; the private constructor only blocks instantiation.
 */
package jp.co.weltalin.approach;

public final class R$integer {
    private R$integer() {
    }
}
