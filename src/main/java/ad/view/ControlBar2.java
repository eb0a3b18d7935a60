/*
 * Builds a bottom control bar: a thin divider along the top edge and a horizontal row of four
 * image buttons (rewind, play/pause, skip, close), with equal-weight gaps between them. The
 * constructor only creates the child views. setupButtons styles them, wires their clicks and adds
 * them to the layout, and layoutAtBottom sizes and pins the bar itself. Each click is forwarded to
 * the ControlListener set through setLpMenuBarListener, if one is set. setPlaying and resetIcons
 * swap drawables on the existing buttons.
 */
package ad.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import jp.co.weltalin.android.videoads.R;

public class ControlBar2 extends RelativeLayout
{
	/**
	 * Callbacks fired by the four buttons, one method per button. They run on whatever thread
	 * delivers the view's click events.
	 */
	public interface ControlListener
	{
		public void onRewind();
		public void onPlayPause();
		public void onForward();
		public void onClose();				
	}
	
	
	private View divider;
	
	private LinearLayout buttonRow;
	
	private ImageView rewindButton;
	
	private ImageView playButton;
	
	private ImageView skipButton;
	
	private ImageView closeButton;
	
	
	/**
	 * Stays null until setLpMenuBarListener is called. Every click handler checks it first, so
	 * clicks before then are dropped.
	 */
	private ControlListener listener = null;
	
	
    public ControlBar2(Context context) 
    {
        super(context);
        
        this.divider = new View(context);
        this.buttonRow = new LinearLayout(context);
        this.rewindButton = new ImageView(context);
        this.playButton = new ImageView(context);
        this.skipButton = new ImageView(context);
        this.closeButton = new ImageView(context);
    }
    

	/**
	 * Puts one weight-1 spacer before each view and one more after the last. For the six views
	 * passed by setupButtons this adds 7 spacers, 13 children in all, so the free width is split
	 * into 7 equal gaps. An empty array adds nothing, not even the trailing spacer.
	 */
	private void addButtonsWithSpacers(View[] buttons)
	{
		if(buttons.length == 0){
			return;
		}
		if(this.buttonRow == null){
			return;
		}
		
		int nButtons = buttons.length;
		for(int i=0; i<nButtons; i++)
		{
			Space space = this.createWeightedSpacer();
			this.buttonRow.addView(space);
			
			View view = buttons[i];
			this.buttonRow.addView(view);	
		}
		// The closing spacer makes the right edge gap match the left one.
		Space space = this.createWeightedSpacer();
		this.buttonRow.addView(space);
	}
	
	
	/**
	 * Makes a blank view of fixed square size. setupButtons passes these as row items, so they
	 * also get weighted spacers on both sides and widen the middle gap.
	 */
	private View createSquareSpacer()
	{
		View v = new View(this.getContext());
		int size = (int)this.getResources().getDimension(R.dimen.q0);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);		
		v.setLayoutParams(lp);
		return v;		
	}
	
	
	/**
	 * Width 0 with weight 1 makes each spacer take an equal share of the row's leftover width,
	 * whatever the button sizes are.
	 */
	private Space createWeightedSpacer()
	{
		Space space = new Space(this.getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);		
		params.weight = 1;
		space.setLayoutParams(params);
		return space;
	}
	
	
	/**
	 * Call this only once per instance. It adds the same child views every time, and adding a view
	 * that already has a parent throws. Each button gets its own square size from a separate
	 * dimension, so the buttons may differ in size.
	 */
	public void setupButtons()
	{
		// divider
		divider.setBackgroundColor( this.getResources().getColor(R.color.i) );
		int height = (int)this.getResources().getDimension(R.dimen.v0);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
		// Keeps the divider at the top edge. The button row has no rule, so it also sits at the
		// top, under the divider.
		lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		divider.setLayoutParams(lp2);			
		this.addView(divider);
		
		// button row
		this.buttonRow.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		this.addView(this.buttonRow, lp3);
		
		// rewind button
		this.rewindButton.setImageResource(R.drawable.q);
		this.rewindButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		this.rewindButton.setAdjustViewBounds(true);
		int buttonSize = (int)this.getResources().getDimension(R.dimen.p0);
		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
		this.rewindButton.setLayoutParams(lp4);
		this.rewindButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) 
			{
				// Same guard as in the other three handlers: with no listener set, a click does
				// nothing.
				if(listener == null){
					return;
				}
				listener.onRewind();
			}
		});
		
		// play button
		this.playButton.setImageResource(R.drawable.i);
		this.playButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		this.playButton.setAdjustViewBounds(true);
		int buttonSize2 = (int)this.getResources().getDimension(R.dimen.r0);
		RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(buttonSize2, buttonSize2);
		this.playButton.setLayoutParams(lp5);
		this.playButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) 
			{
				if(listener == null){
					return;
				}
				listener.onPlayPause();
			}
		});		
		
		// spacers, 2x
		View spacer1 = this.createSquareSpacer();
		View spacer2 = this.createSquareSpacer();
		
		// skip button
		this.skipButton.setImageResource(R.drawable.u);
		this.skipButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		this.skipButton.setAdjustViewBounds(true);
		int buttonSize3 = (int)this.getResources().getDimension(R.dimen.u0);
		RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(buttonSize3, buttonSize3);
		this.skipButton.setLayoutParams(lp6);
		this.skipButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) 
			{
				if(listener == null){
					return;
				}
				listener.onForward();
			}
		});
		
		// close button
		this.closeButton.setImageResource(R.drawable.t);
		this.closeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		this.closeButton.setAdjustViewBounds(true);
		int buttonSize4 = (int)this.getResources().getDimension(R.dimen.t0);
		RelativeLayout.LayoutParams lp7 = new RelativeLayout.LayoutParams(buttonSize4, buttonSize4);
		this.closeButton.setLayoutParams(lp7);
		this.closeButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) 
			{
				if(listener == null){
					return;
				}
				listener.onClose();
			}
		});
		
		// add buttons with spacers
		this.addButtonsWithSpacers( new View[] {rewindButton, playButton, spacer1, spacer2, skipButton, closeButton} );
	}
	
	
	/**
	 * Restores the default drawables, including the play icon that setPlaying(false) uses, and
	 * reapplies the background color that layoutAtBottom sets.
	 */
	public void resetIcons()
	{
		this.rewindButton.setImageResource(R.drawable.q);
		this.playButton.setImageResource(R.drawable.i);
		this.skipButton.setImageResource(R.drawable.u);
		this.closeButton.setImageResource(R.drawable.t);
		this.setBackgroundColor( this.getResources().getColor(R.color.h));		
	}
	
	
	public void layoutAtBottom()
	{
		// background color
		this.setBackgroundColor( this.getResources().getColor(R.color.h));
		
		// height
		int height = (int)this.getResources().getDimension(R.dimen.s0);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		this.setLayoutParams(lp);
	}
	
	
	/**
	 * Only the play button's icon changes. The other three keep theirs.
	 */
	public void setPlaying(boolean playing)
	{
		if(playing){
			this.playButton.setImageResource( R.drawable.s );
		} else {
			this.playButton.setImageResource( R.drawable.i );
		}
	}
	
	
	/**
	 * Replaces any earlier listener. Passing null makes every button click a no-op.
	 */
	public void setLpMenuBarListener(ControlListener listener){
		this.listener = listener;
	}
	

	public void setUiJsonData(UiJsonData uiJsonData) 
	{		
	}
}
