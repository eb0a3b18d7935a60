package jp.co.weltalin.android.yjvoice2.internal.utils

import android.os.Build

/**
 * The device and app that send voice data.
 */
class UserDevice(
    val appName: String,
    val appVersion: String,
    val model: String = Build.MODEL ?: "",
    val osVersion: String = Build.VERSION.RELEASE ?: ""
)
