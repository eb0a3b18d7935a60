/*
 * Callback contract for the lifecycle, visibility and messaging events of a DetailedItem.
 * onResponse pairs the item with its ExtendedItem, while the error, warning and message callbacks
 * also pass a text message.
 */
package app.listener;

import model.DetailedItem;
import model.ExtendedItem;

public interface EventListener2 {
    void onCreate(DetailedItem item);
    void onStop(DetailedItem item);
    void onPause(DetailedItem item);
    void onResume(DetailedItem item);
    void onDestroy(DetailedItem item);
    void onError(DetailedItem item, String msg);
    void onResponse(DetailedItem item, ExtendedItem extendedItem);
    void onAttach(DetailedItem item);
    void onDetach(DetailedItem item);
    void onShow(DetailedItem item);
    void onHide(DetailedItem item);
    void onWarning(DetailedItem item, String msg);
    void onClose(DetailedItem item);
    void onMessage(DetailedItem item, String msg);
    void onFinish(DetailedItem item);
}
