/*
 * Wraps a runtime Annotation as a reflection SourceElement that reports no containing source file
 * and returns the annotation through getAnnotation.
 */
package app.reflect.annotations

import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.descriptors.SourceFile

class ReflectAnnotationSource(private val annotation: Annotation) : SourceElement {

    override fun getContainingFile(): SourceFile {
        return SourceFile.NO_SOURCE_FILE
    }

    fun getAnnotation(): Annotation {
        return this.annotation
    }

}
