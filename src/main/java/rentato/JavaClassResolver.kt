/*
 * Resolves a Java class to a descriptor by one of three routes. A named class of SOURCE origin
 * goes to javaResolverCache. A nested class first resolves its outer class, then looks itself up
 * by simple name in a scope taken from that result. Any other named class goes to the first
 * fragment packageFragmentProvider gives for its parent name.
 */
package rentato

import kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation
import kotlin.reflect.jvm.internal.impl.load.java.components.d_2
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaPackageFragmentProvider
import kotlin.reflect.jvm.internal.impl.load.java.structure.LightClassOriginKind
import kotlin.reflect.jvm.internal.impl.resolve.scopes.h_2
import tf.g_2

class JavaClassResolver(
    val packageFragmentProvider: LazyJavaPackageFragmentProvider,
    private val javaResolverCache: d_2
) {

    fun resolveClass(javaClass: g_2): kotlin.reflect.jvm.internal.impl.descriptors.d_2? {
        val fqName = javaClass.e()
        // Both conditions are needed. A SOURCE class with no name falls through to the nesting and
        // package routes.
        if (fqName != null && javaClass.G() == LightClassOriginKind.SOURCE) {
            return javaResolverCache.c(fqName)
        }

        val outerClass = javaClass.h()
        if (outerClass != null) {
            // This recursion goes up one level per nesting step. A failed outer lookup, or a
            // result that is not the expected descriptor type, gives null.
            val outerClassDescriptor = resolveClass(outerClass)
            val innerClassScope: h_2? = outerClassDescriptor?.P()
            return innerClassScope
                ?.c(javaClass.name, NoLookupLocation.FROM_JAVA_LOADER) as? kotlin.reflect.jvm.internal.impl.descriptors.d_2
        }

        // With no name and no outer class there is nothing to look up.
        if (fqName == null) {
            return null
        }

        // Top-level class: look it up in the fragment of its parent package
        val binaryClass = packageFragmentProvider.a(fqName.e())
            .firstOrNull()
            ?.l0(javaClass)
        // Null when the provider returns no fragments.
        return binaryClass
    }
}
