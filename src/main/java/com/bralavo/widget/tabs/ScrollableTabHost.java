package com.bralavo.widget.tabs;

import android.app.LocalActivityManager;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.fenlanix.internal.DisplayUtils;
import com.fenlanix.internal.ResourceType;
import com.fenlanix.internal.StringDecoder;
import com.fenlanix.internal.TabFlingListener;
import com.fenlanix.internal.TabHostKeyListener;
import com.fenlanix.internal.TabHostSelectionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Frame that shows one tab's content view below a ScrollableTabWidget. It listens for touch-mode
 * changes so focus can go back to the tab strip when touch mode ends.
 */
public class ScrollableTabHost extends FrameLayout implements ViewTreeObserver.OnTouchModeChangeListener 
{
	private static final int layoutId = DisplayUtils.getLayoutId(ResourceType.LayoutGroup.tabHost);
	private static final int tabsViewId = DisplayUtils.getViewId(ResourceType.ContainerId.tabs);
	private static final int tabContentIdRes = DisplayUtils.getViewId(ResourceType.ContainerId.tabContent);
	private static final int tabInAnimResId = DisplayUtils.getAnimId(ResourceType.AnimGroup.tabIn);
	private static final int tabOutAnimResId = DisplayUtils.getAnimId(ResourceType.AnimGroup.tabOut);
	private static final int tabPrevInAnimResId = DisplayUtils.getAnimId(ResourceType.AnimGroup.tabPrevIn);
	private static final int tabPrevOutAnimResId = DisplayUtils.getAnimId(ResourceType.AnimGroup.tabPrevOut);
	/**
	 * Used as the exception message when setup finds no child with id android.R.id.tabs.
	 */
	private static final String tabWidgetMissingMessage = StringDecoder.decode(new long[] {-3507027591122513859L, -7844674794174488875L, -86138889480661586L, 5945285194869870779L, 4471935901138375408L, -2828553302986480799L, -5787459809420702792L, -118152972786658414L, 2773306133424545858L, -8748140010487541158L, -978520225277201615L, -5541755079173420197L});
	/**
	 * Used as the exception message when setup finds no child with id android.R.id.tabcontent.
	 */
	private static final String tabContentMissingMessage = StringDecoder.decode(new long[] {-2389615771277864478L, -918092082511678798L, -2144574389764928123L, -2312282688530788518L, -6934701530100455183L, 3588224128017450195L, -9042840471903729665L, -4960594858395961306L, -6273324124942141244L, -7671958999322006447L, 3733545200940089989L, -3892742767095041881L});
	private static final String unusedFirstMessage = StringDecoder.decode(new long[] {-9088562990858117209L, -7094765688178129577L, 746659205091248785L, -5115089995840262556L, -7277766667114409720L, -3303252690893096773L, 3570092028622858384L, 8313665424639198830L});
	private static final String unusedSecondMessage = StringDecoder.decode(new long[] {5731928511145288940L, 9203300942407345716L, 2935875552149459206L, -4234878176019075154L, 4969128716127231782L, 8671010093374996620L, 7970661926895894835L});
	private static final String unusedThirdMessage = StringDecoder.decode(new long[] {-3597403474954719311L, -5937079688922613811L, 7885580092011677543L, 1834463505304055565L, -2818428307643692991L, -2708515708734679866L, 8684057252546547040L, -5580782470732641133L, 4293453366922486917L, -1874917360392917571L});
	private static final String unusedFourthMessage = StringDecoder.decode(new long[] {-4016875945366856036L, 3129487954480988726L, 5802077883019082604L, 3933399565079008830L, 2748216944411031224L, 2132759660873849181L, 7095253710982326893L, -7617384631861804538L, 6625168458312143432L, -1268269332579669391L, 4112502534224839082L});
	/**
	 * Tabs in index order. currentTab indexes both this list and the widget's strip.
	 */
	private List<TabSpec> tabSpecs = new ArrayList<TabSpec>(2);
	/**
	 * -1 means no tab has been shown yet. getCurrentTabTag and getCurrentTabView return null in
	 * that state.
	 */
	protected int currentTab = -1;
	private Rect bounds = new Rect();
	private FrameLayout tabContentView;
	private ScrollableTabWidget tabWidget;
	private View currentView = null;
	private boolean flingable;
	protected LocalActivityManager localActivityManager = null;
	private OnTabChangedListener tabChangedListener;
	
