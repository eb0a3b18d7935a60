package jp.co.weltalin.android.news.v2.domain

/**
 * 国内判定（カントリーチェック）の結果を保存するリポジトリ
 */
interface FlagRepository {

    /** 国内かどうか */
    fun isDomestic(): Boolean

    /** 判定済みかどうか */
    fun isDone(): Boolean

    /**
     * 判定結果を保存し、判定済みにする
     * @param isDomestic 国内かどうか
     */
    fun save(isDomestic: Boolean)
}
