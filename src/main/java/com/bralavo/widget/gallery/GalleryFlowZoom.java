/*
 * Exposes CoverFlow under this name through its three standard view constructors, each passing its
 * arguments straight to the matching CoverFlow constructor, and adds no behavior.
 */
package com.bralavo.widget.gallery;

import android.content.Context;
import android.util.AttributeSet;

import com.fenlanix.internal.CoverFlow;

public class GalleryFlowZoom extends CoverFlow {

    public GalleryFlowZoom(Context context) {
        super(context);
    }

    public GalleryFlowZoom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryFlowZoom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