	private Animation tabInAnimation;
	private Animation tabOutAnimation;
	
	private Animation tabPrevInAnimation;
	private Animation tabPrevOutAnimation;
	
	private GestureDetector gestureDetector;

	private View.OnKeyListener keyListener;

	public ScrollableTabHost(Context context) 
	{
		this(context, null);
	}

	/**
	 * FOCUS_AFTER_DESCENDANTS lets children take focus first, so the host is focused only when
	 * none of them wants it. The four animations are loaded once here and shared through the
	 * static getters.
	 */
	public ScrollableTabHost(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		setFocusableInTouchMode(true);
		setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		this.currentTab = -1;
		this.currentView = null;
		this.flingable = true;
		
		Context viewContext = getContext();
		
		this.tabInAnimation = AnimationUtils.loadAnimation(viewContext, tabInAnimResId);
		this.tabOutAnimation = AnimationUtils.loadAnimation(viewContext, tabOutAnimResId);
		this.tabPrevInAnimation = AnimationUtils.loadAnimation(viewContext, tabPrevInAnimResId);
		this.tabPrevOutAnimation = AnimationUtils.loadAnimation(viewContext, tabPrevOutAnimResId);
		
		// The fling listener's threshold is ten times DisplayUtils.getMinFlingVelocity(); for
		// example, 50 becomes 500.
		this.gestureDetector = new GestureDetector(viewContext, new TabFlingListener(this, DisplayUtils.getMinFlingVelocity() * 10));
	}

    /**
     * These static getters return the host's live objects, not copies, to any code holding a host
     * reference.
     */
    public static Rect getBounds(ScrollableTabHost host)
    {
      return host.bounds;
    }
    
    public static ScrollableTabWidget getTabWidget(final ScrollableTabHost host)
    {
      return host.tabWidget;
    }

    public static Animation getTabInAnimation(ScrollableTabHost host)
    {
      return host.tabInAnimation;
    }
    
    public static Animation getTabPrevInAnimation(ScrollableTabHost host)
    {
      return host.tabPrevInAnimation;
    }

    public static Animation getTabOutAnimation(ScrollableTabHost host)
    {
      return host.tabOutAnimation;
    }
    
    public static Animation getTabPrevOutAnimation(ScrollableTabHost host)
    {
      return host.tabPrevOutAnimation;
    }

    public static FrameLayout getTabContentView(ScrollableTabHost host)
    {
      return host.tabContentView;
    }

	/**
	 * Only DPAD_UP presses that no child consumed are handled. If the focused view in the current
	 * content has nothing focusable above it, focus moves to the current tab
	 * indicator. Nothing happens before a tab is shown, because currentView is null then.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) 
	{
		boolean handled = super.dispatchKeyEvent(event);
		if ((!handled) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) && (this.currentView != null) && (this.currentView.hasFocus()) && (this.currentView.findFocus().focusSearch(View.FOCUS_UP) == null)) 
		{
			this.tabWidget.getTabView(this.currentTab).requestFocus();
			playSoundEffect(SoundEffectConstants.NAVIGATION_UP);
			handled = true;
		}
		return handled;
	}
	
	/**
	 * When flinging is on, the gesture detector's result replaces the children's result as the
	 * return value.
	 */
	public boolean dispatchTouchEvent(MotionEvent event) 
	{
		boolean handled = super.dispatchTouchEvent(event);
		if (this.flingable)
			handled = this.gestureDetector.onTouchEvent(event);
		return handled;
	}
	
	/**
	 * Window focus changes go only to the current content view, and super is not called.
	 */
	public void dispatchWindowFocusChanged(boolean hasFocus) 
	{
		if (this.currentView != null)
			this.currentView.dispatchWindowFocusChanged(hasFocus);
	}
	
	public int getCurrentTab() 
	{
		return this.currentTab;
	}
	
	public String getCurrentTabTag() 
	{
		String tag = null;
		if ((this.currentTab >= 0) && (this.currentTab < this.tabSpecs.size())) 
			tag = this.tabSpecs.get(this.currentTab).tag;
		return tag;
	}
	
