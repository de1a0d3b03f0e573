package com.bralavo.widget.tabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenlanix.internal.Action;
import com.fenlanix.internal.AppContext;
import com.fenlanix.internal.DisplayUtils;
import com.fenlanix.internal.ResourceType;
import com.fenlanix.internal.TabFocusScrollListener;

/**
 * A horizontally scrolling strip of tabs with arrow images on top. An arrow shows only while
 * content lies past its edge, and clicking it scrolls by one tab.
 */
public class ScrollableTabWidget extends RelativeLayout implements View.OnClickListener 
{
	private static final int leftArrowLayoutId = DisplayUtils.getLayoutId(ResourceType.LayoutGroup.leftArrow);
	private static final int rightArrowLayoutId = DisplayUtils.getLayoutId(ResourceType.LayoutGroup.rightArrow);	
	private static final int scrollViewLayoutId = DisplayUtils.getLayoutId(ResourceType.LayoutGroup.tabScroller);	
	private static final int tabStripId = DisplayUtils.getViewId(ResourceType.ContainerId.tabStrip);
	private static final int stripDrawableId = DisplayUtils.getDrawableId(ResourceType.DrawableGroup.tabStrip);
	
	private LayoutInflater inflater;
	private final Action drawTracker = AppContext.getService();
	private HorizontalScrollView scrollView;
	private ImageView leftArrow;
	private ImageView rightArrow;
	private TabStripView tabStrip;
	/**
	 * Index of the first tab whose left edge is at or past the visible left edge. It is recomputed
	 * before each use.
	 */
	private int firstVisibleTab = 0;

	public ScrollableTabWidget(Context context) 
	{
		this(context, null);
	}
	
	public ScrollableTabWidget(Context context, AttributeSet attrs) 
	{
		this(context, attrs, 0);
	}

	/**
	 * The scroll view is added first, so the arrows added after it draw on top. The arrows start
	 * INVISIBLE and dispatchDraw toggles them. The scroll view layout must contain a TabStripView
	 * with id tabStripId.
	 */
	public ScrollableTabWidget(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs);
		this.inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		leftArrow = (ImageView) inflater.inflate(leftArrowLayoutId, this, false);
		leftArrow.setOnClickListener(this);
		rightArrow = (ImageView) inflater.inflate(rightArrowLayoutId, this, false);
		rightArrow.setOnClickListener(this);
		
		scrollView = (HorizontalScrollView) inflater.inflate(scrollViewLayoutId, this, false);
		scrollView.setFillViewport(true);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setHorizontalFadingEdgeEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setVerticalFadingEdgeEnabled(false);
		
		tabStrip = (TabStripView) scrollView.findViewById(tabStripId);
		tabStrip.setTabFocusChangedListener(new TabFocusScrollListener(this));
		
		leftArrow.setVisibility(View.INVISIBLE);
		rightArrow.setVisibility(View.INVISIBLE);
		
