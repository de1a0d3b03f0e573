/*
 * Draws a filled colour swatch inside its padding, with an optional solid border ring and a
 * checkerboard under the fill so that translucent colours let it show through. The constructor
 * reads colour, border colour and stroke width from styled attributes. onSizeChanged turns size,
 * padding and border width into two rectangles and a sized checkerboard, and onDraw paints them in
 * order. setBorderWidth reruns that geometry once the view has a size, while the colour setters
 * only request a redraw.
 */
package com.bralavo.widget.color;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.fenlanix.internal.AppContext;
import com.fenlanix.internal.CheckerboardDrawable;
import com.fenlanix.internal.ColorAttributes;
import com.fenlanix.internal.Action;
import com.fenlanix.internal.ResourceUtils;
import com.fenlanix.internal.StyleableLoader;

public class ColorBox extends View
{
    /**
     * Static, so the value written by the most recently constructed ColorBox applies to all
     * instances.
     */
    private static float density = 1.0f;
    
    private final Action updater = AppContext.getService();
    private Paint borderPaint = new Paint();
    private Paint fillPaint = new Paint();
    private RectF innerRect;
    private RectF outerRect;
    
    private float borderWidth;
    private int borderColor;
    private int color;
    private CheckerboardDrawable checkerboard;
    
    public ColorBox( Context context )
    {
        this( context, null );
    }
    
    public ColorBox( Context context, AttributeSet attrs )
    {
        this( context, attrs, 0 );
    }
    
    public ColorBox( Context context, AttributeSet attrs, int defStyle )
    {
        super( context, attrs, defStyle );
        density = ResourceUtils.getDensity();
        ColorAttributes attr = StyleableLoader.getInstance( ColorAttributes.class );
        // defStyle is passed as the default style attribute, with no default style resource. The
        // array is recycled once the three values are read.
        TypedArray a = context.obtainStyledAttributes( attrs, attr.sortedValues, defStyle, 0 );
        setColor( attr.getPrimaryColor( a ) );
        setBorderColor( attr.getSecondaryColor( a ) );
        // During construction outerRect is still null, so this call only stores the width, and the
        // geometry waits for onSizeChanged.
        setBorderWidth( attr.getStrokeWidth( a ) );
        a.recycle();
    }
    
    public int getBorderColor()
    {
        return borderColor;
    }
    
    public float getBorderWidth()
    {
        return borderWidth;
    }
    
    public int getColor()
    {
        return color;
    }
    
    @Override
    protected void onDraw( Canvas canvas )
    {
        RectF r = innerRect;
        // The border is the whole outer rectangle filled. The checkerboard and fill then cover the
        // inner part, leaving a ring borderWidth wide. Drawing the border later would hide the
        // swatch.
        if ( borderWidth > 0 ) {
            borderPaint.setColor( borderColor );
            canvas.drawRect( outerRect, borderPaint );
        }
        if ( checkerboard != null ) {
            checkerboard.draw( canvas );
        }
        fillPaint.setColor( color );
        updater.execute();
        canvas.drawRect( r, fillPaint );
    }
    
    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
    {
        // Takes the spec sizes whatever the mode, so wrap_content fills the space offered rather
        // than shrinking.
        setMeasuredDimension( MeasureSpec.getSize( widthMeasureSpec ), MeasureSpec.getSize( heightMeasureSpec ) );
    }
    
    @Override
    protected void onSizeChanged( int width, int height, int oldWidth, int oldHeight )
    {
        super.onSizeChanged( width, height, oldWidth, oldHeight );
        outerRect = new RectF();
        outerRect.left = getPaddingLeft();
        outerRect.right = width - getPaddingRight();
        outerRect.top = getPaddingTop();
        outerRect.bottom = height - getPaddingBottom();
        // Example: a 100 by 60 view with padding 4 and border 2 gives an outer rectangle from 4,4
        // to 96,56 and an inner one from 6,6 to 94,54.
        innerRect = new RectF( outerRect.left + borderWidth, outerRect.top + borderWidth, outerRect.right - borderWidth,
                outerRect.bottom - borderWidth );
        // The size argument scales with density, so 5 becomes 10 at density 2. The bounds are the
        // inner rectangle rounded to whole pixels.
        checkerboard = new CheckerboardDrawable( (int)( 5 * density ) );
        checkerboard.setBounds( Math.round( innerRect.left ), Math.round( innerRect.top ), Math.round( innerRect.right ),
                Math.round( innerRect.bottom ) );
    }
    
    public void setBorderColor( int borderColor )
    {
        this.borderColor = borderColor;
        invalidate();
    }
    
    public void setBorderWidth( float borderWidth )
    {
        this.borderWidth = borderWidth;
        // Once laid out, the inner rectangle and checkerboard take the new inset at once.
        if ( outerRect != null ) {
            onSizeChanged( getWidth(), getHeight(), getWidth(), getHeight() );
        }
        invalidate();
    }
    
    public void setColor( int color )
    {
        this.color = color;
        invalidate();
    }
}
