/*
 * Binds an already inflated ScrollView tree that holds an article's title, body and caption texts
 * and an image. bind is the only factory here, so callers inflate the tree themselves and pass its
 * root in.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.app.view.NewsTextView;

/**
 * All five references are fixed at construction, and getRoot returns the same ScrollView that was
 * passed to bind.
 */
public final class ScrollArticleBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final NewsTextView bodyText;

  @NonNull
  public final ImageView articleImage;

  @NonNull
  public final NewsTextView captionText;

  @NonNull
  public final NewsTextView titleText;

  private ScrollArticleBinding(@NonNull ScrollView rootView, @NonNull NewsTextView bodyText,
      @NonNull ImageView articleImage, @NonNull NewsTextView captionText,
      @NonNull NewsTextView titleText) {
    this.rootView = rootView;
    this.bodyText = bodyText;
    this.articleImage = articleImage;
    this.captionText = captionText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Views are looked up in the order body, image, caption, title, so a layout lacking both
   * caption_text and title_text reports caption_text.
   */
  @NonNull
  public static ScrollArticleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.body_text;
      NewsTextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.article_image;
      ImageView articleImage = ViewBindings.findChildViewById(rootView, id);
      if (articleImage == null) {
        break missingId;
      }

      id = R.id.caption_text;
      NewsTextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.title_text;
      NewsTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root must be a ScrollView; a root of any other type makes this cast throw a
      // ClassCastException.
      return new ScrollArticleBinding((ScrollView) rootView, bodyText, articleImage, captionText,
          titleText);
    }
    // getResourceName converts the failing numeric id into a readable name, which is appended to
    // the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
