package app.binding;

/**
 * Ids of the bindable properties, as the data binding compiler would generate them. Only the
 * whole-object id is named; the bindings here use the other ids as numbers (their names are in
 * DataBinderMapperImpl's InnerBrLookup).
 */
public class BR {
    /** A change of the whole observable object. */
    public static final int _all = 0;
}
