package jp.co.weltalin.android.news.config

import jp.co.weltalin.android.news.libs.gcm.data.GCMReceiveData

/** Numbers derived from a push's type: one per type, so pushes of one type share them. */
object GcmTypeMapper {
    /** Position of the push's type in [GCMConfig.allTypes]; -1 for a type the app does not accept. */
    @JvmStatic
    fun getTypeIndex(data: GCMReceiveData): Int = GCMConfig.allTypes.indexOf(data.type)

    /** Notification id of the push's type; a missing type counts as the empty string. */
    @JvmStatic
    fun getHashCodeForType(data: GCMReceiveData): Int = (data.type ?: "").hashCode()
}
