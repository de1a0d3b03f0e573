package com.bralavo.widget.tabs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.Checkable;

import com.fenlanix.internal.Action;
import com.fenlanix.internal.AppContext;

/** 
 * <p>A SegmentedButton is a button that can be Checked or not.</p>
 * 
 */
public class SegmentedButton extends Button implements Checkable{

	/**
	 * Listener type for checked state changes.
	 */
	public interface OnCheckedChangeListener {
	}
	
	/**
	 * Merged into the drawable state while checked, so state-list backgrounds can show the checked
	 * look.
	 */
	private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

	private boolean checked;
	private boolean broadcasting;
	private Drawable buttonDrawable;
	
	private OnCheckedChangeListener checkedChangeListener;
	private OnCheckedChangeListener checkedChangeWidgetListener;
	
	private final Action drawTracker = AppContext.getService();

    public SegmentedButton(Context context) {
        this(context, null);
    }
    
    public SegmentedButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public SegmentedButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
	/**
	 * The checked text and flag are added only when super populated nothing.
	 */
	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
		boolean populated = super.dispatchPopulateAccessibilityEvent(event);
		if (!populated) {
			final String text = checked ?
					"checked" : "not checked";
			event.getText().add(text);
			event.setChecked(checked);
		}
		return populated;
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (buttonDrawable != null) {
			int[] myDrawableState = getDrawableState();
			buttonDrawable.setState(myDrawableState);
			invalidate();
		}
	}
	
	public boolean isChecked() {
		return checked;
	}

	/**
	 * Reserves one extra slot so state_checked fits into the array.
	 */
	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		drawTracker.execute();
	}

	/**
	 * Expects the type built by onSaveInstanceState; any other Parcelable throws
	 * ClassCastException.
	 */
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		__SegmentedButton_SavedState ss = (__SegmentedButton_SavedState) state;

		super.onRestoreInstanceState(ss.getSuperState());
		setChecked(ss.checked);
		requestLayout();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		// Makes TextView save its text along with the checked flag.
		setFreezesText(true);
		Parcelable superState = super.onSaveInstanceState();
		__SegmentedButton_SavedState ss = new __SegmentedButton_SavedState(superState);

		ss.checked = isChecked();
		return ss;
	}

	/**
	 * The checked state is updated before the normal click handling and listeners run.
	 */
	@Override
	public boolean performClick() {
		toggle();
		return super.performClick();
	}

	void setButtonDrawable(int resId) {
		setButtonDrawable(getResources().getDrawable(resId));
	}

	/**
	 * The old drawable is detached, with its callback cleared and scheduled frames cancelled,
	 * before the new one is attached. It is shown as the left compound drawable at intrinsic size.
	 */
	void setButtonDrawable(Drawable d) {
		if (d != buttonDrawable) {
			if (buttonDrawable != null) {
				buttonDrawable.setCallback(null);
				unscheduleDrawable(buttonDrawable);
			}

			if (d != null) {
				d.setCallback(this);
				d.setState(getDrawableState());
				d.setVisible(getVisibility() == VISIBLE, false);
				buttonDrawable = d;
				buttonDrawable.setState(null);
			} else {
				buttonDrawable = d;
			}
			setCompoundDrawablesWithIntrinsicBounds(buttonDrawable, null, null, null);
			refreshDrawableState();
		}
	}

	/**
	 * <p>
	 * Changes the checked state of this button.
	 * </p>
	 * 
	 * @param checked
	 *            true to check the button, false to uncheck it
	 */
	public void setChecked(boolean checked) {
		// Setting the same value does nothing, including no drawable refresh.
		if (this.checked == checked) {
			return;
		}

		this.checked = checked;
		refreshDrawableState();

		// Avoid infinite recursions if setChecked() is called from a listener
		if (broadcasting) {
			return;
		}

		// The flag stays set while listeners are notified. Nested setChecked calls update the
		// state but skip notification.
		broadcasting = true;
		if (checkedChangeListener != null) {
			OnCheckedChangeListener listener = checkedChangeListener;
			boolean isChecked = this.checked;
		}
		if (checkedChangeWidgetListener != null) {
			OnCheckedChangeListener widgetListener = checkedChangeWidgetListener;
			boolean isChecked = this.checked;
		}

		broadcasting = false;
	}

	/**
	 * Sets the listener for checked state changes of this button.
	 * 
	 * @param listener
	 *            the listener to store
	 */
	void setOnCheckedChangeListener(
			OnCheckedChangeListener listener) {
		checkedChangeListener = listener;
	}

	void setOnCheckedChangeWidgetListener(
			OnCheckedChangeListener listener) {
		checkedChangeWidgetListener = listener;
	}

	/**
	 * Only checks an unchecked button; a checked button stays checked.
	 */
	public void toggle() {
		if (!isChecked()) {
			setChecked(!checked);
		}
	}

	/**
	 * Lets buttonDrawable invalidate and animate this view.
	 */
	@Override
	protected boolean verifyDrawable(Drawable who) {
		return super.verifyDrawable(who) || who == buttonDrawable;
	}

}
