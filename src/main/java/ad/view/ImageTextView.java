/*
 * Lays out an image on the left with bold text beside it, as a row placed above an anchor view.
 * setupContent stores the anchor id, sizes the image and styles the text. With an empty image URL
 * the image is GONE and the text is not tied to its right. Otherwise a background thread downloads
 * the bitmap and posts it to the main thread for display. applyLayout, also reached through
 * setUiJsonData, reads the anchor id that setupContent stored, so setupContent comes first.
 */
package ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import melbevia.util.DensityUtils;
import melbevia.util.ThreadUtils;
import jp.co.weltalin.android.videoads.R;
import jp.co.weltalin.android.videoads.util.ViewUtils;

// 画像とテキストを横に並べる部品
public class ImageTextView extends RelativeLayout {
    /**
     * Static id used as the target of the text's alignment rules.
     */
    private static final int imageId = ViewUtils.nextId();
    /**
     * Field initializers run after the super constructor, so getContext already returns the
     * constructor's context here.
     */
    private ImageView imageView = new ImageView(getContext());
    private TextView textView = new TextView(getContext());
    private int anchorId;

    public ImageTextView(Context context) {
        super(context);
    }

    public void setupContent(final String text, final String imageUrl, final int width, final int height, final int anchorId) {
        this.anchorId = anchorId;
        imageView.setId(imageId);
        imageView.setLayoutParams(LayoutParamsFactory.createWrapLayoutParams());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
        // The width and height arguments pass through DensityUtils.toPixels before being used as
        // pixel sizes.
        layoutParams.width = DensityUtils.toPixels(getContext(), width);
        layoutParams.height = DensityUtils.toPixels(getContext(), height);
        layoutParams.addRule(ALIGN_PARENT_LEFT);

        textView.setText(text);
        textView.setTextColor(getResources().getColor(R.color.d));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.b0));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setLineSpacing(getResources().getDimension(R.dimen.c0), 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(LayoutParamsFactory.createWrapLayoutParams());
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        // Aligning the text's top and bottom to the image, combined with CENTER_VERTICAL gravity,
        // centres the text against the image height.
        layoutParams2.addRule(ALIGN_TOP, imageId);
        layoutParams2.addRule(ALIGN_BOTTOM, imageId);
        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setVisibility(GONE);
        } else {
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    InputStream is = null;
                    Bitmap bitmap = null;
                    try {
                        is = new URL(imageUrl).openStream();
                        bitmap = BitmapFactory.decodeStream(is);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // On failure nothing is posted, so the image keeps its reserved size but shows
                    // no picture.
                    if (bitmap == null) {
                        return;
                    }
                    final Bitmap bitmap1 = bitmap;
                    ThreadUtils.postOnMain(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap1);
                        }
                    });
                }
            });
            // The right margin and RIGHT_OF are set only when an image is shown, so without one
            // the text starts at the left edge.
            layoutParams.setMargins(0, 0, (int) (getResources().getDimension(R.dimen.X0)), 0);
            layoutParams2.addRule(RIGHT_OF, imageId);
        }
        // The params are applied after the branch so that the margin set inside it takes effect.
        imageView.setLayoutParams(layoutParams);
        addView(imageView);
        textView.setLayoutParams(layoutParams2);
        addView(textView);
    }

    public void applyLayout() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // anchorViewの上に下付け
        layoutParams.addRule(RelativeLayout.ABOVE, anchorId);
        setLayoutParams(layoutParams);
        // The same padding value is applied on all four sides.
        int padding = (int) getResources().getDimension(R.dimen.Y0);
        setPadding(padding, padding, padding, padding);
    }

    public void setUiJsonData(UiJsonData data) {
        applyLayout();
    }
}