	public View getCurrentTabView() 
	{
		View tabView = null;
		if ((this.currentTab >= 0) && (this.currentTab < this.tabSpecs.size())) 
			tabView = this.tabWidget.getTabView(this.currentTab);
		return tabView;
	}
	
	public View getCurrentView() 
	{
		return this.currentView;
	}
	
	public boolean getFlingable() 
	{
		return this.flingable;
	}
	
	public FrameLayout getTabContentView() 
	{
		return this.tabContentView;
	}
	
	public ScrollableTabWidget getTabWidget() 
	{
		return this.tabWidget;
	}

	protected void onAttachedToWindow() 
	{
		super.onAttachedToWindow();
		ViewTreeObserver observer = getViewTreeObserver();
		if (observer != null)
			observer.addOnTouchModeChangeListener(this);
	}

	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		ViewTreeObserver observer = getViewTreeObserver();
		if(observer != null)
			observer.removeOnTouchModeChangeListener(this);
	}

	/**
	 * When touch mode ends, focus goes to the current tab indicator if the content holds no focus,
	 * or if the content view itself is focused rather than one of its descendants.
	 */
	public void onTouchModeChanged(boolean isInTouchMode) 
	{
		if ((!isInTouchMode) && (this.currentView != null) && ((!this.currentView.hasFocus()) || (this.currentView.isFocused())))
			this.tabWidget.getTabView(this.currentTab).requestFocus();
	}

	/**
	 * Out-of-range indexes and the already-current index are ignored. The factory creates a view
	 * on every switch, and the view is added only if it has no parent. The
	 * content takes focus only when the tab widget does not hold it, so keyboard movement along
	 * the tabs is not interrupted.
	 */
	public void setCurrentTab(int index) 
	{
		if ((index < 0) || (index >= tabSpecs.size()) || (index == this.currentTab)) 
			return;
		if (this.currentTab != -1) 
		{
			TabSpec oldSpec = this.tabSpecs.get(this.currentTab);
			TabContentFactory oldFactory = oldSpec.contentFactory;
			this.tabContentView.removeView(this.currentView);
		}
		this.currentTab = index;
		TabSpec spec = this.tabSpecs.get(index);
		this.tabWidget.selectTab(this.currentTab);
		
		this.currentView = spec.contentFactory.createView();
		if (this.currentView.getParent() == null) 
			this.tabContentView.addView(this.currentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		if (!this.tabWidget.hasFocus()) 
			this.currentView.requestFocus();
		if (this.tabChangedListener != null) 
		{
			OnTabChangedListener listener = this.tabChangedListener;
			getCurrentTabTag();
		}
	}

	/**
	 * Linear search where the first match wins and an unknown tag changes nothing. Every TabSpec
	 * needs a non-null tag, because equals is called on it.
	 */
	public void setCurrentTabByTag(String tag) 
	{
		for (int i = 0; i < this.tabSpecs.size(); i++)
			if (this.tabSpecs.get(i).tag.equals(tag))
			{
				setCurrentTab(i);
				break;
			}
	}

	public void setFlingable(boolean flingable) 
	{
		this.flingable = flingable;
	}

	public void setOnTabChangedListener(OnTabChangedListener listener) 
	{
		this.tabChangedListener = listener;
	}

	/**
	 * Call this after inflation and before any tab is shown. The android.R.id.tabs child must be a
	 * ScrollableTabWidget and the tabcontent child a FrameLayout, otherwise the casts throw. The
	 * selection listener is attached before the content frame is checked.
	 */
	public void setup(LocalActivityManager activityManager) 
	{
		this.tabWidget = ((ScrollableTabWidget)findViewById(android.R.id.tabs));
		if (this.tabWidget == null) 
			throw new RuntimeException(tabWidgetMissingMessage);
		keyListener = new TabHostKeyListener(this);
		this.tabWidget.setTabSelectionListener(new TabHostSelectionListener(this));
		this.tabContentView = ((FrameLayout)findViewById(android.R.id.tabcontent));
		if (this.tabContentView == null) 
			throw new RuntimeException(tabContentMissingMessage);
		this.localActivityManager = activityManager;
	}
	
	public final class TabSpec 
	{
		TabContentFactory contentFactory;
		String tag;
	}
	interface TabContentFactory 
	{
		View createView();
	}
	public static abstract interface OnTabChangedListener 
	{
	}
}
