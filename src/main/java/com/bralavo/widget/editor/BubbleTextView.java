/*
 * A TextView that paints its own background and, when enabled, a bubble fitted around the laid-out
 * text, then draws the text over both. The constructor reads the enabled flag, drawable and color
 * from styled attributes, then takes the view's background away from the framework so draw()
 * paints it by hand. draw() paints the background, runs the shared frame action, unions the line
 * extents of the Layout into the bubble bounds, and fills them with the tinted drawable or a
 * rounded rect. Attach, detach, drawableStateChanged and verifyDrawable keep both custom drawables
 * wired to this view.
 */
package com.bralavo.widget.editor;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fenlanix.internal.AppContext;
import com.fenlanix.internal.ColorTintDrawable;
import com.fenlanix.internal.Action;
import com.fenlanix.internal.DrawableAttributes;
import com.fenlanix.internal.ResourceUtils;
import com.fenlanix.internal.StyleableLoader;

public class BubbleTextView extends TextView {
	/**
	 * Rectangle used to hold the correct bounds of the bubble when it is drawn.
	 */
	private final RectF bubbleRect = new RectF();

	/**
	 * Temp rect used to extract the padding from a ninepatch bubble drawable.
	 */
	private final Rect paddingRect = new Rect();

	private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Background removed from the view in the constructor and painted manually in draw().
	 */
	private Drawable backgroundDrawable;
	/**
	 * Set by setFrame when any edge moves; draw() resizes the background once and clears it.
	 */
	private boolean boundsChanged;
	/**
	 * Action obtained from AppContext, executed once on every draw() call.
	 */
	private final Action frameTicker = AppContext.getService();

	/**
	 * Drawable that can be used instead of the simple round rect bubble.
	 */
	private ColorTintDrawable bubbleDrawable;

	/**
	 * Flag indicating whether the bubble should be drawn at all.
	 */
	private boolean drawBubble;
	/**
	 * The x and y radius for the round bubble rect.
	 */
	private float cornerRadius;
	/**
	 * The horizontal padding on the bubble.
	 */
	private float horizontalPadding;
	/**
	 * The vertical padding on the bubble.
	 */
	private float verticalPadding;

	public BubbleTextView(Context context) {
		this(context, null);
	}

	public BubbleTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// load the attributes
		final DrawableAttributes attrLoader =
				StyleableLoader
						.getInstance(DrawableAttributes.class);
		// The loader's sortedValues picks which attributes are read; the three getters below pull
		// from this TypedArray, so it is recycled only after all of them run.
		final TypedArray a = context.obtainStyledAttributes(attrs, attrLoader.sortedValues, defStyle, 0);

		// Initialize all the style we need
		setDrawBubble(attrLoader.getEnabled(a));
		setBubbleDrawable(attrLoader.getDrawable(a));
		// Runs after setBubbleDrawable so the tint reaches the drawable that was just installed.
		setBubbleColor(attrLoader.getColor(a));
		a.recycle();

		setFocusable(true);

		backgroundDrawable = getBackground();
		// Clearing the framework background stops it being drawn twice; draw() paints the saved
		// copy instead.
		setBackgroundDrawable(null);

