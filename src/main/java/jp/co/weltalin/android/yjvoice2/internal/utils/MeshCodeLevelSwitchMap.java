/*
 * Holds three int tables, indexed by MeshCodeLevel ordinal, that turn each constant into a case
 * number starting at 1. All three are filled once in the static initializer when the class loads.
 */
package jp.co.weltalin.android.yjvoice2.internal.utils;


// Ordinal lookup tables used by switches over MeshCodeLevel.
public final class MeshCodeLevelSwitchMap {
    /**
     * Covers only First, Second and Third as 1 to 3; any other level stays 0, which matches none
     * of these case numbers.
     */
    public static final int[] $SwitchMap$jp$co$yahoo$android$yjvoice2$internal$utils$MeshCodeLevel = new int[MeshCodeLevel.values().length];
    /**
     * Covers First through OneEighth as 1 to 6.
     */
    public static final int[] $SwitchMap$jp$co$yahoo$android$yjvoice2$internal$utils$MeshCodeLevel$;
    /**
     * Holds the same six entries as the table above, First through OneEighth as 1 to 6.
     */
    public static final int[] $SwitchMap$jp$co$yahoo$android$yjvoice2$internal$utils$MeshCodeLevel$$;

    static {
        // Slots are chosen by ordinal(), so reordering the enum moves a constant's slot but not
        // the case number it gets.
        MeshCodeLevel first = MeshCodeLevel.First;
        $SwitchMap$jp$co$yahoo$android$yjvoice2$internal$utils$MeshCodeLevel[first.ordinal()] = 1;
        MeshCodeLevel second = MeshCodeLevel.Second;
        $SwitchMap$jp$co$yahoo$android$yjvoice2$internal$utils$MeshCodeLevel[second.ordinal()] = 2;
        MeshCodeLevel third = MeshCodeLevel.Third;
        $SwitchMap$jp$co$yahoo$android$yjvoice2$internal$utils$MeshCodeLevel[third.ordinal()] = 3;
        // Sized from values() so every constant has a slot; any constant not assigned below stays
        // 0.
        $SwitchMap$jp$co$yahoo$android$yjvoice2$internal$utils$MeshCodeLevel$ = new int[MeshCodeLevel.values().length];
        $SwitchMap$jp$co$yahoo$android$yjvoice2$internal$utils$MeshCodeLevel$[first.ordinal()] = 1;
        $SwitchMap$jp$co$yahoo$android$yjvoice2$internal$utils$MeshCodeLevel$[second.ordinal()] = 2;
        $SwitchMap$jp$co$yahoo$android$yjvoice2$internal$utils$MeshCodeLevel$[third.ordinal()] = 3;
        MeshCodeLevel half = MeshCodeLevel.Half;
        $SwitchMap$jp$co$yahoo$android$yjvoice2$internal$utils$MeshCodeLevel$[half.ordinal()] = 4;
        MeshCodeLevel quarter = MeshCodeLevel.Quarter;
        $SwitchMap$jp$co$yahoo$android$yjvoice2$internal$utils$MeshCodeLevel$[quarter.ordinal()] = 5;
        MeshCodeLevel oneEighth = MeshCodeLevel.OneEighth;
        $SwitchMap$jp$co$yahoo$android$yjvoice2$internal$utils$MeshCodeLevel$[oneEighth.ordinal()] = 6;
        $SwitchMap$jp$co$yahoo$android$yjvoice2$internal$utils$MeshCodeLevel$$ = new int[MeshCodeLevel.values().length];
        $SwitchMap$jp$co$yahoo$android$yjvoice2$internal$utils$MeshCodeLevel$$[first.ordinal()] = 1;
        $SwitchMap$jp$co$yahoo$android$yjvoice2$internal$utils$MeshCodeLevel$$[second.ordinal()] = 2;
        $SwitchMap$jp$co$yahoo$android$yjvoice2$internal$utils$MeshCodeLevel$$[third.ordinal()] = 3;
        $SwitchMap$jp$co$yahoo$android$yjvoice2$internal$utils$MeshCodeLevel$$[half.ordinal()] = 4;
        $SwitchMap$jp$co$yahoo$android$yjvoice2$internal$utils$MeshCodeLevel$$[quarter.ordinal()] = 5;
        $SwitchMap$jp$co$yahoo$android$yjvoice2$internal$utils$MeshCodeLevel$$[oneEighth.ordinal()] = 6;
    }
}
