/*
 * Gallery that puts every item view from the client adapter inside a ReflectionItemView and gives
 * each child a matrix from the abstract applyTransformation. setAdapter wraps the client adapter
 * in GalleryAdapter. Its getView reuses views from its own ViewRecycler, which keeps active and
 * scrap views keyed by position, while IGNORE_ITEM_VIEW_TYPE keeps the Gallery out of the reuse.
 * Detached children are fed into that recycler. When the client adapter is a ManagedAdapter, views
 * leaving the recycler have their image requests cancelled through ViewImageManager. Item
 * listeners are wrapped so callers receive the unwrapped item view.
 */
package com.fenlanix.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for Gallery views that wrap their items in reflected item views and apply
 * static transformations to them.
 */
public abstract class ReflectionGallery extends Gallery implements AbsListView.RecyclerListener, ScrollControls.ScrollControl
{
	/**
	 * Horizontal centre of the content area between the paddings, recomputed in onSizeChanged;
	 * subclasses measure item offsets from it.
	 */
	protected int centerX;

	/**
	 * True only while ViewRecycler.clearArrays removes a view, so removeDetachedView acts on those
	 * calls and ignores all others.
	 */
	private boolean detaching = false;

	/**
	 * Scratch list reused by detachViewsFromParent to hold the children before super detaches
	 * them.
	 */
	protected final List<View> detachedViews = new ArrayList<View>();
	/**
	 * Executed at the start of every dispatchDraw.
	 */
	private final Action drawTracker = AppContext.getService();

	private int effectType;
	private float effectStrength;

	private boolean reflected;
	private float reflectionStrength;
	private float reflectionHeightFactor;
	private int floorGap;

	/**
	 * Shared by all children, so applyTransformation has to save and restore it around each item.
	 */
	protected Camera camera = new Camera();

	GalleryAdapter wrapperAdapter;

	ViewRecycler viewRecycler;

	AdapterView.OnItemSelectedListener onItemSelectedListener;
	AdapterView.OnItemClickListener onItemClickListener;
	AdapterView.OnItemLongClickListener onItemLongClickListener;

	private float maxFlingVelocity;

	private boolean scrollingDisabled;
	private final ViewImageManager imageManager;

	public ReflectionGallery( Context context ) {		
		this( context, null );
	}


	public ReflectionGallery( Context context, AttributeSet attrs ) {
		this( context, attrs, android.R.attr.galleryStyle );
	}

	public ReflectionGallery( Context context, AttributeSet attrs, int defStyle ) {
		super( context, attrs, defStyle );

		// Without this, getChildStaticTransformation is not called and applyTransformation has no
		// effect.
		setStaticTransformationsEnabled( true );

		//Size of zero means no limit
		maxFlingVelocity = 0;

		imageManager = new ViewImageManager( new ViewTrackerCallbacks( this ) );
		
		// Called last, after the image manager exists; an override in a subclass runs before that
		// subclass's constructor body and field initializers.
		readStyledAttributes( context, attrs, defStyle );
	} 

	/**
	 * Example: width 1000 with paddings 20 and 40 gives 940 / 2 + 20 = 490.
	 */
	private int getCenterOfGalleryFlow()
	{
		int l = getPaddingLeft();
		int r = getPaddingRight();
		int w = getWidth();
		int cvWidth = w - l - r;
		return ( cvWidth / 2 ) + l;
	}

	public void readStyledAttributes( Context context, AttributeSet attrs, int defStyle ) 
	{
		ReflectionGalleryAttributes attr = StyleableLoader.getInstance( ReflectionGalleryAttributes.class );
		TypedArray a = context.obtainStyledAttributes( attrs, attr.sortedValues, defStyle, 0 );

		setEffectType          ( attr.getPosition     ( a ) );
		setEffectStrength      ( attr.getOffset       ( a ) );
		setReflected           ( attr.getEnabled      ( a ) );
		setFloorGap            ( attr.getBorderWidth  ( a ) );
		setReflectionStrength  ( attr.getCornerRadius ( a ) );
		setReflectionHeightFactor( attr.getShadowAlpha( a ) );

		a.recycle();
	}

	/**
	 * Applies the static transformation of an item view; invoked from getChildStaticTransformation.
	 */
	abstract void applyTransformation( ReflectionItemView interior, Transformation t );

