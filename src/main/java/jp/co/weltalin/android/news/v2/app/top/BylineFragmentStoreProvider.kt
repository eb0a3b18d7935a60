/*
 * Produces a ViewModelStore by calling the owner producer each time and reading that owner's
 * store.
 */
package jp.co.weltalin.android.news.v2.app.top

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class BylineFragmentStoreProvider(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
