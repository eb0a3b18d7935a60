/*
 * Holds integer constants that name string resources in this package; the class only carries
 * values and cannot be instantiated.
 */
package jp.co.weltalin.android.yvp;

public final class R$string {
    public static final int string_7f120058 = 2131886168;
    public static final int string_7f120143 = 2131886403;
    public static final int string_7f1203b9 = 2131887033;
    public static final int string_7f1203ba = 2131887034;

    private R$string() {
    }
}
