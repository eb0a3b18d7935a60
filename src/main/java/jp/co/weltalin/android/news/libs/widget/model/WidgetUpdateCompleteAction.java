/*
 * When run, broadcasts the update-complete action from the held Widget's application context, so
 * widget must be set first.
 */
package jp.co.weltalin.android.news.libs.widget.model;

import android.content.Intent;

import io.reactivex.functions.Action;

class WidgetUpdateCompleteAction implements Action {
    Widget widget;

    @Override
    public void run() throws Exception {
        this.widget.context.sendBroadcast(new Intent("jp.co.weltalin.android.news.libs.widget.model.Widget.UPDATE_COMPLETE"));
    }
}
