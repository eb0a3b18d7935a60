/*
 * List row for a WearableListView that restyles itself as it moves to and from the centre.
 * onFinishInflate finds the text and circle views and gives the circle a rounded GradientDrawable.
 * The centre callbacks then set that drawable's colour and the text's alpha. setAllViewEnabled
 * sets the enabled state on every descendant. The circle's enabled state later decides whether a
 * centred row turns blue at full alpha or stays grey at half alpha.
 */
package jp.co.weltalin.android.news.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.wearable.view.WearableListView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.weltalin.android.news.R;

public class ListViewItem extends LinearLayout implements WearableListView.OnCenterProximityListener {
	
	private int greyColor;
	private int blueColor;
	private int circleSize;
	private TextView textView;
	private ImageView circleImage;
	
	public ListViewItem(Context context) {
		super(context);
		initColors();
	}
	
    public ListViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors();
    }

    public ListViewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColors();
    }
    
    /**
     * Called from every constructor so the size and colors are ready before onFinishInflate,
     * onCenterPosition or onNonCenterPosition use them.
     */
    private final void initColors(){
    	circleSize = getResources().getDimensionPixelSize(
				R.dimen.wear_list_icon_circle_size);
		greyColor = getResources().getColor(R.color.grey);
		blueColor = getResources().getColor(R.color.blue);
    }
    
    /**
     * Recurses depth first, so nested groups at any depth get the same state; only the descendants
     * change, and the parent passed in is left as it is.
     */
    private void setChildrenEnabled(ViewGroup parent, boolean enabled){
    	int count = parent.getChildCount();
    	for(int i=0; i<count; i++){
    		View child = parent.getChildAt(i);
    		child.setEnabled(enabled);
    		if(child instanceof ViewGroup){
    			setChildrenEnabled((ViewGroup)child, enabled);
    		}
    	}
    }
	
	@Override
	public void onCenterPosition(boolean animated){
		// The circle's enabled state decides the look, so a disabled row stays grey even when
		// onCenterPosition is called.
		if(circleImage.isEnabled()){
			this.textView.setAlpha(1);
			((GradientDrawable)circleImage.getDrawable()).setColor(blueColor);
		}else{
			this.textView.setAlpha(0.5f);
			((GradientDrawable)circleImage.getDrawable()).setColor(greyColor);
		}
		
	}

	@Override
	public void onNonCenterPosition(boolean animated) {
		this.textView.setAlpha(0.5f);
		((GradientDrawable)circleImage.getDrawable()).setColor(greyColor);
	}

	@Override
	protected void onFinishInflate(){
		super.onFinishInflate();
		
		textView = findViewById(R.id.text);
		circleImage = findViewById(R.id.circle_image);
		
		GradientDrawable circle = new GradientDrawable();
        // A corner radius of half the size makes the square drawable round; a size of 40 px gives
        // a radius of 20. Integer division rounds down on odd sizes, so 41 also gives 20.
        circle.setCornerRadius(circleSize / 2);
        circleImage.setImageDrawable(circle);

        circleImage.setScaleX(1.1f);
        circleImage.setScaleY(1.1f);
	}
		
	public void setAllViewEnabled(boolean enabled){	
		setChildrenEnabled(this, enabled);
	}
}
