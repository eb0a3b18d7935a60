/*
 * A tab fixed to the left of an anchor that normally shows only an icon. A click slides it open to
 * reveal a text label, holds it for 2 seconds, then slides it back and hides the label. setupViews
 * builds container, slider, icon and label, and measures the label's width. attachToAnchor places
 * the view and makes it its own click listener. The animation runs as a chain of three listeners:
 * after the 300 ms slide-open, a 2000 ms motionless hold, then a 300 ms slide-back. The label's
 * visibility is the shared state: clicks are ignored while it shows.
 */
package ad.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import jp.co.weltalin.android.videoads.R;

public class SlideOutView extends RelativeLayout implements View.OnClickListener
{
	private Resources resources;
	
	private LinearLayout container;
	
	private LinearLayout slider;
	
	private ImageView icon;
	
	private TextView label;
	
	/**
	 * The label's measured width including its left padding. It stays 0 until a layout pass gives
	 * the label a nonzero width.
	 */
	private int sliderWidth = 0;
	
	/**
	 * 0 means not yet computed. onClick computes it on the first click and reuses it after that.
	 */
	private float slideRatio = 0;
	
	private int anchorId = 0;
	
	/**
	 * Decides whether the slider has padding on the left only or on both sides. onClick must add
	 * padding the same way.
	 */
	private boolean leftSide = true;
			
	
	/**
	 * Runs when the slide-open ends and starts the hold that keeps the label shown.
	 */
	private Animation.AnimationListener slideInListener = new Animation.AnimationListener()
	{
		@Override public void onAnimationStart(Animation animation){}
		@Override public void onAnimationRepeat(Animation animation){}
		
		@Override
		public void onAnimationEnd(Animation animation) 
		{		
			// All four deltas are 0, so nothing moves; this is only a 2000 ms wait whose end
			// starts the slide-back.
			TranslateAnimation slideOut = new TranslateAnimation(0.0f, 0.0f, 0.0f, 0.0f);
			slideOut.setDuration(2000);
			slideOut.setAnimationListener(slideOutListener);
			slider.startAnimation(slideOut);
		}
	};
	
	
	/**
	 * Runs when the hold ends and starts the slide-back.
	 */
	private Animation.AnimationListener slideOutListener = new Animation.AnimationListener()
	{
		@Override public void onAnimationStart(Animation animation){}
		@Override public void onAnimationRepeat(Animation animation){}
		
		@Override
		public void onAnimationEnd(Animation animation) 
		{
			// Moves from its place to slideRatio of its own width, pushing the label out of view
			// until only the icon is left.
			TranslateAnimation slideIn = new TranslateAnimation(
					Animation.ABSOLUTE, 0.0f,
					Animation.RELATIVE_TO_SELF, slideRatio,
					Animation.ABSOLUTE, 0.0f,
					Animation.ABSOLUTE, 0.0f
					);
			slideIn.setDuration(300);
			slideIn.setInterpolator( new FastOutSlowInInterpolator() );
			slideIn.setAnimationListener(hideEndListener);
			slider.startAnimation(slideIn);
		}
	};
	
	
	/**
	 * Runs with the slide-back. It blocks clicks while the slide runs and restores them once the
	 * label is hidden.
	 */
	private Animation.AnimationListener hideEndListener = new Animation.AnimationListener()
	{		
		@Override
		public void onAnimationStart(Animation animation) 
		{
			setFocusable(false);
			setClickable(false);
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {}
		
		@Override
		public void onAnimationEnd(Animation animation) 
		{
			label.setVisibility(View.GONE);
			setFocusable(true);
			setClickable(true);
		}
	};
	
	
	
	public SlideOutView(Context context) 
	{
		super(context);
		
		this.resources = context.getResources();
		this.container = new LinearLayout(context);		
		this.slider = new LinearLayout(context);
		this.icon = new ImageView(context);
		this.label = new TextView(context);
	}
	

	@Override
	public void onClick(View v) 
	{
		// Only a fully closed tab reacts, so clicks while it is open or holding do nothing.
		if( this.label.getVisibility() != GONE ){
			return;			
		}
		
		// The ratio is the share of the opened slider's width taken by the label. With a 200 px
		// label, a 40 px icon and 10 px padding on the left side only: 200 / (50 + 200) = 0.8.
		// Starting 80% of the slider's width to the right shifts it by exactly the label's width,
		// so the icon begins where it was.
		if( this.slideRatio == 0.0f ){
			int sliderPadding = (int)this.resources.getDimension(R.dimen.C0);
			float sliderSize = this.icon.getWidth();
			if( leftSide ){
				sliderSize += sliderPadding;
			} else {
				sliderSize += sliderPadding*2;
			}
			this.slideRatio = this.sliderWidth / (sliderSize + this.sliderWidth);
		}
		TranslateAnimation slideIn = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, this.slideRatio,
				Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, 0.0f
				);
		slideIn.setDuration(300);
		slideIn.setInterpolator( new FastOutSlowInInterpolator() );
		slideIn.setAnimationListener(slideInListener);
		// setAnimation only attaches the animation, and it runs from the slider's next drawn
		// frame. Making the label visible right after it gives the slider its full width for that
		// frame.
		this.slider.setAnimation(slideIn);
		this.label.setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * If the tab is detached while the label still shows, this attaches a new 2000 ms hold. When
	 * it ends, the normal slide-back and hide chain runs.
	 */
	@Override
	protected void onDetachedFromWindow() 
	{
		super.onDetachedFromWindow();
		
		if( this.label.getVisibility() != VISIBLE ){
			return;
		}
		
		TranslateAnimation slideOut = new TranslateAnimation(0.0f, 0.0f, 0.0f, 0.0f);
		slideOut.setDuration(2000);
		slideOut.setAnimationListener(slideOutListener);
		slider.setAnimation(slideOut);
	}


    /**
     * Adds all the children, so call it once. The label is added but hidden by the layout listener
     * below, so the tab starts closed.
     */
    public void setupViews(int anchorId, boolean leftSide)
    {
    	// store anchor
    	this.anchorId = anchorId;
    	this.leftSide = leftSide;
    	
		// container
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.MATCH_PARENT 
			);
		this.container.setOrientation( LinearLayout.HORIZONTAL );
		this.container.setGravity( Gravity.CENTER_VERTICAL );
		this.addView(container, lp);
    	
    	// slider
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.MATCH_PARENT 
			);		
		this.slider.setOrientation( LinearLayout.HORIZONTAL );
		this.slider.setGravity( Gravity.CENTER_VERTICAL );
		int sliderPadding = (int)this.resources.getDimension(R.dimen.C0);
		// The padding must match the icon-plus-padding sum in onClick, or the slide would shift
		// the icon.
		if( leftSide ){
			this.slider.setPadding(sliderPadding, 0, 0, 0);			
		} else {
			this.slider.setPadding(sliderPadding, 0, sliderPadding, 0);
		}
		this.slider.setBackgroundColor( this.resources.getColor(R.color.j) );
		this.container.addView(this.slider, lp2);
		
