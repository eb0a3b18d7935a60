/*
 * Builds a panel with a centered title and, below it, a text view styled as a button that runs the
 * caller's click listener. The panel itself is centered horizontally below an anchor view.
 * setupViews stores that anchor, so it must come before layoutBelowAnchor.
 */
package ad.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.weltalin.android.videoads.R;
import jp.co.weltalin.android.videoads.util.ViewUtils;

public class ReplayPanel extends RelativeLayout 
{
	/**
	 * One id shared by every instance, used by the button's BELOW rule to find the title among
	 * this panel's children.
	 */
	private final static int labelId = ViewUtils.nextId(); 
	
	
	private TextView titleView;
	
	private TextView button;
	
	private int anchorId = 0;	
	
	
	public ReplayPanel(Context context) 
	{
		super(context);
		
		this.titleView = new TextView(context);
		this.button = new TextView(context);
	}
	
	
	/**
	 * Adds both children, so call it once. The listener is attached only to the button, not to the
	 * panel or the title.
	 */
	public void setupViews(OnClickListener listener, int anchorId)
	{
		// store anchor
		this.anchorId = anchorId;
		
		// title
		this.titleView.setId(labelId);
		this.titleView.setText( this.getResources().getString(R.string.i) );
		this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.n0) );
		int lineSpacing = (int)this.getResources().getDimension(R.dimen.k0);
		// With a multiplier of 0, each line's height comes from the added spacing alone, not from
		// the font height.
		this.titleView.setLineSpacing(lineSpacing, 0);
		this.titleView.setTextColor( this.getResources().getColor(R.color.f) );
		this.titleView.setGravity( Gravity.CENTER_HORIZONTAL );
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT 
			);
		int verticalMargin = (int)this.getResources().getDimension(R.dimen.m0);
		int labelBottomMargin = (int)this.getResources().getDimension(R.dimen.l0);
		// The top margin adds the line spacing to the base margin. For example, a 20 px margin and
		// 8 px spacing give a 28 px top margin.
		lp.setMargins(0, verticalMargin+lineSpacing, 0, labelBottomMargin);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.titleView.setLayoutParams(lp);
		this.addView(this.titleView);
		
		// button
		this.button.setText( this.getResources().getString(R.string.h) );
		float size = this.getResources().getDimension(R.dimen.i0);
		this.button.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		this.button.setTextColor( this.getResources().getColor(R.color.f) );
		this.button.setBackground( this.getResources().getDrawable(R.drawable.r) );
		this.button.setGravity(Gravity.CENTER);
		
		int buttonVertical = (int)this.getResources().getDimension(R.dimen.j0);
		int buttonHorizontal = (int)this.getResources().getDimension(R.dimen.h0);		
		this.button.setPadding(buttonHorizontal, buttonVertical, buttonHorizontal, buttonVertical);
		
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT 
			);
		lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Keeps the button under the title and clear of the title's bottom margin.
		lp2.addRule( RelativeLayout.BELOW, labelId );
		this.button.setLayoutParams(lp2);
		this.button.setOnClickListener(listener);
		this.addView(this.button);
	}

	
	public void layoutBelowAnchor()
	{
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT 
			);
		lp.addRule( RelativeLayout.CENTER_HORIZONTAL );
		lp.addRule(RelativeLayout.BELOW, anchorId);
	
		this.setLayoutParams(lp);
	}
	
	
	public void setUiJsonData(UiJsonData uiJsonData)
	{		
		
	}

}
