/*
 * Broadcasts the update-error action for any Throwable without passing the error on. widget
 * supplies the context and must be set first.
 */
package jp.co.weltalin.android.news.libs.widget.model;

import android.content.Intent;

import io.reactivex.functions.Consumer;

class WidgetUpdateErrorConsumer implements Consumer<Throwable> {
    Widget widget;

    @Override
    public void accept(Throwable error) throws Exception {
        this.widget.context.sendBroadcast(new Intent("jp.co.weltalin.android.news.libs.widget.model.Widget.UPDATE_ERROR"));
    }
}
