package jp.co.weltalin.android.news.libs.widget.model;

import android.content.Intent;

import io.reactivex.disposables.b_2;

import io.reactivex.functions.Consumer;

/**
 * Broadcasts UPDATE_START on subscription. The disposable is not kept.
 */
class WidgetUpdateStartConsumer implements Consumer<b_2> {
    Widget widget;

    @Override
    public void accept(b_2 disposable) throws Exception {
        this.widget.context.sendBroadcast(new Intent("jp.co.weltalin.android.news.libs.widget.model.Widget.UPDATE_START"));
    }
}
