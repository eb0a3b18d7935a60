/*
 * Broadcasts the update-complete action when a TopicsListResult.Result arrives and ignores the
 * result's contents. widget must be set before the callback runs, because its context sends the
 * broadcast.
 */
package jp.co.weltalin.android.news.libs.widget.model;

import android.content.Intent;

import io.reactivex.functions.Consumer;

import jp.co.weltalin.android.news.v2.domain.TopicsListResult;

class WidgetUpdateCompleteConsumer implements Consumer<TopicsListResult.Result> {
    Widget widget;

    @Override
    public void accept(TopicsListResult.Result result) throws Exception {
        this.widget.context.sendBroadcast(new Intent("jp.co.weltalin.android.news.libs.widget.model.Widget.UPDATE_COMPLETE"));
    }
}
