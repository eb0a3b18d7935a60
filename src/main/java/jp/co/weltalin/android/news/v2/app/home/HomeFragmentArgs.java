/*
 * Holds the "category" navigation argument for the home screen, read out of a Bundle by fromBundle
 * and exposed through getCategory; equality, hashing and toString all go through that one value.
 */
package jp.co.weltalin.android.news.v2.app.home;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class HomeFragmentArgs implements NavArgs {
    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    private HomeFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static HomeFragmentArgs fromBundle(@NonNull Bundle bundle) {
        HomeFragmentArgs __result = new HomeFragmentArgs();
        bundle.setClassLoader(HomeFragmentArgs.class.getClassLoader());
        // A missing key falls back to "top"; a key present with a null value stores null, which is
        // why getCategory is nullable.
        if (bundle.containsKey("category")) {
            String category;
            category = bundle.getString("category");
            __result.arguments.put("category", category);
        } else {
            __result.arguments.put("category", "top");
        }
        return __result;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        HomeFragmentArgs that = (HomeFragmentArgs) object;
        // Both fromBundle branches put the key, and the constructor is private, so in practice
        // only the category values below decide equality.
        if (arguments.containsKey("category") != that.arguments.containsKey("category")) {
            return false;
        }
        if (getCategory() != null ? !getCategory().equals(that.getCategory()) : that.getCategory() != null) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "HomeFragmentArgs{"
                + "category=" + getCategory()
                + "}";
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getCategory() {
        return (String) arguments.get("category");
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Consistent with equals: two instances with the same category, or both null, produce the
        // same hash.
        result = 31 * result + (getCategory() != null ? getCategory().hashCode() : 0);
        return result;
    }
}
