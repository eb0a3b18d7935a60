/*
 * Broadcasts the update-start action when given a Disposable, which is not kept. widget supplies
 * the context and must be set before this runs.
 */
package jp.co.weltalin.android.news.libs.widget.model;

import android.content.Intent;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

class WidgetUpdateStartConsumer implements Consumer<Disposable> {
    Widget widget;

    @Override
    public void accept(Disposable disposable) throws Exception {
        this.widget.context.sendBroadcast(new Intent("jp.co.weltalin.android.news.libs.widget.model.Widget.UPDATE_START"));
    }
}
