package jp.co.weltalin.android.news.libs.widget.model;

import android.content.Intent;

import j7.g_2;

/**
 * Broadcasts UPDATE_ERROR for any error. The throwable is neither inspected nor logged.
 */
class WidgetUpdateErrorConsumer implements g_2<Throwable> {
    Widget widget;

    @Override
    public void accept(Throwable error) throws Exception {
        this.widget.context.sendBroadcast(new Intent("jp.co.weltalin.android.news.libs.widget.model.Widget.UPDATE_ERROR"));
    }
}
