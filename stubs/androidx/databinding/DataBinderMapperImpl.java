// Stands in for the mapper that the data binding compiler generates in androidx.databinding for the
// app (DataBindingUtil loads it by this name; it is in no library artifact): it joins the app's own
// mapper, which in turn names the base adapters mapper as its dependency.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new jp.co.weltalin.android.news.DataBinderMapperImpl());
    }
}
