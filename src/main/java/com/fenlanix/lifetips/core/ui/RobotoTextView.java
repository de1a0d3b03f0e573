/*
 * A TextView that sets its font from the integer "typeface" layout attribute, which it resolves
 * through Typefaces.getTypeface. Each constructor calls applyTypeface after super.
 */
package com.fenlanix.lifetips.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fenlanix.lifetips.tcta.R;
import com.fenlanix.internal.Typefaces;

public class RobotoTextView extends TextView {

    public RobotoTextView(final Context context) {
        super(context);
        applyTypeface(context, null, 0);
    }

    public RobotoTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context, attrs, 0);
    }

    public RobotoTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface(context, attrs, defStyle);
    }

    private void applyTypeface(final Context context, final AttributeSet attrs, final int defStyle) {
        int typeface = 0;
        // In the layout editor no typeface is set, so previews keep the default font.
        if (!isInEditMode()) {
            if (attrs != null) {
                TypedArray ta = context.obtainStyledAttributes(attrs,
                        R.styleable.RobotoTextView, defStyle, 0);
                // With no attrs or no attribute set, code 0 is passed on to Typefaces.
                typeface = ta.getInt(R.styleable.RobotoTextView_typeface, 0);
                // The TypedArray is shared and must be recycled once it has been read.
                ta.recycle();
            }
            setTypeface(Typefaces.getTypeface(context, typeface));
        }

    }
}