		// Set the defaults.
		final float density = ResourceUtils.getDensity();
		// Defaults are in dp scaled to pixels and always override anything set earlier; at density
		// 2 the radius is 16px, horizontal padding 10px and vertical padding 2px.
		cornerRadius = 8f * density;
		horizontalPadding = 5f * density;
		verticalPadding = 1f * density;
	}

	/**
	 * Detaches the old drawable, wraps any non-tint drawable in a ColorTintDrawable so
	 * setBubbleColor can tint it, and registers this view as its callback; null clears the bubble
	 * drawable.
	 */
	private void setBubbleDrawable(Drawable bubble) {
		if (bubbleDrawable != null) {
			bubbleDrawable.setCallback(null);
		}

		if (bubble != null) {
			if (!(bubble instanceof ColorTintDrawable)) {
				bubble = new ColorTintDrawable(bubble);
			}
			bubble.setCallback(this);
		}

		// The cast holds because every non-null value was wrapped above; null stays null.
		bubbleDrawable = (ColorTintDrawable) bubble;
	}

	@Override
	public void draw(Canvas canvas) {
		final Drawable background = backgroundDrawable;

		if (background != null) {
			final int scrollX = getScrollX();
			final int scrollY = getScrollY();

			// Bounds are refreshed lazily, only on the first draw after a frame change.
			if (boundsChanged) {
				background.setBounds(0, 0, getWidth(), getHeight());
				boundsChanged = false;
			}

			// Both scroll offsets are zero only when their OR is zero; otherwise the canvas is
			// shifted by the scroll so the background stays fixed under scrolled content, then
			// shifted back.
			if ((scrollX | scrollY) == 0) {
				background.draw(canvas);
			} else {
				canvas.translate(scrollX, scrollY);
				background.draw(canvas);
				canvas.translate(-scrollX, -scrollY);
			}
		}

		frameTicker.execute();

		final ColorTintDrawable bubbleDrawable = this.bubbleDrawable;
		// Nothing is drawn when the bubble is disabled, or when there is no drawable and the paint
		// color is 0 (fully transparent).
		if (drawBubble && (bubblePaint.getColor() != 0 || bubbleDrawable != null)) {
			// Calculate bubble bounds.
			final Layout layout = getLayout();
			final RectF bounds = bubbleRect;
			final int left = getCompoundPaddingLeft();
			final int top = getExtendedPaddingTop();
			final int lineCount = layout.getLineCount();
			final int lastLine = lineCount - 1;

			// Horizontal extent is the union over all lines; lines spanning 0–120 and 10–140 give
			// 0–140.
			float boundsLeft = layout.getLineLeft(0);
			float boundsRight = layout.getLineRight(0);
			for (int i = 1; i < lineCount; i++) {
				final float lineLeft = layout.getLineLeft(i);
				if (lineLeft < boundsLeft) {
					boundsLeft = lineLeft;
				}

				final float lineRight = layout.getLineRight(i);
				if (lineRight > boundsRight) {
					boundsRight = lineRight;
				}
			}

			// The text box is grown by the paddings, with its right edge capped at the visible
			// right edge (scrollX + width); e.g. left 4, extent 0–140, padding 10 and width 120
			// gives left -6 and right 120.
			bounds.set(left + boundsLeft - horizontalPadding,
					top + layout.getLineTop(0) - verticalPadding, Math.min(left + boundsRight
							+ horizontalPadding, getScrollX() + getWidth()), top
							+ layout.getLineBottom(lastLine) + verticalPadding);

			if (bubbleDrawable != null) {
				final Drawable wrapped = bubbleDrawable.getWrapped();
				final Rect rect = paddingRect;
				rect.setEmpty();
				// A nine-patch's padding is added outward so the text lands inside the patch's
				// content area, not on its border.
				if (wrapped instanceof NinePatchDrawable) {
					if (((NinePatchDrawable) wrapped).getPadding(rect)) {
						bounds.left -= rect.left;
						bounds.top -= rect.top;
						bounds.right += rect.right;
						bounds.bottom += rect.bottom;
					}
				}

				bubbleDrawable.setBounds((int) bounds.left, (int) bounds.top, (int) bounds.right,
						(int) bounds.bottom);
				bubbleDrawable.draw(canvas);
			} else {
				canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, bubblePaint);
			}
		}

		// Called last so the text paints on top of the background and bubble.
		super.draw(canvas);
	}

	@Override
	protected void drawableStateChanged() {
		// Update the state of the drawables to reflect our current state.
		int[] state = getDrawableState();
		// Forwards the current drawable state to both custom drawables, which the framework does
		// not manage here.
		Drawable d = backgroundDrawable;
		if (d != null && d.isStateful()) {
			d.setState(state);
		}

		d = bubbleDrawable;
		if (d != null && d.isStateful()) {
			d.setState(state);
		}

		super.drawableStateChanged();
	}

	public boolean getDrawBubble() {
		return drawBubble;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (backgroundDrawable != null) {
			// Callbacks are set on attach and cleared on detach so the drawables hold this view
			// only while it is in a window.
			backgroundDrawable.setCallback(this);
		}
		if (bubbleDrawable != null) {
			bubbleDrawable.setCallback(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (backgroundDrawable != null) {
			backgroundDrawable.setCallback(null);
		}

		if (bubbleDrawable != null) {
			bubbleDrawable.setCallback(null);
		}
	}

	public void setBubbleColor(int bubbleColor) {
		bubblePaint.setColor(bubbleColor);
		if (bubbleDrawable != null) {
			bubbleDrawable.setTintColor(bubbleColor);
		}
		invalidate();
	}

	public void setDrawBubble(boolean drawBubble) {
		this.drawBubble = drawBubble;
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		// Flags a bounds refresh only when at least one edge really differs.
		if (getLeft() != l || getRight() != r || getTop() != t || getBottom() != b) {
			boundsChanged = true;
		}
		return super.setFrame(l, t, r, b);
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		// Lets invalidations from the two custom drawables repaint this view.
		return who == backgroundDrawable || who == bubbleDrawable || super.verifyDrawable(who);
	}
}
