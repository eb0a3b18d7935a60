@file:JvmName("ContextKt")

package news.ui.ext

import android.content.Context
import android.content.res.Configuration
import android.os.Build

/**
 * Configuration Context를 반환
 * @details API 26 미만에서는 기본 Configuration으로 생성한 context를 반환
 */
fun Context.ensureConfigurationContext(): Context {
    return if (Build().isAndroidOreoOrLater()) {
        this
    } else {
        // Below API 26, returns a new context built from a default Configuration instead of this
        // one.
        createConfigurationContext(Configuration())
    }
}
