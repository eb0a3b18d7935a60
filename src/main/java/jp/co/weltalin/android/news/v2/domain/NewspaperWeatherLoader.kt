/*
 * Wraps a blocking weather fetch in an Observable. It emits the data once, or completes empty when
 * the client returns null.
 */
package jp.co.weltalin.android.news.v2.domain

import appcontext.AppContextHolder
import io.reactivex.Observable
import jp.co.weltalin.android.news.libs.newspaper.data.NewspaperWeatherData
import jp.co.weltalin.android.news.libs.newspaper.model.NewspaperWeatherClient

/**
 * 天気データを取得する。
 */
class NewspaperWeatherLoader {
    fun load(): Observable<NewspaperWeatherData> {
        // The fetch runs on the subscribing thread and repeats for every subscription. RxJava
        // routes thrown exceptions to onError.
        return Observable.create<NewspaperWeatherData> { emitter ->
            val data = NewspaperWeatherClient(AppContextHolder.getContext(), null).weather
            if (data == null) {
                emitter.onComplete()
            } else {
                emitter.onNext(data)
                emitter.onComplete()
            }
        }
    }
}
