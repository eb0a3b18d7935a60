package jp.co.weltalin.android.news.libs.widget.model;

import android.content.Intent;

import j7.g_2;

import jp.co.weltalin.android.news.v2.domain.TopicsListResult;

/**
 * Broadcasts UPDATE_COMPLETE when a topics result arrives and ignores the result itself. widget
 * must be set before accept runs.
 */
class WidgetUpdateCompleteConsumer implements g_2<TopicsListResult.Result> {
    Widget widget;

    @Override
    public void accept(TopicsListResult.Result result) throws Exception {
        this.widget.context.sendBroadcast(new Intent("jp.co.weltalin.android.news.libs.widget.model.Widget.UPDATE_COMPLETE"));
    }
}
