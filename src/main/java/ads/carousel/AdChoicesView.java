/*
 * Builds a FrameLayout whose horizontal row holds a hidden label strip followed by an info icon,
 * with an overlay drawn only while pressed. onClick decides by the label's visibility: GONE starts
 * the slide-in, VISIBLE hands the tagged URL to the listener. The three animation listeners chain
 * the rest: slideInListener recolors on start and schedules the slide-out, slideOutListener blocks
 * clicks while it runs and resets the view when it ends, and restoreListener forces a quick
 * slide-out after detaching. darkTheme is read each time a color, icon or background is chosen, so
 * a change through setDarkTheme also affects backgrounds set later.
 */
package ads.carousel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import model.AdIconCollection;

import melbevia.util.DensityUtils;
import melbevia.util.ThreadUtils;

/**
 * AdChoices icon shown on ads.
 * <p/>
 * The first tap slides a label in from the right of the icon; 2 seconds after it has appeared
 * it slides out again. A tap while the label is visible passes the URL kept in the view's tag
 * to the {@link AdItemClickListener}.
 */

public class AdChoicesView extends FrameLayout implements View.OnClickListener{

    /**
     * May be null; onClick then ignores taps made while the label is visible.
     */
    public AdItemClickListener listener;
    /**
     * Chooses every color and icon bitmap; change it through setDarkTheme so the parts already
     * drawn are repainted.
     */
    public boolean darkTheme;
    /**
     * Created in initViews and kept so setDarkTheme can switch between the dark and light icon
     * bitmaps later.
     */
    public AdIconCollection iconBitmaps;
    public ImageView infoIcon;
    public LinearLayout textContainer;
    public TextView labelView;
    public LinearLayout iconContainer;
    /**
     * Runs when the label starts sliding in. The icon gets a flat background and the label takes
     * the rounded bottom-left corner, so the rounded corner moves to the outer left edge of the
     * combined strip.
     */
    public Animation.AnimationListener slideInListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            try {
                if (darkTheme) {
                    iconContainer.setBackgroundColor(Color.parseColor("#CC000000"));
                }
                else {
                    iconContainer.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
                }
                textContainer.setBackgroundDrawable(AdChoicesView.this.getCornerBackgroundPattern());
            }
            catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Waits 2000 ms after the slide-in ends, then moves the label from its current place
            // to one full width of itself to the right over 300 ms with deceleration;
            // slideOutListener handles its start and end.
            ThreadUtils.postDelayedOnMain(new Runnable() {
                @Override
                public void run() {
                    TranslateAnimation tranAnim = new TranslateAnimation(
                            TranslateAnimation.ABSOLUTE, // fromXType  
                            0.0f,                       // fromXValue  
                            TranslateAnimation.RELATIVE_TO_SELF, // toXType  
                            1.0f,                       // toXValue  
                            TranslateAnimation.ABSOLUTE, // fromYType  
                            0.0f,                       // fromYValue  
                            TranslateAnimation.ABSOLUTE, // toYType  
                            0.0f);                     // toYValue  
                    tranAnim.setDuration(300);
                    tranAnim.setInterpolator(new DecelerateInterpolator());
                    tranAnim.setAnimationListener(slideOutListener);
                    textContainer.startAnimation(tranAnim);
                }
            }, 2000);
        }
    };
    /**
     * Shared by the timed slide-out and by restoreListener's quick slide-out, so both end in the
     * same reset.
     */
    public Animation.AnimationListener slideOutListener = new Animation.AnimationListener() {
        // The label stays VISIBLE until this animation ends, so without disabling clicks a tap
        // during the 300 ms would reach onClick's else branch and open the URL.
        @Override
        public void onAnimationStart(Animation animation) {
            // remove any clicks
            AdChoicesView.this.setFocusable(false);
            AdChoicesView.this.setClickable(false);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Returns the view to its first state: label hidden and the icon back to its rounded
            // corner. Re-enabling focus and clicks lets the next tap start a new slide-in.
            textContainer.setVisibility(View.GONE);
            iconContainer.setBackgroundDrawable(AdChoicesView.this.getCornerBackgroundPattern());
            AdChoicesView.this.setFocusable(true);
            AdChoicesView.this.setClickable(true);
        }
    };
    /**
     * Used only from onDetachedFromWindow, where it chains a fast slide-out after a zero-length
     * animation.
     */
    public Animation.AnimationListener restoreListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            // do nothing
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            TranslateAnimation tranAnim = new TranslateAnimation(
                    TranslateAnimation.ABSOLUTE, // fromXType  
                    0.0f,                       // fromXValue  
                    TranslateAnimation.RELATIVE_TO_SELF, // toXType  
                    1.0f,                       // toXValue  
                    TranslateAnimation.ABSOLUTE, // fromYType  
                    0.0f,                       // fromYValue  
                    TranslateAnimation.ABSOLUTE, // toYType  
                    0.0f);                     // toYValue  
            // A 1 ms duration makes the slide-out, and so slideOutListener's reset, finish almost
            // at once instead of over the usual 300 ms.
            tranAnim.setDuration(1);
            tranAnim.setInterpolator(new DecelerateInterpolator());
            tranAnim.setAnimationListener(slideOutListener);
            textContainer.setAnimation(tranAnim);
        }
    };

    /**
     * Uses the light theme.
     */
    public AdChoicesView(Context context, String label, String url, AdItemClickListener listener) {
        this(context, label, url, listener, false);
    }

    /**
     * darkTheme must be assigned before initViews, which reads it to pick the label color,
     * backgrounds and icon.
     */
    public AdChoicesView(Context context, String label, String url, AdItemClickListener listener, boolean darkTheme) {
        super(context);
        this.listener = listener;
        this.darkTheme = darkTheme;
        this.initViews(context, label, url);
    }

    private void initViews(Context context, String label, String url) {

        // Only the pressed state has a drawable, so the foreground overlay shows while the view is
        // pressed and draws nothing otherwise.
        StateListDrawable bgDrawable = new StateListDrawable();
        // just add the pressed state to show the hot spot
        try {
            bgDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#401987E5")));
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        this.setForeground(bgDrawable);

        this.setOnClickListener(this);
        // The URL is kept as this view's tag; onClick reads it back from the clicked view, which
        // is this view since the listener is registered only here.
        this.setTag(url);

        // View tree: container → rightPaddle → textContainer → labelView, then container →
        // iconContainer → infoIcon, which puts the label to the left of the icon.
        LinearLayout container = new LinearLayout(context);
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        container.setOrientation(LinearLayout.HORIZONTAL);
        this.addView(container, fl);

        // add one more layer to align the label to right
        LinearLayout rightPaddle = new LinearLayout(context);
        LinearLayout.LayoutParams paddle = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        container.addView(rightPaddle, paddle);

        textContainer = new LinearLayout(context);
        LinearLayout.LayoutParams llText = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        textContainer.setOrientation(LinearLayout.VERTICAL);
        // label stays hidden until the icon is tapped
        textContainer.setVisibility(View.GONE);
        // Paddings are given in dp and converted to pixels: 4 dp on the left and 2 dp on the right
        // of the label.
        int paddingLeft = DensityUtils.toPixels(context, 4);
        int paddingRight = DensityUtils.toPixels(context, 2);
        textContainer.setPadding(paddingLeft, 0, paddingRight, 0);
        textContainer.setGravity(Gravity.CENTER_VERTICAL);
        rightPaddle.addView(textContainer, llText);

        labelView = new TextView(context);
        LinearLayout.LayoutParams llLabel = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        textContainer.addView(labelView, llLabel);
        // The label text size is a fixed 11 dip, whatever the user's font scale setting.
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        if (darkTheme) {
            labelView.setTextColor(Color.WHITE);
        }
        else {
            labelView.setTextColor(Color.BLACK);
        }
        labelView.setText(label);

        // prepare the bitmap
        iconBitmaps = new AdIconCollection();

        iconContainer = new LinearLayout(context);
        LinearLayout.LayoutParams llIcon = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        iconContainer.setOrientation(LinearLayout.VERTICAL);
        iconContainer.setGravity(Gravity.CENTER_VERTICAL);
        paddingLeft = DensityUtils.toPixels(context, 2);
        int paddingTop = DensityUtils.toPixels(context, 1);
        paddingRight = DensityUtils.toPixels(context, 2);
        int paddingBottom = DensityUtils.toPixels(context, 1);
        iconContainer.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // At rest the icon carries the rounded background by itself; slideInListener moves the
        // corner to the label while the label is shown.
        iconContainer.setBackgroundDrawable(this.getCornerBackgroundPattern());
        container.addView(iconContainer, llIcon);

        infoIcon = new ImageView(context);
        // The icon is a 13 dp square, converted to pixels for its layout params.
        int iconSize = DensityUtils.toPixels(context, 13);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(iconSize, iconSize);
        if (darkTheme) {
            infoIcon.setImageBitmap(iconBitmaps.getDarkIcon());
        }
        else {
            infoIcon.setImageBitmap(iconBitmaps.getLightIcon());
        }
        iconContainer.addView(infoIcon, ll);
    }

    /**
     * Returns a new drawable on each call, so the label and icon never share one. The radii array
     * holds x/y pairs for top-left, top-right, bottom-right and bottom-left, so only the last pair
     * is non-zero. If parsing fails the drawable is returned with no color set.
     */
    private GradientDrawable getCornerBackgroundPattern() {
        // Background in the theme color with a 10 pixel rounded bottom-left corner.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 10, 10});
        try {
            if (darkTheme) {
                gradientDrawable.setColor(Color.parseColor("#CC000000"));
            }
            else {
                gradientDrawable.setColor(Color.parseColor("#CCFFFFFF"));
            }
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return gradientDrawable;
    }

    /**
     * Repaints the label text, the icon background and the icon bitmap. The label strip's own
     * background is not touched here; it is set from darkTheme at the next slide-in.
     */
    public void setDarkTheme(boolean dark) {
        this.darkTheme = dark;
        if (labelView != null) {
            if (darkTheme) {
                labelView.setTextColor(Color.WHITE);
            }
            else {
                labelView.setTextColor(Color.BLACK);
            }
        }
        if (iconContainer != null) {
            iconContainer.setBackgroundDrawable(this.getCornerBackgroundPattern());
        }
        if (iconBitmaps != null && infoIcon != null) {
            if (darkTheme) {
                infoIcon.setImageBitmap(iconBitmaps.getDarkIcon());
            }
            else {
                infoIcon.setImageBitmap(iconBitmaps.getLightIcon());
            }
        }
    }

    @Override
    public void onClick(View clickedView) {
        // GONE means the label is hidden and no slide-out is pending: the first tap. The label
        // slides in from one width of itself to the right to its place over 300 ms; the animation
        // is attached before setting VISIBLE so the first drawn frame is already animated.
        if (textContainer.getVisibility() == View.GONE) {
            // just visible the label by revealing.
            TranslateAnimation tranAnim = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, // fromXType  
                    1.0f,                       // fromXValue  
                    TranslateAnimation.ABSOLUTE, // toXType  
                    0.0f,                       // toXValue  
                    TranslateAnimation.ABSOLUTE, // fromYType  
                    0.0f,                       // fromYValue  
                    TranslateAnimation.ABSOLUTE, // toYType  
                    0.0f);                     // toYValue  
            tranAnim.setDuration(300);
            tranAnim.setInterpolator(new DecelerateInterpolator());
            tranAnim.setAnimationListener(slideInListener);
            textContainer.setAnimation(tranAnim);
            textContainer.setVisibility(View.VISIBLE);

        }
        else {
            // normal click behavior, handling the URL
            if (listener == null) return;
            // The tag is read from the view that was clicked; if no tag was set, null is passed on
            // to the listener.
            String url = (String) clickedView.getTag();
            this.listener.onItemClick(url);
        }
    }


    /**
     * When the view is detached while the label shows, a zero-distance, zero-length animation is
     * attached. Its end triggers restoreListener and then slideOutListener, which leave the label
     * GONE and the view clickable.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // restore any animation if needed
        if (textContainer.getVisibility() == View.VISIBLE) {
            TranslateAnimation tranAnim = new TranslateAnimation(
                    Animation.ABSOLUTE, // fromXType  
                    0.0f,                       // fromXValue  
                    Animation.ABSOLUTE, // toXType  
                    0.0f,                       // toXValue  
                    Animation.ABSOLUTE, // fromYType  
                    0.0f,                       // fromYValue  
                    Animation.ABSOLUTE, // toYType  
                    0.0f);                     // toYValue  
            tranAnim.setDuration(0);
            tranAnim.setAnimationListener(restoreListener);
            textContainer.setAnimation(tranAnim);
        }
    }

}
