/*
 * An ImageView that draws the theme's selectableItemBackground drawable over its image, so touch
 * feedback appears on top. The drawable is resolved once in init and is kept in step with the
 * view's drawable state. It is drawn after the image in onDraw, using bounds, which onSizeChanged
 * resizes to the view.
 */
package com.fenlanix.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws the theme's selectable item background on top of its content.
 */
public class SelectableImageView extends ImageView {

    private Drawable selectableBackground;
    /**
     * Cached to avoid instantiating a new object in onDraw()
     */
    private Rect bounds = new Rect();

    public SelectableImageView(Context context) {
        super(context);
        init();
    }

    public SelectableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public SelectableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
        setPadding(0, 0, 0, 0);

        // get the theme's selectableItemBackground so that the drawable matches the theme.

        TypedArray ta = getContext().obtainStyledAttributes(new int[] {
                android.R.attr.selectableItemBackground
        });
        selectableBackground = ta.getDrawable(0);
        // The callback lets the drawable ask this view to redraw. verifyDrawable has to accept the
        // drawable for those requests to take effect.
        selectableBackground.setCallback(this);
        ta.recycle();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        if (selectableBackground.isStateful()) {
            selectableBackground.setState(getDrawableState());
        }

        // Redraws so that a new state, such as pressed, shows in the overlay that onDraw paints.
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == selectableBackground || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // bounds stays zero-sized until onSizeChanged first runs, so the overlay is not visible
        // before then.
        selectableBackground.setBounds(bounds);
        selectableBackground.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        bounds.set(0, 0, w, h);
    }
}
