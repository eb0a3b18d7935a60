/*
 * Shows progress as a colored bar whose width is a percentage of the parent's width, placed
 * directly above an anchor view. Widths are kept in whole pixels per percent, computed once after
 * the first layout in which the parent has a nonzero width. isReady reports when that has
 * happened. Before that, setProgress sets the width to 0.
 */
package ad.view;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import jp.co.weltalin.android.videoads.R;

public class ProgressBarView2 extends RelativeLayout 
{
	private View bar;
	
	private int anchorId = 0;
	
	/**
	 * Computed by integer division, so it rounds down. With a 1080 px parent it is 10, and 100%
	 * covers 1000 px, leaving 80 px of the parent uncovered.
	 */
	private int pixelsPerPercent = 0;
	
	/**
	 * Becomes true only inside the layout listener, once a nonzero parent width is seen.
	 */
	private boolean ready = false;
	
	
	public ProgressBarView2(Context context) {
		super(context);
		
		this.bar = new View(context);
	}
	
	public void setupBar(int anchorId)
	{
		this.anchorId = anchorId;
		
		// color
		this.bar.setBackgroundColor( this.getResources().getColor(R.color.g) );
		
		// height
		int height = (int)this.getResources().getDimension(R.dimen.o0);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(0, height);					
		this.bar.setLayoutParams(lp);

		// Layout may run several times before the parent has a width. The listener keeps waiting
		// until it reads a nonzero width, then removes itself so the unit is fixed from then on.
		this.bar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() 
			{
				int parentWidth = ((View)bar.getParent()).getWidth();
				if(parentWidth == 0){
					return;
				}
				pixelsPerPercent = parentWidth/100;
				ready = true;
				bar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});		
		this.addView(this.bar);
	}
	
	
	public void layoutAboveAnchor()
	{
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT 
			);
		lp.addRule( RelativeLayout.ABOVE, anchorId );		
		this.setLayoutParams(lp);
	}

	
	/**
	 * Converts the bar's pixel width back to a percentage with integer division. At 10 px per
	 * percent, a 570 px bar reads as 57. A zero width returns 0 before any division happens.
	 */
	public int getProgress()
	{
		if(this.bar == null){
			return -1;
		}
		
		int w = this.bar.getLayoutParams().width;
		if(w == 0){
			return 0;
		}
		return this.bar.getLayoutParams().width / pixelsPerPercent;
	}
	
	
	/**
	 * Sets width to value times the unit, e.g. 42 × 10 = 420 px, then requests layout so the new
	 * width is applied. The value is not clamped.
	 */
	public void setProgress(int value)
	{
		if(this.bar == null){
			return;
		}

		this.bar.getLayoutParams().width = value * pixelsPerPercent;
		this.bar.requestLayout();
	}
	
	
	/**
	 * Requires exactly 100, as read back through getProgress.
	 */
	public boolean isComplete()
	{
		return this.getProgress() == 100;
	}
	
	public boolean isReady(){
		return ready;
	}
	

	public void setUiJsonData(UiJsonData uiJsonData)
	{		
		
	}
}
