/*
 * Holds named int arrays of attribute resource ids, each listing one set of attributes. The fields
 * are final, but the array elements are not, so any caller can change them. The private
 * constructor only blocks instantiation.
 */
package jp.co.weltalin.approach;

public final class R$styleable {
    public static final int[] androidPairAttrIds = new int[]{16843173, 16844052};
    public static final int[] emptyAttrIds = new int[]{2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109};
    public static final int[] largeAttrIds = new int[]{16843173, 16843551, 16844359, 2130968631, 2130969218};
    public static final int[] pairAttrIds = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] shortAttrIds = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969101, 2130969110, 2130969111, 2130969112, 2130969847};
    public static final int[] singleAndroidAttrIds = new int[]{2130969217, 2130969647};
    public static final int[] singleAndroidFlagAttrIds = new int[]{16842931, 2130969229, 2130969230, 2130969231, 2130969280, 2130969290, 2130969291};

    private R$styleable() {
    }
}
