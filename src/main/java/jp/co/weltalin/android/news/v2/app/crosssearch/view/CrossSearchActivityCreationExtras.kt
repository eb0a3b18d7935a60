package jp.co.weltalin.android.news.v2.app.crosssearch.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

// Provides the CreationExtras from the extrasProducer if it returns non-null, otherwise
// falls back to the activity's defaultViewModelCreationExtras
class CrossSearchActivityCreationExtras(private val extrasProducer: (() -> CreationExtras)?, private val activity: ComponentActivity) :
    Lambda<CreationExtras>(0), () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The result is null only when no producer was supplied, because the producer itself
        // returns a non-null value.
        val extrasFromProducer = extrasProducer?.invoke()
        if (extrasFromProducer != null) {
            return extrasFromProducer
        }
        // The activity's defaults are read on every invoke rather than cached at construction.
        return activity.defaultViewModelCreationExtras
    }
}
