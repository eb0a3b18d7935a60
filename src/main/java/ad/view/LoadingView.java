/*
 * Wraps a platform spinner in a layout centered in its parent. layoutSpinner adds the spinner and
 * leaves the whole view GONE, so a caller must make it visible to show loading.
 */
package ad.view;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class LoadingView extends RelativeLayout
{
	
	private Context context;
	
	private ProgressBar spinner = null;
	
	
	public LoadingView(Context context) 
	{
		super(context);
		this.context = context;		
		this.spinner = new ProgressBar(this.context, null, android.R.attr.progressBarStyle);
	}
	
	
	/**
	 * Adds the spinner, so call it once. Both this view and the spinner get a center-in-parent
	 * rule on LayoutParamsFactory params.
	 */
	public void layoutSpinner()
	{		
		RelativeLayout.LayoutParams lp = LayoutParamsFactory.createWrapLayoutParams(); 
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.setLayoutParams(lp);				
		
		LayoutParams lp2 = LayoutParamsFactory.createWrapLayoutParams();
		lp2.addRule(RelativeLayout.CENTER_IN_PARENT);		
		this.spinner.setLayoutParams(lp2);
		this.addView(this.spinner);
		
		this.setVisibility(View.GONE);		
	}
	
	
	public void setUiJsonData(UiJsonData uiJsonData)
	{		
	}
}
