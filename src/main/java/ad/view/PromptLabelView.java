/*
 * Shows one padded text label over a drawable background, placed above an anchor view and aligned
 * to the parent's right edge. setupLabel must run first, because it stores the anchor id that
 * layoutAboveAnchorRight uses.
 */
package ad.view;

import android.content.Context;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.weltalin.android.videoads.R;
import jp.co.weltalin.android.videoads.util.ViewUtils;

public class PromptLabelView extends RelativeLayout
{	
	private Context context;
	
	private TextView label;
	
	private int anchorId = 0;


	public PromptLabelView(Context context)
	{
		super(context);		
		this.context = context;
		
		this.label = new TextView(this.context);
	}

	
	/**
	 * Adds the label as a child, so call it once. Padding is the same on left and right, and the
	 * same on top and bottom.
	 */
	public void setupLabel(int anchorId)
	{
		// anchor
		this.anchorId = anchorId;
		
		// label
		this.label.setText( this.getResources().getString(R.string.o) );
		this.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.V));
		this.label.setTextColor( this.getResources().getColor(R.color.l) );				
		int paddingVertical = (int)this.getResources().getDimension(R.dimen.U);
		int paddingHorizontal  = (int)this.getResources().getDimension(R.dimen.T);		
		this.label.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
		this.addView(this.label);
	}
	
	
	/**
	 * Stacks the view above the anchor stored by setupLabel, offset from the anchor and the right
	 * edge by the two margins.
	 */
	public void layoutAboveAnchorRight()
	{
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT 
			);			
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.ABOVE, anchorId);		
		int bottomMargin  = (int)this.getResources().getDimension(R.dimen.R);
		int rightMargin  = (int)this.getResources().getDimension(R.dimen.S);
		lp.setMargins(0, 0, rightMargin, bottomMargin);
		this.setLayoutParams(lp);	
		
		this.setBackground( ViewUtils.getDrawable(this.context, R.drawable.F) );
	}
	
	
	public void setUiJsonData(UiJsonData uiJsonData)
	{
		
	}
}
