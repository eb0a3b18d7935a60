/*
 * Callback with one method that receives a View from whatever invokes it.
 */
package listener;

import android.view.View;

public interface ViewListener {
    void onView(View view);
}
