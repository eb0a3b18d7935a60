/*
 * Declares Utils, an empty class with no members or behavior.
 */
package jp.co.weltalin.android.yjvoice2.internal.utils

class Utils
