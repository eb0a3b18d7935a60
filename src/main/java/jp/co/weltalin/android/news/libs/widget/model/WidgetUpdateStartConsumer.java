package jp.co.weltalin.android.news.libs.widget.model;

import android.content.Intent;

import io.reactivex.disposables.b_2;

import j7.g_2;

/**
 * Broadcasts UPDATE_START on subscription. The disposable is not kept.
 */
class WidgetUpdateStartConsumer implements g_2<b_2> {
    Widget widget;

    @Override
    public void accept(b_2 disposable) throws Exception {
        this.widget.context.sendBroadcast(new Intent("jp.co.weltalin.android.news.libs.widget.model.Widget.UPDATE_START"));
    }
}
