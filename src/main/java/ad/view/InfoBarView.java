/*
 * Shows an icon with a text label to its right, styled from resources. It is placed either to the
 * left of an anchor view or in the parent's bottom-right corner, each with its own background
 * drawable. setupIconAndLabel and setupWithAnchor build the same two children; only the second
 * records the anchor id that layoutLeftOfAnchor needs. After either setup the label is visible
 * only in landscape, and updateLabelVisibility must be called again to follow later orientation
 * changes.
 */
package ad.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.weltalin.android.videoads.R;
import jp.co.weltalin.android.videoads.util.ViewUtils;

public class InfoBarView extends RelativeLayout
{

	/**
	 * A single id for every instance, taken once when the class loads. The label's RIGHT_OF rule
	 * is resolved among this layout's own children only.
	 */
	private static final int iconId = ViewUtils.nextId(); 
	
	private ImageView icon;
	
	private TextView label;
	
	/**
	 * Stays 0 unless setupWithAnchor runs. layoutLeftOfAnchor reads it as the view to sit left of.
	 */
	private int anchorId = 0;

	
	public InfoBarView(Context context)
	{
		super(context);
		
		this.icon = new ImageView(context);
		this.label = new TextView(context);
	}
	

	/**
	 * Adds the icon and the label as children, so call it once, and do not combine it with
	 * setupWithAnchor on the same instance.
	 */
	public void setupIconAndLabel()
	{
		// icon
		this.icon.setId(iconId);
		this.icon.setImageResource(R.drawable.k);
		this.icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		this.icon.setAdjustViewBounds(true);
		int width = (int)this.getResources().getDimension(R.dimen.a0);
		int height = (int)this.getResources().getDimension(R.dimen.W);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		this.icon.setLayoutParams(lp);
		this.addView(this.icon);
		
		// label
		this.label.setText( this.getResources().getString(R.string.n) );
		this.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.V));
		this.label.setTextColor( this.getResources().getColor(R.color.l) );				
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Puts the label right after the icon, separated by the left margin set below.
		lp2.addRule(RelativeLayout.RIGHT_OF, iconId);
		lp2.addRule(RelativeLayout.CENTER_VERTICAL);		
		int leftMargin  = (int)this.getResources().getDimension(R.dimen.Z);
		lp2.setMargins(leftMargin, 0, 0, 0);
		this.label.setLayoutParams(lp2);
		this.addView(this.label);	
		
		this.updateLabelVisibility();
	}
	
	
	/**
	 * Same child setup as setupIconAndLabel, plus it stores the anchor id. Call it before
	 * layoutLeftOfAnchor.
	 */
	public void setupWithAnchor(int anchorId)
	{
		// anchor
		this.anchorId = anchorId;

		// icon
		this.icon.setId(iconId);
		this.icon.setImageResource(R.drawable.k);
		this.icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		this.icon.setAdjustViewBounds(true);
		int width = (int)this.getResources().getDimension(R.dimen.a0);
		int height = (int)this.getResources().getDimension(R.dimen.W);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		this.icon.setLayoutParams(lp);
		this.addView(this.icon);
		
		// label
		this.label.setText( this.getResources().getString(R.string.n) );
		this.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.V));
		this.label.setTextColor( this.getResources().getColor(R.color.l) );				
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp2.addRule(RelativeLayout.RIGHT_OF, iconId);
		lp2.addRule(RelativeLayout.CENTER_VERTICAL);		
		int leftMargin  = (int)this.getResources().getDimension(R.dimen.Z);
		lp2.setMargins(leftMargin, 0, 0, 0);
		this.label.setLayoutParams(lp2);
		this.addView(this.label);		
		
		// label visibility
		this.updateLabelVisibility();
	}
	
	
	public void layoutLeftOfAnchor()
	{
		// height
		int height = (int)this.getResources().getDimension(R.dimen.O);
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height);
		// Uses the anchor id stored by setupWithAnchor and keeps the bar on the parent's bottom
		// edge, raised by the bottom margin.
		lp.addRule(RelativeLayout.LEFT_OF, this.anchorId);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);		
		int bottomMargin  = (int)this.getResources().getDimension(R.dimen.P);
		lp.setMargins(0, 0, 0, bottomMargin);
		this.setLayoutParams(lp);
		
		this.setBackground( ViewUtils.getDrawable(this.getContext(), R.drawable.E) );	
		int horizontal = (int)this.getResources().getDimension(R.dimen.X);
		int right = (int)this.getResources().getDimension(R.dimen.Y);
		this.setPadding(horizontal, 0, right, 0);
	}

	
	/**
	 * Does not use the anchor. It pins the bar to the parent's bottom-right corner with its own
	 * right margin and background.
	 */
	public void layoutBottomRight()
	{
		// height
		int height = (int)this.getResources().getDimension(R.dimen.O);
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);		
		int bottomMargin  = (int)this.getResources().getDimension(R.dimen.P);
		int rightMargin = (int)this.getResources().getDimension(R.dimen.x);
		lp.setMargins(0, 0, rightMargin, bottomMargin);
		this.setLayoutParams(lp);
		
		this.setBackground( ViewUtils.getDrawable(this.getContext(), R.drawable.w) );	
		int horizontal = (int)this.getResources().getDimension(R.dimen.X);
		int right = (int)this.getResources().getDimension(R.dimen.Y);
		this.setPadding(horizontal, 0, right, 0);
	}
	
	
	/**
	 * Shows the label only when the current configuration is landscape; portrait and undefined
	 * orientations hide it with GONE, so it takes no space. Nothing in this class calls it after
	 * setup.
	 */
	public void updateLabelVisibility()
	{
		if(this.label == null){
			return;
		}
		
		Configuration configuration = this.getResources().getConfiguration();
		if( configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ){
			this.label.setVisibility( View.VISIBLE );
		} else {
			this.label.setVisibility( View.GONE );
		}
	}


	public void setUiJsonData(UiJsonData uiJsonData)
	{
		
	}
}
