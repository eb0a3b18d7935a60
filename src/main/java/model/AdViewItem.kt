package model

import android.view.View

/**
 * List row holding an ad view that is already loaded (such as an ad network's banner view); the
 * row only shows the view.
 */
class AdViewItem(val adView: View)
