/*
 * Holds no id constants; the private constructor only blocks instantiation.
 */
package jp.co.weltalin.approach;

public final class R$id {
    private R$id() {
    }
}
