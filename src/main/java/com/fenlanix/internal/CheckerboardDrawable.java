/*
 * Draws a white and light-grey checkerboard. The cells are painted once into a bitmap the size of
 * the bounds, and that cached bitmap is scaled onto the bounds on every draw. onBoundsChange works
 * out the row and column counts from the cell size and recycles the cache, so the next draw
 * rebuilds it for the new size. Alpha and colour filters are not supported and throw.
 */
package com.fenlanix.internal;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class CheckerboardDrawable extends Drawable 
{
	/**
	 * Messages for the UnsupportedOperationException thrown by setAlpha and setColorFilter,
	 * decoded once when the class loads.
	 */
	private static final String alphaErrorMessage = StringPacker.decode( new long[] {
		3036369275434796885L, 8646523648835583449L, 305471800522808942L, -6551599272290129823L
	} );
	private static final String colorFilterErrorMessage = StringPacker.decode( new long[] {
		2605270664596793689L, -5427183035210008432L, 1142260036826594343L,
		1811712854597341598L, -6368871786062551635L
	} );
	private Paint bitmapPaint;
	private Paint darkPaint;
	private Paint lightPaint;
	/**
	 * Side of each square cell in pixels; the constructor always overwrites this default, and it
	 * must not be zero because onBoundsChange divides by it.
	 */
	private int cellSize = 10;
	private Bitmap bitmap;
	private int columns;
	private int rows;

	public CheckerboardDrawable( int size )
	{
		bitmapPaint = new Paint();
		lightPaint = new Paint();
		darkPaint = new Paint();
		cellSize = size;
		
		lightPaint.setColor( Color.WHITE );
		darkPaint.setColor( 0xFFCBCBCB );
	}

	@Override
	public void draw( Canvas canvas )
	{
		if( bitmap == null || bitmap.isRecycled() )
		{
			if( getBounds().width() > 0 && getBounds().height() > 0 )
			{
				// Built lazily on the first draw after a bounds change, then reused by every later
				// draw until onBoundsChange recycles it.
				bitmap = Bitmap.createBitmap(getBounds().width(), getBounds().height(), Bitmap.Config.ARGB_8888);
				Canvas cv = new Canvas(bitmap);
				Rect r = new Rect();
				// The top-left cell is painted white, and colours alternate along each row.
				boolean odd = true;
				int max = rows;
				int maxj = columns;
				 
				// Both loops run to the count inclusive, one cell past it, so a partial last cell
				// is still painted: width 105 with cellSize 10 gives 10 columns and cells starting
				// at x 0 through 100, the last one clipped at 105.
				for( int i=0; i<=max; i++ )
				{
					// each row starts with the opposite colour of the previous one
					boolean cellOdd = odd;
					for( int j=0; j<=maxj; j++ )
					{
						r.top = i*cellSize;
						r.left = j*cellSize;
						r.bottom = r.top + cellSize;
						r.right = r.left + cellSize;
						cv.drawRect( r, cellOdd ? lightPaint : darkPaint );
						cellOdd = !cellOdd;
					}
					odd = !odd;
				}
			}
		}
		
		//draws the cached image onto the canvas; with empty bounds there is none yet
		if( bitmap != null )
		{
			canvas.drawBitmap( bitmap, null, getBounds(), bitmapPaint );
		}
	}

	@Override
	public int getOpacity()
	{
		return PixelFormat.UNKNOWN;
	}

	@Override
	protected void onBoundsChange(Rect bounds)
	{
		super.onBoundsChange( bounds );
		int h = bounds.height();

		columns = (int)Math.ceil( bounds.width() / cellSize );
		rows = (int)Math.ceil( h / cellSize );

		if( bitmap != null )
		{
			bitmap.recycle();
			bitmap = null;
		}
	}

	@Override
	public void setAlpha( int alpha )
	{
		throw new UnsupportedOperationException( alphaErrorMessage );	
	}

	@Override
	public void setColorFilter( ColorFilter cf )
	{
		throw new UnsupportedOperationException( colorFilterErrorMessage );	
	}
}