	@Override
	protected void detachViewFromParent( View child ) 
	{
		// Detaching first leaves the child without a parent, so scrapView reports it to the
		// recycler listener.
		super.detachViewFromParent( child );

		if( viewRecycler != null ) 
		{
			viewRecycler.scrapView( child );
		} 
	}

	@Override
	public void detachViewsFromParent( int start, int number )
	{
		int count = getChildCount();

		if( count == 0 || viewRecycler == null ) 
		{
			super.detachViewsFromParent( start, number );
		} 
		else 
		{
			// Children are captured while getChildAt still finds them by index; end is clamped, so
			// start 2 and number 5 with 4 children captures indices 2 and 3.
			int end = Math.min( count, start + number );

			detachedViews.clear();
			for( int i = start; i < end; i++ ) 
			{
				detachedViews.add( getChildAt( i ) );
			}

			super.detachViewsFromParent( start, number );

			if( viewRecycler != null ) 
			{
				for( int i = 0, size = detachedViews.size(); i < size; i++ )
				{
					viewRecycler.scrapView( detachedViews.get( i ) );
				}
			}
		}
	}

	@Override
	protected void dispatchDraw( final Canvas canvas ) 
	{
		drawTracker.execute();
		super.dispatchDraw( canvas );
	}

	@Override
	public SpinnerAdapter getAdapter() 
	{
		// Callers get the client's adapter, not the wrapper; before any setAdapter the base result
		// is returned.
		GalleryAdapter a = wrapperAdapter;

		if( a != null )
		{
			return a.getAdapter();
		}

		return super.getAdapter();
	}

	@Override
	public View getChildAt(int index) {
		if( index < 0 || index >= getChildCount() ) {
			return null;
		}
		return super.getChildAt( index );
	}

	@Override
	protected int getChildDrawingOrder( int childCount, int i ) 
	{
		// get the selected child position, this is the child that should be drawn last
		int lastIndex = indexOfChild( getSelectedView() );
		int order = i;

		// Children from the selected one onward are drawn in reverse, so the selected child comes
		// last and overlaps its neighbours: with 5 children and the selected one at index 2, steps
		// 2, 3 and 4 draw children 4, 3 and 2. With no selected child, step i draws child i.
		if( lastIndex >= 0 ) 
		{
			if( i >= lastIndex ) 
			{
				order = childCount - 1 - (i - lastIndex);
			} 
			else 
			{
				order = super.getChildDrawingOrder( childCount, i );
			}
		}

		return order;
	}

	@Override
	protected boolean getChildStaticTransformation( View interior, Transformation t )
	{
		t.clear();
		t.setTransformationType( Transformation.TYPE_MATRIX );
		// The cast relies on GalleryAdapter.getView returning a ReflectionItemView for every item;
		// returning true makes each child use the matrix built here.
		applyTransformation( (ReflectionItemView)interior, t );
		return true;
	}

	public float getEffectStrength() 
	{
		return effectStrength;
	}

	public int getEffectType() 
	{
		return effectType;
	}

	public int getFloorGap() {
		return floorGap;
	}

	/**
	 * The cache passed to ImageLoader with each request that obtainView starts.
	 */
	public ImageCache getImageCache()
	{
		return imageManager.tracker.imageCache;
	}

	public float getReflectionHeightFactor()
	{
		return reflectionHeightFactor;
	}

	public float getReflectionStrength() {
		return reflectionStrength;
	}

	/**
	 * Returns the selected view, unwrapped from its holder if it is one.
	 *
	 * @return the selected view, or null
	 */
	public View getSelectedWrappedView()
	{
		View view = getSelectedView();

		if( view instanceof WrappedView )	
			view = ( (WrappedView)view ).getWrappedView();

		return view;
	}

	@Override
	public void onDetachedFromWindow() 
	{
		super.onDetachedFromWindow();

		// Clearing removes the recycler's detached views and passes each one to
		// onMovedToScrapHeap, which cancels its image requests; the next getView or setAdapter
		// builds a new recycler.
		if( viewRecycler != null ) 
		{
			viewRecycler.clear();
			viewRecycler = null;
		}

		if( wrapperAdapter != null ) 
			wrapperAdapter.unregisterObserver();

		if( imageManager != null ) {
			imageManager.releaseAll();
		}
	}

