// Stands in for the interface that the data binding compiler generates for the app (it is in no
// library artifact). The app's only binding adapter (PushSettingsBindingAdapter) is static, so
// the generated interface has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
