@file:JvmName("TypeToken")

package typeref

import kotlin.reflect.jvm.internal.impl.descriptors.a_2

/**
 * Created once at file load, so every use shares this one instance.
 */
val descriptorDataKey: a_2.a_3<Any> = object : a_2.a_3<Any> {}