		// icon
		int iconWidth = (int)this.resources.getDimension(R.dimen.B0);
		int iconHeight = (int)this.resources.getDimension(R.dimen.A0);
		LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(iconWidth, iconHeight);
		this.icon.setImageResource( R.drawable.l );
		this.icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		this.icon.setAdjustViewBounds(true);		
		this.slider.addView(this.icon, iconLp);
		
		// label
		this.label.setText( this.resources.getString(R.string.o) );
		this.label.setTextSize( TypedValue.COMPLEX_UNIT_PX, this.resources.getDimension(R.dimen.E0) );
		this.label.setTextColor( Color.WHITE );
		int labelLeftMargin = (int)this.resources.getDimension(R.dimen.D0);
		this.label.setPadding(labelLeftMargin, 0, 0, 0);		
		LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT 
			);
		this.slider.addView(this.label, labelLp);
		// measure the label width once laid out, then hide it again
		this.label.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener()
		{
			// The label has to be visible to get a width, so each pass shows it, reads the width
			// and hides it again. The listener removes itself only once the width is nonzero, and
			// until then it runs again on every pass.
			@Override
			public void onGlobalLayout() 
			{
				label.setVisibility(View.VISIBLE);
				sliderWidth = label.getWidth();
				if( sliderWidth > 0 ){
					label.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
				label.setVisibility(View.GONE);
			}
		});
    }
    
    
    /**
     * Uses the anchor id from setupViews, so call that first. It also registers this view as its
     * own click listener, which turns clicks on.
     */
    public void attachToAnchor()
    {
    	// height
    	int height = (int)this.resources.getDimension(R.dimen.z0);
    	
    	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height);
		lp.addRule(RelativeLayout.LEFT_OF, anchorId);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);		
		this.setLayoutParams(lp);
		
		this.setGravity( Gravity.CENTER_VERTICAL );
		this.setOnClickListener(this);
    }
    

    /**
     * The same as setupViews with left-side padding.
     */
    public void setupDefaultViews(int anchorId)
    {
    	this.setupViews(anchorId, true);
    }

    
	public void setUiJsonData(UiJsonData uiJsonData)
	{
		
	}
}
