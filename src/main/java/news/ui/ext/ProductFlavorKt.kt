@file:JvmName("ProductFlavorKt")

package news.ui.ext

import config.ConfigProvider
import jp.co.weltalin.android.news.config.UnsetConfig

/**
 * 시니어인 제품 여부
 * 빌드 flavor("product")가 "senior"인지 비교
 */
fun ConfigProvider.isSeniorProduct() = UnsetConfig.appType == "senior"
