/*
 * Maps each ResponseField.Type ordinal to a branch number: OBJECT is 1, LIST is 2, and every other
 * type stays 0.
 */
package apollo.generated;

import com.apollographql.apollo.api.ResponseField;


public final class ResponseTypeSwitchMap {
    /**
     * Sized by the enum's value count, so every ordinal is in range.
     */
    public static final int[] $SwitchMap$com$apollographql$apollo$api$ResponseField$Type = new int[ResponseField.Type.values().length];

    static {
        $SwitchMap$com$apollographql$apollo$api$ResponseField$Type[ResponseField.Type.OBJECT.ordinal()] = 1;
        $SwitchMap$com$apollographql$apollo$api$ResponseField$Type[ResponseField.Type.LIST.ordinal()] = 2;
    }
}
