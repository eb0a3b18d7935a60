/*
 * Opens a URI in a browser app that is not in an exclusion list. It asks the PackageManager which
 * activities handle a generic https VIEW intent and drops excluded packages. It then launches the
 * URI in the first remaining candidate, or shows a toast when none is left. isExternalBrowserUri
 * lets callers check the externalBrowser query flag before taking this path.
 */
package news.browser

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import appcontext.AppContextHolder

class ExternalBrowserLauncher {

    /**
     * excludeList reads AppContextHolder's context when the companion initializes, so a context
     * must already be held by then.
     */
    companion object {
        /**
         * 外部ブラウザ遷移時の除外パッケージリスト
         */
        @JvmStatic
        val excludeList: List<String> = listOf(
            "jp.co.weltalin.android.yjtop",
            "jp.co.weltalin.android.ybrowser",
            AppContextHolder.getContext().packageName
        )

        /**
         * 外部ブラウザ遷移が有効かどうかを判定
         * @param uri 遷移先のURI
         * @return trueの場合は外部ブラウザ遷移を行う
         */
        @JvmStatic
        fun isExternalBrowserUri(uri: Uri): Boolean {
            // A missing externalBrowser parameter gives false; by Uri's rules, "false" or "0" also
            // give false and any other value gives true.
            return uri.getBooleanQueryParameter("externalBrowser", false)
        }
    }

    /**
     * 指定された URI をブラウザアプリで開く
     *
     * 方針:
     * - ACTION_VIEW "https://" を扱えるアプリをブラウザ候補とする
     * - その中から除外パッケージを除く
     * - 0件なら起動できるアプリがない旨を表示
     * - 1件以上なら先頭のアプリで起動
     */
    fun openInBrowserChooser(
        context: Context,
        uri: Uri,
        excludePackages: List<String> = excludeList
    ) {
        // 1) “ブラウザ候補抽出” 用の汎用URL
        val browserProbe = Intent(Intent.ACTION_VIEW, Uri.parse("https://"))

        val pm: PackageManager? = context.packageManager
        // A null PackageManager leaves resolved null, which the elvis below turns into an empty
        // list and so the toast.
        val resolved = pm?.queryIntentActivities(
            browserProbe,
            PackageManager.MATCH_ALL
        )

        // 2) ブラウザ候補から除外パッケージを除き、対象 URI を開く Intent を作る
        val browserIntents = resolved
            ?.filter { ri ->
                val pkg = ri.activityInfo.packageName
                !excludePackages.contains(pkg)
            }
            ?.map { ri ->
                Intent(Intent.ACTION_VIEW, uri).apply {
                    // Limits each intent to one candidate package, so it carries the real target
                    // URI to that browser only.
                    setPackage(ri.activityInfo.packageName)
                }
            }
            ?: emptyList()

        when {
            // 0件：起動できるアプリがない旨を表示
            browserIntents.isEmpty() -> {
                Toast.makeText(context, "起動できるアプリがありません", Toast.LENGTH_SHORT).show()
            }

            // 1件以上：ダイアログ無し、先頭のアプリで起動
            else -> {
                // The first candidate keeps the order returned by queryIntentActivities; apply
                // changes that intent in place.
                val intent = browserIntents[0].apply {
                    // Activity外からでも安全
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
        }
    }
}
