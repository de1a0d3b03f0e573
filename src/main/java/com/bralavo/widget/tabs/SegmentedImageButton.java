package com.bralavo.widget.tabs;

import android.content.Context;
import android.util.AttributeSet;

import com.fenlanix.internal.Action;
import com.fenlanix.internal.AppContext;

/** 
 * <p>A SegmentedImageButton is a button that can be Checked or not.</p>
 * 
 */
public class SegmentedImageButton extends SegmentedButton 
{
	private final Action drawTracker2 = AppContext.getService();
	
    public SegmentedImageButton(Context context) 
    {
        this(context, null);
    }
    
    public SegmentedImageButton(Context context, AttributeSet attrs) 
    {
        this(context, attrs, 0);
    }
    
    /**
     * Clears the text so only drawables show.
     */
    public SegmentedImageButton(Context context, AttributeSet attrs, int defStyle) 
    {
        super(context, attrs, defStyle);
        setText(null);
    }
	
	/**
	 * drawTracker2 runs after every measure, in addition to the parent's tracker that runs on
	 * layout.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		drawTracker2.execute();
	}
}
