/*
 * Declares one shared key object for attaching user data to callable descriptors.
 */
@file:JvmName("TypeToken")

package typeref

import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor

val descriptorDataKey: CallableDescriptor.UserDataKey<Any> = object : CallableDescriptor.UserDataKey<Any> {}
