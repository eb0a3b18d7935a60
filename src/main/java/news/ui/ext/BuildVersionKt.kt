/*
 * Each check compares the running SDK_INT with a platform version code and is true on that version
 * and later ones.
 */
@file:JvmName("BuildVersionKt")

package news.ui.ext

import android.os.Build

fun Build.isAndroidOreoOrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

fun Build.isAndroidPieOrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

fun Build.isAndroid10OrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

fun Build.isAndroid11OrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

fun Build.isAndroid12OrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

/**
 * TIRAMISU is the code for API 33.
 */
fun Build.isAndroid13OrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
