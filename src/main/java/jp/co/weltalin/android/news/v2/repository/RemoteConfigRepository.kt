/*
 * Puts FirebaseRemoteConfig behind ConfigRepository. init sets a one-hour minimum fetch interval,
 * fetch runs fetchAndActivate, and getData parses a key's string value as JSON with Gson. Both
 * Completables complete once the Firebase task finishes, whether it succeeded or failed, so they
 * never emit an error.
 */
package jp.co.weltalin.android.news.v2.repository

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.stream.MalformedJsonException
import app.remoteconfig.ConfigRepository
import io.reactivex.Completable
import java.util.concurrent.TimeUnit

/**
 * remote-config レポジトリ
 */
class RemoteConfigRepository(private val remoteConfig: FirebaseRemoteConfig) : ConfigRepository {

    /**
     * リモートコンフィグのデータを取得する（クラス指定）
     */
    override fun <T> getData(key: String, clazz: Class<T>): T? {
        val jsonData = remoteConfig.getString(key)
        // Malformed JSON or a shape that does not fit clazz gives null instead of throwing; any
        // other exception still propagates.
        return try {
            Gson().fromJson(jsonData, clazz)
        } catch (e: MalformedJsonException) {
            null
        } catch (e: JsonSyntaxException) {
            null
        }
    }

    /**
     * データのフェッチ
     */
    override fun fetch(): Completable {
        return Completable.create { emitter ->
            remoteConfig.fetchAndActivate().addOnCompleteListener {
                emitter.onComplete()
            }
        }
    }

    /**
     * 使用前の初期化（フェッチインターバル設定）
     */
    override fun init(): Completable {
        return Completable.create { emitter ->
            // 適切なフェッチ間隔を決める
            val cacheExpiration = TimeUnit.HOURS.toSeconds(1)
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(cacheExpiration)
                .build()
            // フェッチ時間を設定し完了を通知
            remoteConfig.setConfigSettingsAsync(configSettings).addOnCompleteListener {
                emitter.onComplete()
            }
        }
    }
}
