/*
 * Holds no dimension constants; the private constructor only blocks instantiation.
 */
package jp.co.weltalin.approach;

public final class R$dimen {
    private R$dimen() {
    }
}
