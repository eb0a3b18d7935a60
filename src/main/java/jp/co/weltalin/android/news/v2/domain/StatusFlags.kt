package jp.co.weltalin.android.news.v2.domain

import jp.co.weltalin.android.news.v2.repository.PreferenceFlagStore

/**
 * 状態フラグにアプリの状態を記録する。
 * @property repository データ保存に使用するリポジトリ
 */
class StatusFlags(private val repository: FlagRepository = PreferenceFlagStore()) {

    /** 国内かどうか*/
    fun isDomestic(): Boolean = repository.isDomestic()

    /** 完了済みかどうか*/
    fun isDone(): Boolean = repository.isDone()

    /**
     * 状態を渡されたものに更新
     * @param value 保存する値
     */
    fun save(value: Boolean) {
        // Writes go straight to the repository. This class keeps no copy, so reads always come
        // from the repository.
        repository.save(value)
    }

}// class
