package app.shape;

import androidx.annotation.Nullable;

import app.content.Content;

/**
 * Builds drawable content for a layer. The result may be null.
 */
public interface ContentModel {
    @Nullable
    Content createContent(com.airbnb.lottie.a_2 lottieDrawable, com.airbnb.lottie.model.layer.a_2 layer);
}
