/*
 * A web view that forwards every scroll change to an optional listener and can have its touch
 * handling locked. While movement is locked, touch events are refused before they reach the web
 * view, so it neither scrolls nor reacts. Three more boolean flags are kept only for callers
 * through paired getters and setters.
 */
package ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

public class ScrollWatchWebView extends AdWebView 
{
	private boolean moveLocked = false;
	
	/**
	 * Defaults: only the bottom flag starts true.
	 */
	private boolean topLp = false;	
	private boolean bottomLp = true;
	private boolean fixLp = false;
	
	public interface ScrollListener
	{
		public void onPageScrolled(WebView view, int l, int t, int oldl, int oldt);
	}
	
	private ScrollListener scrollListener = null;
	
	
	public ScrollWatchWebView(Context context) 
	{
		super(context);		
	}
	
	
    /**
     * The superclass runs first. The listener is called with the web view and the new and old
     * scroll offsets.
     */
    @Override 
    protected void onScrollChanged(int l, int t, int oldl, int oldt) 
    {      
        super.onScrollChanged(l, t, oldl, oldt);
        if(this.scrollListener == null){
        	return;
        }
        
        this.scrollListener.onPageScrolled(this, l, t, oldl, oldt);
    }
    
    
    @Override
    public boolean onTouchEvent(MotionEvent event) 
    {
    	// Returning false without calling super means the web view never sees the event, so
    	// neither scrolling nor link taps happen.
    	if(this.moveLocked){
    		return false;
    	}
    	
        // A click is reported when the finger lifts, and then the event still goes on to the web
        // view's own handling.
        if ( event.getAction() == MotionEvent.ACTION_UP ) {
        	performClick();
        }        
        
        return super.onTouchEvent(event);
    }
    
    
    public boolean isBottomLpView(){
    	return this.bottomLp;
    }
    
    public boolean isFixLpView(){
    	return this.fixLp;
    }
    
    public boolean isMoveLpView(){
    	return this.moveLocked;
    }
    
    public boolean isTopLpView(){
    	return this.topLp;
    }
    
    
    @Override
    public boolean performClick()
    {
    	return super.performClick();
    }
    

	/**
	 * The superclass still runs its long-click handling, but false tells the caller the long click
	 * was not consumed.
	 */
	@Override
	public boolean performLongClick() 
	{
		super.performLongClick();
		return false;
	}
	

	public void setBottomLpView(boolean b){
		this.bottomLp = b;
	}
	
	public void setFixLpView(boolean b){
		this.fixLp = b;
	}
    
    /**
     * Sets the lock that onTouchEvent checks; isMoveLpView reads the same field.
     */
    public void setMoveLpView(boolean b){
    	this.moveLocked = b;
    }


	public void setOnScrollChangeListener(ScrollListener listener)
	{
		this.scrollListener = listener;
	}
    
    
	public void setTopLpView(boolean b){
		this.topLp = b;
	}
}
