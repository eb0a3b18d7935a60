package jp.co.weltalin.android.yjvoice2.internal.utils

/**
 * Levels of the regional grid (mesh) code, from the coarse first level down to one eighth.
 */
enum class MeshCodeLevel {
    First,
    Second,
    Third,
    Half,
    Quarter,
    OneEighth
}
