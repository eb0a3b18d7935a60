/*
 * Checks the area code, then loads it from the repository and wraps the result in
 * WeatherState.Success; a null or empty code returns f7.u.k of a bare Throwable instead.
 */
package jp.co.weltalin.android.news.v2.domain

import jp.co.weltalin.android.news.v2.repository.TopUtilityRepositoryImpl

/**
 * 天気のローダー
 */
class TopUtilityLoaderImpl(val repository: SuggestRepository = TopUtilityRepositoryImpl()) : SuggestSource {
    override fun load(ac: String?): f7.u<WeatherState.Success> {
        // Validation
        if (ac.isNullOrEmpty()) {
            return f7.u.k(Throwable())
        }
        return repository.load(ac).s { WeatherState.Success(it) }
    }
}
