package app.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.h0_2
import java.lang.reflect.Type

/**
 * A [h0_2] with an associated type.
 */
interface TypedDescriptor : h0_2 {
    /**
     * Type of this descriptor; implementations always supply a non-null value.
     */
    val type: Type
}
