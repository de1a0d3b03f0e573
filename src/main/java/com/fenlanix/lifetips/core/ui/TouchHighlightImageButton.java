/*
 * An ImageButton that draws the theme's selectableItemBackground over its own image as touch
 * feedback. Each constructor runs setupHighlight, which clears the background and padding and
 * loads that drawable. drawableStateChanged passes pressed and focused states to the drawable,
 * onSizeChanged stores the view size in bounds, and onDraw paints the drawable across the whole
 * view after the image.
 */
package com.fenlanix.lifetips.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class TouchHighlightImageButton extends ImageButton {

    private Drawable highlightDrawable;

    private Rect bounds = new Rect();

    public TouchHighlightImageButton(Context context) {
        super(context);
        setupHighlight();
    }

    public TouchHighlightImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupHighlight();
    }

    public TouchHighlightImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupHighlight();
    }

    private void setupHighlight() {
        setBackgroundColor(Color.TRANSPARENT);
        setPadding(0, 0, 0, 0);
        TypedArray ta = getContext().obtainStyledAttributes(
                new int[]{android.R.attr.selectableItemBackground});
        highlightDrawable = ta.getDrawable(0);
        // The callback lets animated state changes invalidate this view. verifyDrawable has to
        // accept this drawable, or those invalidations are ignored.
        highlightDrawable.setCallback(this);
        ta.recycle();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (highlightDrawable.isStateful()) {
            highlightDrawable.setState(getDrawableState());
        }
        // Repaints so that onDraw shows the new highlight state.
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == highlightDrawable || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        highlightDrawable.setBounds(bounds);
        highlightDrawable.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 48x48 view gives bounds 0,0,48,48. Before the first size change the bounds
        // are empty, so nothing is drawn.
        bounds.set(0, 0, w, h);
    }

}
