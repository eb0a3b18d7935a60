// Stands in for the target-tooltip library (it.sephiroth.android.library.tooltip.Tooltip), which the
// build does not have. Same public names as the library's 1.3 API, only the members the app calls:
// a bubble with the builder's text is laid over the window's decor view next to the anchor, after
// the show delay, and closed by touch as the close policy says (or after its duration).
package it.sephiroth.android.library.tooltip;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class Tooltip {

    private Tooltip() {
    }

    /**
     * Builds the tooltip view for the builder's anchor. Nothing is shown before {@link TooltipView#show()}.
     */
    public static TooltipView make(Context context, Builder builder) {
        return new TooltipViewImpl(context, builder);
    }

    public enum Gravity {
        LEFT, RIGHT, TOP, BOTTOM, CENTER
    }

    /**
     * Which touches close the tooltip, and whether the closing touch is consumed or passed on to
     * the views below.
     */
    public static final class ClosePolicy {
        public static final ClosePolicy TOUCH_ANYWHERE_NO_CONSUME = new ClosePolicy(true, true, false);

        final boolean inside;
        final boolean outside;
        final boolean consume;

        private ClosePolicy(boolean inside, boolean outside, boolean consume) {
            this.inside = inside;
            this.outside = outside;
            this.consume = consume;
        }
    }

    public interface TooltipView {
        void show();

        void hide();

        boolean isShown();
    }

    public static final class Builder {
        View anchor;
        Gravity gravity = Gravity.BOTTOM;
        long showDelay;
        CharSequence text;
        boolean arrow;
        boolean overlay;
        ClosePolicy closePolicy = ClosePolicy.TOUCH_ANYWHERE_NO_CONSUME;
        long showDuration;
        int styleId;

        public Builder() {
        }

        public Builder anchor(View view, Gravity gravity) {
            this.anchor = view;
            this.gravity = gravity;
            return this;
        }

        public Builder showDelay(long ms) {
            this.showDelay = ms;
            return this;
        }

        public Builder text(Resources res, int resId) {
            this.text = res.getString(resId);
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder withArrow(boolean value) {
            this.arrow = value;
            return this;
        }

        public Builder withOverlay(boolean value) {
            this.overlay = value;
            return this;
        }

        /**
         * @param ms closes the tooltip this long after it is shown; 0 keeps it until a touch closes it
         */
        public Builder closePolicy(ClosePolicy policy, long ms) {
            this.closePolicy = policy;
            this.showDuration = ms;
            return this;
        }

        public Builder withStyleId(int styleId) {
            this.styleId = styleId;
            return this;
        }

        public Builder build() {
            if (anchor == null) {
                throw new IllegalArgumentException("anchor is required");
            }
            return this;
        }
    }

    /**
     * Full-window layer that holds the bubble. It is added to the anchor's root (the decor view)
     * at once, invisible, and becomes visible after the show delay.
     */
    public static final class TooltipViewImpl extends FrameLayout implements TooltipView {
        private static final int DEFAULT_COLOR = 0xE6333333;

        private final Builder builder;
        private final TextView textView;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path arrowPath = new Path();
        private final Rect anchorRect = new Rect();
        private final int arrowSize;
        private int bubbleColor;
        private final Runnable reveal = this::reveal;
        private final Runnable close = this::hide;

        TooltipViewImpl(Context context, Builder builder) {
            super(context);
            this.builder = builder;
            setWillNotDraw(false);
            float density = getResources().getDisplayMetrics().density;
            arrowSize = Math.round(8 * density);

            textView = new TextView(context, null, 0, builder.styleId);
            textView.setText(builder.text);
            if (textView.getBackground() == null) {
                GradientDrawable background = new GradientDrawable();
                background.setColor(DEFAULT_COLOR);
                background.setCornerRadius(6 * density);
                textView.setBackground(background);
                textView.setTextColor(Color.WHITE);
                bubbleColor = DEFAULT_COLOR;
            } else if (textView.getBackground() instanceof ColorDrawable) {
                bubbleColor = ((ColorDrawable) textView.getBackground()).getColor();
            } else {
                bubbleColor = DEFAULT_COLOR;
            }
            if (textView.getPaddingLeft() == 0 && textView.getPaddingTop() == 0) {
                int padding = Math.round(10 * density);
                textView.setPadding(padding, padding, padding, padding);
            }
            addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            paint.setColor(bubbleColor);
        }

        @Override
        public void show() {
            if (getParent() != null) {
                return;
            }
            View root = builder.anchor.getRootView();
            if (!(root instanceof ViewGroup)) {
                return;
            }
            setVisibility(INVISIBLE);
            ((ViewGroup) root).addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            postDelayed(reveal, builder.showDelay);
        }

        /**
         * The bubble appears at once, with no fade-in, unlike the library, which fades the tooltip
         * in when it is shown.
         */
        private void reveal() {
            setVisibility(VISIBLE);
            if (builder.showDuration > 0) {
                postDelayed(close, builder.showDuration);
            }
        }

        @Override
        public void hide() {
            // The layer is removed at once, with no fade-out, unlike the library, which fades the
            // tooltip out before removing it.
            removeCallbacks(reveal);
            removeCallbacks(close);
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.removeView(this);
            }
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            int[] self = new int[2];
            int[] anchor = new int[2];
            getLocationInWindow(self);
            builder.anchor.getLocationInWindow(anchor);
            int ax = anchor[0] - self[0];
            int ay = anchor[1] - self[1];
            anchorRect.set(ax, ay, ax + builder.anchor.getWidth(), ay + builder.anchor.getHeight());

            int width = textView.getMeasuredWidth();
            int height = textView.getMeasuredHeight();
            int gap = builder.arrow ? arrowSize : 0;
            int x = anchorRect.centerX() - width / 2;
            int y;
            switch (builder.gravity) {
            case TOP:
                y = anchorRect.top - height - gap;
                break;
            case LEFT:
                x = anchorRect.left - width - gap;
                y = anchorRect.centerY() - height / 2;
                break;
            case RIGHT:
                x = anchorRect.right + gap;
                y = anchorRect.centerY() - height / 2;
                break;
            case CENTER:
                y = anchorRect.centerY() - height / 2;
                break;
            case BOTTOM:
            default:
                y = anchorRect.bottom + gap;
                break;
            }
            // Kept inside the layer, so a bubble anchored at a screen edge stays readable.
            x = Math.max(0, Math.min(x, (right - left) - width));
            y = Math.max(0, Math.min(y, (bottom - top) - height));
            textView.layout(x, y, x + width, y + height);
            buildArrow();
        }

        private void buildArrow() {
            arrowPath.reset();
            if (!builder.arrow) {
                return;
            }
            float cx = anchorRect.centerX();
            float cy = anchorRect.centerY();
            switch (builder.gravity) {
            case TOP:
                arrowPath.moveTo(cx - arrowSize, textView.getBottom());
                arrowPath.lineTo(cx + arrowSize, textView.getBottom());
                arrowPath.lineTo(cx, textView.getBottom() + arrowSize);
                break;
            case BOTTOM:
                arrowPath.moveTo(cx - arrowSize, textView.getTop());
                arrowPath.lineTo(cx + arrowSize, textView.getTop());
                arrowPath.lineTo(cx, textView.getTop() - arrowSize);
                break;
            case LEFT:
                arrowPath.moveTo(textView.getRight(), cy - arrowSize);
                arrowPath.lineTo(textView.getRight(), cy + arrowSize);
                arrowPath.lineTo(textView.getRight() + arrowSize, cy);
                break;
            case RIGHT:
                arrowPath.moveTo(textView.getLeft(), cy - arrowSize);
                arrowPath.lineTo(textView.getLeft(), cy + arrowSize);
                arrowPath.lineTo(textView.getLeft() - arrowSize, cy);
                break;
            default:
                return;
            }
            arrowPath.close();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // With an overlay, this stub only draws a still, faint dot over the anchor in the
            // bubble's colour, unlike the library, which adds an animated overlay view on the
            // anchor.
            if (builder.overlay) {
                // A faint dot on the anchor shows what the bubble points at.
                paint.setAlpha(0x40);
                canvas.drawCircle(anchorRect.centerX(), anchorRect.centerY(), Math.min(anchorRect.width(), anchorRect.height()) / 2f, paint);
                paint.setAlpha(Color.alpha(bubbleColor));
            }
            if (!arrowPath.isEmpty()) {
                canvas.drawPath(arrowPath, paint);
            }
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
                return false;
            }
            boolean inside = event.getX() >= textView.getLeft() && event.getX() < textView.getRight()
                    && event.getY() >= textView.getTop() && event.getY() < textView.getBottom();
            ClosePolicy policy = builder.closePolicy;
            if (inside ? policy.inside : policy.outside) {
                hide();
                // Not consumed: the touch goes on to the views under the layer.
                return policy.consume;
            }
            return false;
        }
    }
}
