/*
 * A shape model that builds its runtime Content for a given drawable and layer; an implementation
 * may return null.
 */
package app.shape;

import androidx.annotation.Nullable;

import app.content.Content;

public interface ContentModel {
    @Nullable
    Content createContent(com.airbnb.lottie.LottieDrawable lottieDrawable, com.airbnb.lottie.model.layer.BaseLayer layer);
}