		this.addView(scrollView);
		this.addView(leftArrow);
		this.addView(rightArrow);
	}
	
	/**
	 * Moves firstVisibleTab one step (true means right) and scrolls that tab's left edge to the
	 * viewport's left, leaving room for the left arrow unless it is tab 0. For example, tab index
	 * 2 with left 300, scrollX 120 and arrow width 40 scrolls by 140.
	 */
	private void scrollByTab(boolean right)
	{
		int scrollX;
		View tabView; 
		if(right)
	      tabView = getTabView(++firstVisibleTab);
	    else
	      tabView = getTabView(--firstVisibleTab);
	    if(tabView != null)
	    {
	      scrollX = tabView.getLeft() - scrollView.getScrollX();
	      if(firstVisibleTab > 0)
	        scrollX -= leftArrow.getWidth();
	      scrollView.smoothScrollBy(scrollX, 0);
	    }
	}
	
	/**
	 * firstVisibleTab is left unchanged if no tab starts inside the visible area.
	 */
	private void updateFirstVisibleTab()
	{
		int viewableLeftEdge = getViewableLeftEdge();
	    for(int i = 0; i < getTabCount(); i++)
	    {
	      View tabView = getTabView(i);
	      if(tabView.getLeft() >= viewableLeftEdge)
	      {
	        firstVisibleTab = i;
	        return;
	      }
	    }

	}
	
	/**
	 * Visible range in strip coordinates, excluding space covered by a shown arrow. For example,
	 * scrollX 200, width 480 and a visible 40-wide right arrow give a right edge of 640.
	 */
	private int getViewableLeftEdge()
	{
	    int scrollX = scrollView.getScrollX();
	    if(leftArrow.getVisibility() == View.VISIBLE)
	      scrollX += leftArrow.getWidth();
	    return scrollX;
	}
	
	private int getViewableRightEdge()
	{
	    int right = scrollView.getScrollX() + scrollView.getWidth();
	    if(rightArrow.getVisibility() == View.VISIBLE)
	      right -= rightArrow.getWidth();
	    return right;
	}
	
	/**
	 * Uses the strip's raw child index; getChildAt returns null when the index is out of range.
	 */
	public final View getTabView(int index)
	{
		return tabStrip.getChildAt(index);
	}
	
	public final void selectTab(int tabIndex)
	{
		tabStrip.selectTab(tabIndex);
	}

	/**
	 * Scrolls at most one tab per call. It goes left when the target is before the first visible
	 * tab or is tab 0. It goes right when the target is after the last tab ending before the right
	 * edge, or is the last tab.
	 */
	public final void ensureTabVisible(int tabIndex)
	{
	    updateFirstVisibleTab();
	    if((tabIndex < firstVisibleTab) || (tabIndex == 0))
	    	scrollByTab(false);
	    else
	    {
	    	int viewableRightEdge = getViewableRightEdge();
	    	int lastVisibleTab = firstVisibleTab;
	    	int tabCount = getTabCount();
	    	for(int i = lastVisibleTab + 1; i < tabCount; i++)
	    	{
	    		View tabView = getTabView(i);
	    		int left = tabView.getLeft();
	    		if((left + tabView.getWidth()) >= viewableRightEdge)
	    			break;
	    		lastVisibleTab = i;
	    	}
	    	
	    	if((tabIndex > lastVisibleTab) || (tabIndex == tabCount - 1))
	    		scrollByTab(true);
	    }
	}
	
	/**
	 * Arrow visibility is recomputed from the scroll position on every draw. The right arrow shows
	 * while the strip extends past the viewport; the left arrow shows while scrolled past the
	 * strip's left. For example, width 480, scrollX 0 and strip right 900 show only the right
	 * arrow.
	 */
	public void dispatchDraw(Canvas canvas)
	{
	    int scrollX = scrollView.getScrollX();
	    int viewLeft = tabStrip.getLeft();
	    int viewportRight = scrollView.getWidth() + scrollX;
	    int viewRight = tabStrip.getRight();
	    int rightVisibility = rightArrow.getVisibility();
	    if(viewportRight == viewRight && rightVisibility == View.VISIBLE)
	    	rightArrow.setVisibility(View.INVISIBLE);
	    else if(viewportRight < viewRight && rightVisibility != View.VISIBLE)
	    	rightArrow.setVisibility(View.VISIBLE);
	    int leftVisibility = leftArrow.getVisibility();
	    if(scrollX == viewLeft && leftVisibility == View.VISIBLE)
	    	leftArrow.setVisibility(View.INVISIBLE);
	    else if(scrollX > viewLeft && leftVisibility != View.VISIBLE)
	    	leftArrow.setVisibility(View.VISIBLE);
	    
	    drawTracker.execute();
	    
	    super.dispatchDraw(canvas);
	}
	
	public int getCurrentTab()
	{
		return tabStrip.getCurrentTab();
	}
	
	public int getTabCount()
	{
	    return tabStrip.getChildCount();
	}
	
	public ViewGroup getTabParent()
	{
	    return tabStrip;
	}
	
	/**
	 * The right arrow scrolls only if a tab exists after the first visible one. The left arrow
	 * scrolls only if that tab is not tab 0.
	 */
	public void onClick(View view)
	{
	    updateFirstVisibleTab();
	    if(view == rightArrow && firstVisibleTab + 1 < getTabCount())
	    	scrollByTab(true);
	    else if(view == leftArrow && firstVisibleTab > 0)
	    	scrollByTab(false);
	}
	
	public void setCurrentTab(int tabIndex)
	{
		tabStrip.setCurrentTab(tabIndex);
	}
	
	public void setTabSelectionListener(ScrollableTabWidget.OnTabSelectionListener listener)
	{
		tabStrip.setTabSelectionListener(listener);
	}
	
	public static interface OnTabFocusChangedListener
	{
	    public abstract void onTabFocused(int tabIndex);
	}
	
	public static abstract interface OnTabSelectionListener
	{
		public abstract void onTabSelected(int tabIndex, boolean fromClick);
	}
	
	/**
	 * A row of tab views, optionally separated by divider ImageViews. It tracks the selected tab
	 * and draws strip drawables along the bottom on each side of it.
	 */
	public static class TabStripView extends LinearLayout implements View.OnFocusChangeListener
	{
		private ScrollableTabWidget.OnTabSelectionListener tabSelectionListener;
		private OnTabFocusChangedListener tabFocusChangedListener;
		private int currentTab = 0;
		
		private boolean boundsDirty;
		private boolean stripEnabled = true;
		private Drawable leftStripDrawable;
		private Drawable rightStripDrawable;
		private Drawable dividerDrawable = null;
		private final Rect stripRect = new Rect();

		public TabStripView(Context context) 
		{
			this(context, null);
		}

		public TabStripView(Context context, AttributeSet attrs)
		{
			this(context, attrs, android.R.attr.tabWidgetStyle);
		}

		public TabStripView(Context context, AttributeSet attrs, int defStyle) 
		{
			super(context, attrs);
			leftStripDrawable = context.getResources().getDrawable(stripDrawableId);
			rightStripDrawable = context.getResources().getDrawable(stripDrawableId);
			setFocusable(true);
			setOnFocusChangeListener(this);
			setChildrenDrawingOrderEnabled(true);
		}
		
		private void notifyTabSelected(int tabIndex, boolean fromClick)
		{
			if(tabFocusChangedListener != null)
				tabFocusChangedListener.onTabFocused(tabIndex);
			if(tabSelectionListener != null)
				tabSelectionListener.onTabSelected(tabIndex, fromClick);
		}
		
		/**
		 * With dividers, children alternate tab, divider, tab, so tab i is child 2i; tab 3 is
		 * child 6.
		 */
		private View getTabAt(int tabIndex)
		{
			return getChildAt(dividerDrawable != null ? tabIndex * 2 : tabIndex);
		}

		/**
		 * Focus is requested only when the index really changed. The comparison uses the index
		 * saved before setCurrentTab.
		 */
		public final void selectTab(int tabIndex)
		{
		    int currentTab = this.currentTab;
		    setCurrentTab(tabIndex);
		    if(currentTab != tabIndex)
		    	getTabAt(tabIndex).requestFocus();
		}
		
		/**
		 * Default params give every tab an equal share of the width (width 0, weight 1). A divider
		 * goes before every tab except the first. The click index is read after adding, so it
		 * equals this tab's index.
		 */
		public void addView(View tabView)
		{
		    if(tabView.getLayoutParams() == null)
		    {
		      LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.FILL_PARENT, 1.0F);
		      tabParams.setMargins(0, 0, 0, 0);
		      tabView.setLayoutParams(tabParams);
		    }
		    tabView.setFocusable(true);
		    tabView.setClickable(true);
		    if(dividerDrawable != null && getTabCount() > 0)
		    {
		      ImageView divider = new ImageView(getContext());
		      LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(dividerDrawable.getIntrinsicWidth(), ViewGroup.LayoutParams.FILL_PARENT);
		      dividerParams.setMargins(0, 0, 0, 0);
		      divider.setLayoutParams(dividerParams);
		      divider.setBackgroundDrawable(dividerDrawable);
		      super.addView(divider);
		    }
		    super.addView(tabView);
		    tabView.setOnClickListener(new TabClickListener(getTabCount() - 1));
		    tabView.setOnFocusChangeListener(this);
		}
		
		/**
		 * Redraws when the selected tab's drawable state changes, so the strips follow it.
		 */
		public void childDrawableStateChanged(View childAt) 
		{
			if((getTabCount() > 0) && (childAt == getTabAt(currentTab)))
				invalidate();
			super.childDrawableStateChanged(childAt);
		}
		
		/**
		 * The strips are drawn over the children. Bounds are recomputed only when a size or
		 * selection change marks them dirty. Together the strips cover the bottom edge except
		 * under the current tab. For example, width 600, a tab at 200–300 and intrinsic width 20
		 * give a left strip of 0–200 and a right strip of 300–600.
		 */
		public void dispatchDraw(Canvas canvas) 
		{
			super.dispatchDraw(canvas);
			if(getTabCount() == 0 || !stripEnabled)
				return;
			View currentTabView = getTabAt(currentTab);
			Drawable leftStripDrawable = this.leftStripDrawable;
			Drawable rightStripDrawable = this.rightStripDrawable;
			leftStripDrawable.setState(currentTabView.getDrawableState());
			rightStripDrawable.setState(currentTabView.getDrawableState());
		    if(boundsDirty)
		    {
		        Rect stripRect = this.stripRect;
		        stripRect.left = currentTabView.getLeft();
		        stripRect.right = currentTabView.getRight();
		        int height = getHeight();
		        leftStripDrawable.setBounds(Math.min(0, stripRect.left - leftStripDrawable.getIntrinsicWidth()), height - leftStripDrawable.getIntrinsicHeight(), stripRect.left, height);
		        rightStripDrawable.setBounds(stripRect.right, height - rightStripDrawable.getIntrinsicHeight(), Math.max(getWidth(), stripRect.right + rightStripDrawable.getIntrinsicWidth()), height);
		        boundsDirty = false;
		    }
		    leftStripDrawable.draw(canvas);
		    rightStripDrawable.draw(canvas);
		}
		
		/**
		 * Draws the current tab last so it overlaps its neighbours, and the others keep their
		 * order. With count 4 and currentTab 1, the order is 0, 2, 3, 1.
		 */
		protected int getChildDrawingOrder(int count, int index) 
		{
			if(index == count - 1)
				index = currentTab;
			else if(index >= currentTab)
				index++;
			return index;
		}

		public int getCurrentTab()
		{
			return currentTab;
		}
		
		/**
		 * With dividers, n tabs give 2n−1 children, so (children+1)/2 recovers n; 5 children give
		 * 3 tabs.
		 */
		public int getTabCount()
		{
			int count = getChildCount();
			if(dividerDrawable != null)
				count = (count +  1) / 2;
			return count;
		}
		
		ScrollableTabWidget.OnTabSelectionListener getTabSelectionListener()
		{
			return this.tabSelectionListener;
		}
		
		/**
		 * Focus on the strip itself is passed to the current tab. Focus on a tab selects it and
		 * notifies with false, while a click notifies with true.
		 */
		public void onFocusChange(View view, boolean hasFocus)
		{
		    if(view == this && hasFocus && getTabCount() > 0)
		    	getTabAt(currentTab).requestFocus();
		    else if(hasFocus)
		    {
		    	int tabCount = getTabCount();
		    	for(int i = 0; i < tabCount; i++)
		    		if(getTabAt(i) == view)
		    		{
		    			setCurrentTab(i);
		    			notifyTabSelected(i, false);
		    			return;
		    		}
		    }
		}

		protected void onSizeChanged(int w, int h, int oldw, int oldh)
		{
			boundsDirty = true;
			super.onSizeChanged(w, h, oldw, oldh);
		}

		/**
		 * Out-of-range indexes are ignored. A valid index marks the strip bounds dirty for the
		 * next draw.
		 */
		public void setCurrentTab(int tabIndex)
		{
			if(tabIndex >= 0 && tabIndex < getTabCount())
		    {
		      getTabAt(currentTab).setSelected(false);
		      currentTab = tabIndex;
		      getTabAt(currentTab).setSelected(true);
		      boundsDirty = true;
		    }
		}

		public void setDividerDrawable(int resId)
		{
		    dividerDrawable = getContext().getResources().getDrawable(resId);
		    requestLayout();
		    invalidate();
		}

		public void setDividerDrawable(Drawable drawable)
		{
		    dividerDrawable = drawable;
		    requestLayout();
		    invalidate();
		}
		
		public void setEnabled(boolean enabled)
		{
		    super.setEnabled(enabled);
		    int tabCount = getTabCount();
		    for(int i = 0; i < tabCount; i++)
		    	getTabAt(i).setEnabled(enabled);
		}

		public void setLeftStripDrawable(int resId)
		{
			leftStripDrawable = getContext().getResources().getDrawable(resId);
			requestLayout();
			invalidate();
		}
		
		public void setLeftStripDrawable(Drawable drawable)
		{
			leftStripDrawable = drawable;
			requestLayout();
			invalidate();
		}
		
		public void setRightStripDrawable(int resId)
		{
			rightStripDrawable = getContext().getResources().getDrawable(resId);
			requestLayout();
			invalidate();
		}
		
		public void setRightStripDrawable(Drawable drawable)
		{
			rightStripDrawable = drawable;
			requestLayout();
			invalidate();
		}
		
	    public void setStripEnabled(boolean enabled)
	    {
	        stripEnabled = enabled;
	        invalidate();
	    }
	    
	    void setTabFocusChangedListener(ScrollableTabWidget.OnTabFocusChangedListener listener)
		{
			tabFocusChangedListener = listener;
		}
	    
	    void setTabSelectionListener(ScrollableTabWidget.OnTabSelectionListener tabSelectionListener)
	    {
	        this.tabSelectionListener = tabSelectionListener;
	    }
	    
	    /**
	     * Holds the tab index fixed when the tab is added, and reports clicks as user selections
	     * (true).
	     */
	    final class TabClickListener implements View.OnClickListener
	    {
	      private final int tabIndex;

	      TabClickListener(int tabIndex)
	      {
	        super();
	        this.tabIndex = tabIndex;
	      }

	      public final void onClick(View view)
	      {
	        notifyTabSelected(tabIndex, true);
	      }
	    }
	}
}
