/*
 * Cover-flow variant of ReflectionGallery: each item is pushed back along the camera's z-axis and
 * turned about a vertical axis, in proportion to how far its centre lies from the gallery centre.
 * Four extra settings come from styled attributes, and applyTransformation turns them into a
 * per-item matrix through the gallery's shared Camera.
 */
package com.fenlanix.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.animation.Transformation;

public class CoverFlow extends ReflectionGallery 
{
	/**
	 * These fields are set by readStyledAttributes while the base constructor runs; they have no
	 * initializers, which would otherwise reset them once super returns.
	 */
	private int cameraZ;
	private float effectDistanceFactor;
	private int maxRotationAngle;
	private int rotationAxisMode;
	
	public CoverFlow( Context context ) {
		super( context, null );
	}

	public CoverFlow( Context context, AttributeSet attrs ) { 
        super( context, attrs, android.R.attr.galleryStyle );
	}

	public CoverFlow( Context context, AttributeSet attrs, int defStyle ) {
		super( context, attrs, defStyle );
	}

	/**
	 * Runs from the ReflectionGallery constructor before this class's constructor body, reading
	 * the base attributes first and then this class's four values.
	 */
	@Override
	public final void readStyledAttributes( Context context, AttributeSet attrs, int defStyle )
	{		
		super.readStyledAttributes( context, attrs, defStyle );

		CoverFlowAttributes attr = StyleableLoader.getInstance( CoverFlowAttributes .class );
		TypedArray a = context.obtainStyledAttributes( attrs, attr.sortedValues, defStyle, 0 );

		setCameraZ             ( attr.getMaxLines  ( a ) );
		setMaxRotationAngle    ( attr.getGravity   ( a ) );
		setEffectDistanceFactor( attr.getAlpha     ( a ) );
		setRotationAxisMode    ( attr.getAnimation ( a ) );
		
		a.recycle();
	}

	int getCameraZ()
	{
		return cameraZ;
	}

	public float getEffectDistanceFactor() 
	{
		return effectDistanceFactor;
	}
	
	public int getMaxRotationAngle() 
	{
		return maxRotationAngle;
	}

	public int getRotationAxisMode() 
	{
		return rotationAxisMode;
	}

	protected void setCameraZ( int value ) 
	{
		cameraZ = value;
	}

	public void setEffectDistanceFactor( float effectDistanceFactor ) 
	{
		this.effectDistanceFactor = effectDistanceFactor;
	}

	public void setMaxRotationAngle( int value ) 
	{
		maxRotationAngle = value;
	}

	public void setRotationAxisMode( int value ) 
	{
		this.rotationAxisMode = value;
	}

	@Override
	public final void applyTransformation( ReflectionItemView interior, Transformation t )
	{
		int cvX = centerX;
		int ivW = interior.getWidth();
		int ivL = interior.getLeft();		
		int itemCenterX = ( ivW / 2 ) + ivL;
		// Signed distance of the item centre from centerX, in units of centerX times the factor,
		// clamped below to [-1, 1]: centerX 500, item centre 750 and factor 1 give 0.5.
		float diffXEff = ( itemCenterX - cvX ) / ( cvX * getEffectDistanceFactor() );

		Matrix mat = t.getMatrix();
		int ivH     = interior.getHeight();
		int w       = interior.getWidth();
		int refH    = interior.getReflectionTop();
		float halfW = w * 0.5f;
		float halfH = refH * 0.5f;

		diffXEff = MathUtils.clamp( diffXEff, -1f, 1f );

		float alphaInterp = Math.abs( diffXEff );		
		int effType = getEffectType();
		interior.setEffectType( effType );
		
		if( effType != 0 )
		{
			float effStr = getEffectStrength()*alphaInterp;
			interior.setEffectStrength( effStr );
		}
		
		// With that 0.5, cameraZ 200 pushes the item back 100 units, and maxRotationAngle 60 turns
		// it 30 degrees, negated for items left of centre.
		float transZ = getCameraZ()*alphaInterp;
		// Saving and restoring keeps the shared camera unchanged from one item to the next; the
		// matrix is copied out before the restore.
		camera.save();
		
		camera.translate( 0f, 0f, transZ );
		
		float maxRotAng = getMaxRotationAngle();
		int rotAng = -1;
		boolean useMaxRot = Math.abs( maxRotAng ) > 0;
		
		if( useMaxRot )
		{
			if( diffXEff < 0 )
			{
				rotAng = (int)( rotAng*alphaInterp*getMaxRotationAngle() );
			} 
			else
			{
				rotAng = (int)( alphaInterp*getMaxRotationAngle() );
			}
			
			int mode = rotationAxisMode;
			
			// Mode 1 shifts the axis by half the width toward the side given by the sign of the
			// angle; any mode other than 0 or 1 adds no rotation, only the z translation.
			switch( mode )
			{
			case 0:
				camera.rotateY( rotAng );
				break;
			case 1:
				// rotate around the item's outer edge
				float dx = rotAng > 0 ? halfW : -halfW;
				camera.translate( dx, 0f, 0f );
				camera.rotateY( rotAng );
				camera.translate( -dx, 0f, 0f );
				break;
			}

		}
		
		camera.getMatrix( mat );
		camera.restore();

		// Moves the pivot from the item's top-left corner to the middle of its width and of the
		// part above its reflection.
		mat.preTranslate( -halfW, -halfH );
		mat.postTranslate( halfW, halfH );
	}
}