	@Override
	public boolean onDown( MotionEvent e )
	{
		if( scrollingDisabled )
		{
			// With scrolling off, a touch on any item but the selected one, or outside all items,
			// is not consumed, so only the selected item can be pressed.
			int position = pointToPosition( (int)e.getX(), (int)e.getY() );

			if( position != getSelectedItemPosition() )
				return false;
		}

		return super.onDown( e );
	}

	@Override
	public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY )
	{
		if( scrollingDisabled )
		{
			// Consumed but ignored, so no fling starts.
			return true;
		}

		float max = maxFlingVelocity;

		// Only the horizontal speed is limited: max 2000 turns -3500 into -2000.
		if( max > 0 )
		{
			velocityX = MathUtils.clamp( velocityX, -max, max );
		}

		return super.onFling( e1, e2, velocityX, velocityY );
	}

	@Override
	public void onMovedToScrapHeap( View view ) 
	{
		// Only managed adapters go through the image manager, so there is nothing to cancel
		// otherwise.
		if( wrapperAdapter != null && wrapperAdapter.wrapsManagedAdapter() )
		{
			View child = view;

			if( view instanceof ReflectionItemView )
			{
				// The client view is the first child, the one getView added to the wrapper.
				child = ( (ReflectionItemView)view ).getChildAt( 0 );
			}

			imageManager.releaseView( child );
		}
	}

	@Override
	public boolean onScroll( MotionEvent e1, MotionEvent e2, float distanceX, float distanceY )
	{
		if( scrollingDisabled )
		{
			return true;
		}

		return super.onScroll( e1, e2, distanceX, distanceY );
	}

	@Override
	protected void onSizeChanged( int w, int h, int oldw, int oldh )
	{
		// getWidth already holds the new width here; centerX is set before the base class handles
		// the change.
		centerX = getCenterOfGalleryFlow();
		super.onSizeChanged( w, h, oldw, oldh );
	}

	@Override
	public void removeDetachedView( View child, boolean animate ) {
		// Ignored unless a ViewRecycler is clearing, so detached children stay held by the
		// recycler when the base Gallery tries to remove them.
		if( detaching ) {
			super.removeDetachedView( child, animate );
		}
	}

	@Override
	public void setAdapter( SpinnerAdapter adapter ) 
	{
		GalleryAdapter a = wrapperAdapter;

		// The wrapper is made once; later calls only swap the client adapter, which also resets
		// the recycler's type arrays.
		if( a == null ) 
		{
			a = new GalleryAdapter( adapter );
			wrapperAdapter = a;
		} 
		else 
		{
			a.setAdapter( adapter );
		}

		super.setAdapter( a );
	}

	public void setEffectStrength( float effectValue )
	{
		effectStrength = effectValue;
	}

	public void setEffectType(int effectType ) 
	{
		this.effectType = effectType;
	}

	public void setFloorGap(int floorGap) {
		this.floorGap = floorGap;
	}

	public void setImageCache( ImageCache provider )
	{
		imageManager.tracker.imageCache = provider;
	}

	public void setMaxFlingVelocity( float value ) {
		maxFlingVelocity = value;
	}

	@Override
	public void setOnItemClickListener( OnItemClickListener listener )
	{
		onItemClickListener = listener;
		// A null listener clears both the stored client listener and the one registered with the
		// Gallery.
		WrappedItemClickListener l = listener != null ? new WrappedItemClickListener( this ) : null;
		super.setOnItemClickListener( l );
	}

	@Override
	public void setOnItemLongClickListener( OnItemLongClickListener listener )
	{
		onItemLongClickListener = listener;
		WrappedItemLongClickListener l = listener != null ? new WrappedItemLongClickListener( this ) : null;
		super.setOnItemLongClickListener( l );
	}

	@Override
	public void setOnItemSelectedListener( OnItemSelectedListener listener )
	{
		onItemSelectedListener = listener;
		WrappedItemSelectedListener l = listener != null ? new WrappedItemSelectedListener( this ) : null;
		super.setOnItemSelectedListener( l );
	}

	/**
	 * Reflection settings reach item views only when getView creates a new ReflectionItemView;
	 * existing item views keep their old values.
	 */
	public void setReflected(boolean value) 
	{
		this.reflected = value;
	}

	public void setReflectionHeightFactor( float height )
	{
		reflectionHeightFactor = MathUtils.clamp( height, 0f, 1f );
	}

	public void setReflectionStrength( float strength ) {
		reflectionStrength = MathUtils.clamp( strength, 0f, 1f );
	}

	@Override
	public void setScrollingEnabled( boolean flag ) 
	{
		scrollingDisabled = !flag;
	}

	/**
	 * The adapter handed to the Gallery; it builds the ReflectionItemView wrappers and does the
	 * view reuse itself.
	 */
	final class GalleryAdapter extends SpinnerAdapterWrapper
	{
		public GalleryAdapter( SpinnerAdapter adapter ) 
		{
			super( adapter );
		}

		@Override
		protected DataSetObserver createObserver()
		{
			// Passes client data changes on to the wrapper's own observers; on invalidation it
			// also drops every cached item view.
			return new DataSetObserver() {

				@Override
				public void onChanged() 
				{
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated()
				{
					notifyDataSetInvalidated();

					if( viewRecycler != null ) 
						viewRecycler.clear();
				}
			};
		}

		boolean wrapsManagedAdapter()
		{
			return getAdapter() instanceof ManagedAdapter;
		}

		/**
		 * Returns IGNORE_ITEM_VIEW_TYPE so that the Gallery does not recycle the views;
		 * recycling is done by the {@link ViewRecycler}.
		 * 
		 * @return IGNORE_ITEM_VIEW_TYPE
		 */
		@Override
		public final int getItemViewType( int position ) 
		{
			return Adapter.IGNORE_ITEM_VIEW_TYPE;
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent ) 
		{
			// Types come from the client adapter and index the recycler arrays, so they must stay
			// below its getViewTypeCount.
			int type = getAdapter().getItemViewType( position );

			if( convertView == null ) 
			{
				if( viewRecycler == null ) 
				{
					int typeCount = getAdapter().getViewTypeCount();
					ensureRecycler( typeCount );
				}

				// Reuse order: the active view already registered for this position, then a
				// scrapped one for the same position, and otherwise a new wrapper.
				ViewRecycler recycler = viewRecycler;
				convertView = recycler.activeViews[ type ].get( position );

				if( convertView != null ) 
				{
					recycler.activeViews[ type ].delete( position );
				} 
				else 
				{
					convertView = recycler.scrapViews[ type ].get( position );

					if( convertView != null ) 
					{
						recycler.scrapViews[ type ].remove( position );
					}

					// scrap the active views lying on the far side of the visible range
					int firstIndex = ReflectionGallery.this.getFirstVisiblePosition();
					int lastIndex = ReflectionGallery.this.getLastVisiblePosition();
					SparseArray<View> activeItemViews = recycler.activeViews[ type ];
					int active = activeItemViews.size();

					// With visible positions 3 to 7, a request for 8 scraps active views keyed
					// below 2, a request for 2 scraps those keyed above 8, and requests for 3 to 7
					// scrap nothing. The loop walks from the end because scrapView removes entries
					// from this same array.
					for( int i = active - 1; i >= 0; i-- )
					{
						int key = activeItemViews.keyAt( i );
						boolean scrap = false;

						if( position > lastIndex )
						{
							scrap = key < firstIndex - 1;
						}
						else if( position < firstIndex )
						{
							scrap = key > lastIndex + 1;
						}

						if( scrap ) 
						{
							recycler.scrapView( activeItemViews.valueAt( i ) );
						}
					}
				}
			}

			ReflectionItemView root;

			if( convertView == null ) 
			{
				root = new ReflectionItemView( getContext() ) ;
				root.setReflected( reflected );
				root.setReflectionStrength( reflectionStrength );
				root.setReflectionHeightFactor( reflectionHeightFactor );
				root.setFloorGap( floorGap );
			}
			else 
			{
				root = (ReflectionItemView)convertView;
			}

			// The client view lives at child 0; it is offered to the client adapter as the
			// convertView and replaced only when the adapter returns a different view.
			View oldView = root.getChildAt( 0 );
			View newView = null;

			if( getAdapter() instanceof ManagedAdapter )
			{
				ManagedAdapter adapter = (ManagedAdapter)getAdapter();
				// Routed through the image manager so the image requests made for this view are
				// recorded and started.
				newView = imageManager.obtainView( adapter, position, oldView, null );
			}
			else
			{
				newView = getAdapter().getView( position, oldView, null );
			}

			if( root != null && oldView != newView ) 
			{
				if( oldView != null ) 
				{
					root.removeView( oldView );
				}

				if( newView != null ) 
				{
					root.addView( newView );
				}
			}

			// register the root ReflectionItemView as the active view for this position
			viewRecycler.activeViews[ type ].put( position, root );
			return root;
		}

		@Override
		public int getViewTypeCount() 
		{
			// The Gallery sees a single view type; the client's types are kept apart in
			// ViewRecycler instead.
			return 1;
		}

		@Override
		public void setAdapter( SpinnerAdapter adapter ) 
		{
			super.setAdapter( adapter );

			int typeCount = getAdapter().getViewTypeCount();
			// Resizing the recycler first clears the views it held for the previous adapter.
			ensureRecycler( typeCount );
		}

		private void ensureRecycler( int typeCount )
		{
			if( viewRecycler == null )
			{
				viewRecycler = new ViewRecycler( typeCount );
			} 
			else
			{
				viewRecycler.setViewTypeCount( typeCount );
			}

			// Sends recycled and cleared views back to the gallery's onMovedToScrapHeap.
			viewRecycler.recyclerListener = ReflectionGallery.this;
		}
	}

	/*
	 * Tracks the item views the gallery has allocated, per view type, as active and scrap views.
	 */
	public final class ViewRecycler 
	{
		/**
		 * Per view type, views keyed by adapter position: active views are in use, while scrap
		 * views have been detached and wait for reuse at the same position.
		 */
		SparseArray<View> activeViews[]; 		
		SparseArray<View> scrapViews[]; 

		public android.widget.AbsListView.RecyclerListener recyclerListener;

		public ViewRecycler( int typeCount ) 
		{
			if( typeCount <= 0 )
			{
				throw new IllegalArgumentException( "Can't have a viewTypeCount < 1" );
			}

			setViewTypeCount( typeCount );
		}

		private void clearArrays( SparseArray<View>[] arrays )
		{
			if( arrays == null || arrays.length == 0 ) return;

			for( SparseArray<View> array : arrays )
			{
				int j = array.size();

				for( int k=0; k<j; k++ )
				{
					View v = array.valueAt( k );

					if( v != null ) 
					{
						// The flag lets this call through the gallery's removeDetachedView
						// override; the listener then cancels the view's image requests.
						detaching = true;
						removeDetachedView( v, true );
						detaching = false;

						if( recyclerListener != null )
						{
							recyclerListener.onMovedToScrapHeap( v );
						}
					}
				}

				array.clear();
			}
		}

		public final void clear() 
		{
			clearArrays( activeViews );
			clearArrays( scrapViews );
		}

		public final void setViewTypeCount( int count ) 
		{
			// Old views are released before the arrays are replaced.
			if( activeViews != null || scrapViews != null ) 
			{
				clear();
			}

			activeViews = new SparseArray[ count ];
			scrapViews = new SparseArray[ count ];

			for( int i = 0; i < count; i++ ) 
			{
				activeViews[ i ] = new SparseArray<View>();
				scrapViews[ i ] = new SparseArray<View>();
			}
		}

		/**
		 * Scrap the view. To be efficient, this should be detached from the parent view.
		 */
		public final void scrapView( View view ) 
		{
			if( view == null )
			{
				return;
			}
			
			int type = -1;
			int index = type;
			int typeCount = activeViews.length;
			
			// Searches the active views of every type; when the view is found, it moves to scrap
			// under the same position.
			for( int i = 0; i < typeCount; i++ )
			{
				SparseArray<View> active = activeViews[ i ];
				type = i;
				
				int valueIndex = active.indexOfValue( view );				

				if( valueIndex >= 0 )
				{
					index = active.keyAt( valueIndex );
					break;
				}
			}

			// A view that is not found leaves index at -1, so nothing moves.
			if( type >= 0 && index >= 0 ) 
			{
				scrapViews[ type ].put( index, view );
				activeViews[ type ].remove( index );
			}

			// The listener hears of every view without a parent, whether or not it was found among
			// the active views.
			if( recyclerListener != null && view.getParent() == null ) 
			{
				recyclerListener.onMovedToScrapHeap( view );
			}
		}
	}
}
