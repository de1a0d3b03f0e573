/*
 * Groups three small app bar views as static nested classes: a plain image button, a progress
 * container that starts hidden and tracks an overlay view and its id, and a horizontal title row
 * that finds its text and logo children once inflation finishes. View ids are resolved through
 * ResourceUtils into static fields when each class loads, so every instance shares them. The
 * title's getters return its child views only after onFinishInflate has run.
 */
package com.bralavo.widget.appbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlanix.internal.IdAttributes;
import com.fenlanix.internal.ResourceType;
import com.fenlanix.internal.StyleableLoader;
import com.fenlanix.internal.ResourceUtils;

public final class AppBarActions
{
    /**
     * Shared by every ActionProgress: any overlay view passed in without an id receives this one,
     * so several such views can end up carrying the same id.
     */
    private static final int defaultOverlayId = ResourceUtils.getViewId( ResourceType.Id.defaultOverlay );
    
    /**
     * Only forwards its constructors to ImageButton, so it can be built in code or inflated from
     * XML with or without a default style attribute.
     */
    public static class ActionButton extends ImageButton
    {
        public ActionButton( Context context )
        {
            super( context );
        }
        
        public ActionButton( Context context, AttributeSet attrs )
        {
            super( context, attrs );
        }
        
        public ActionButton( Context context, AttributeSet attrs, int defStyle )
        {
            super( context, attrs, defStyle );
        }
    }
    
    public static class ActionProgress extends FrameLayout
    {
        private int overlayId;
        private View overlayView;
        
        public ActionProgress( Context context )
        {
            this( context, null );
        }
        
        public ActionProgress( Context context, AttributeSet attrs )
        {
            this( context, attrs, 0 );
        }
        
        public ActionProgress( Context context, AttributeSet attrs, int defStyle )
        {
            super( context, attrs, defStyle );
            // Runs after the superclass constructor has applied any XML visibility, so the view
            // starts hidden whatever the layout says.
            setVisibility( View.GONE );
            IdAttributes attr = StyleableLoader.getInstance( IdAttributes.class );
            TypedArray a = context.obtainStyledAttributes( attrs, attr.sortedValues );
            // The initial overlay id comes from the XML attributes, and setOverlayView replaces
            // it.
            overlayId = attr.getResourceId( a );
            a.recycle();
        }
        
        /**
         * Keeps overlayId in step with the given view. A view that lacks an id is changed in
         * place, so the caller's own view gains the fallback id.
         */
        public void setOverlayView( View view )
        {
            overlayView = view;
            if ( view != null ) {
                int resourceId = view.getId();
                // Views without an id get a fallback one so they can be referenced
                if ( resourceId == View.NO_ID ) {
                    resourceId = defaultOverlayId;
                    view.setId( resourceId );
                }
                overlayId = resourceId;
            } else {
                // NO_ID means no overlay; passing null clears both the view and the id.
                overlayId = View.NO_ID;
            }
        }
    }
    
    public static class ActionTitle extends LinearLayout
    {
        private static final int textViewId = ResourceUtils.getViewId( ResourceType.Id.titleText );
        private static final int logoViewId = ResourceUtils.getViewId( ResourceType.Id.titleLogo );
        
        private TextView textView;
        private ImageView logoView;
        
        public ActionTitle( Context context )
        {
            this( context, null );
        }
        
        public ActionTitle( Context context, AttributeSet attrs )
        {
            super( context, attrs );
            setOrientation( HORIZONTAL );
        }
        
        public ImageView getLogoView()
        {
            return logoView;
        }
        
        public TextView getTextView()
        {
            return textView;
        }
        
        @Override
        protected void onFinishInflate()
        {
            super.onFinishInflate();
            // findViewById searches the whole subtree and returns null when nothing matches, which
            // makes the getters return null. A match of the wrong type throws ClassCastException
            // here.
            textView = (TextView)findViewById( textViewId );
            logoView = (ImageView)findViewById( logoViewId );
        }
    }
}
