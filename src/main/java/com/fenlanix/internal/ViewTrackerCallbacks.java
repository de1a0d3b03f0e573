/*
 * Forwards image-tracker events for a gallery's views to its client adapter when that adapter is a
 * ManagedAdapter, then invalidates the gallery so it redraws. Null views and other adapters are
 * ignored. A loaded view triggers refresh, a cleared one onLoadEnd and a failed one onLoadStart.
 */
package com.fenlanix.internal;

import android.view.View;

final class ViewTrackerCallbacks implements ViewTracker.ViewCallback 
{
	final ReflectionGallery gallery;

	ViewTrackerCallbacks( ReflectionGallery gallery ) { 
		this.gallery = gallery;
	}

	@Override
	public final void onViewLoaded( View view )
	{
		if( view == null ) 
		{
			return;	
		}

		if( gallery.wrapperAdapter != null && gallery.wrapperAdapter.wrapsManagedAdapter() )
		{
			// The cast holds because wrapsManagedAdapter has just checked the type.
			ManagedAdapter adapter = (ManagedAdapter)gallery.wrapperAdapter.getAdapter();

			if( adapter != null )
			{
				adapter.refresh();
				gallery.invalidate();
			}
		}
	}

	@Override
	public final void onViewCleared( View view )
	{
		if( view == null )
		{
			return;
		}

		if( gallery.wrapperAdapter != null && gallery.wrapperAdapter.wrapsManagedAdapter() )
		{
			ManagedAdapter adapter = (ManagedAdapter)gallery.wrapperAdapter.getAdapter();

			if( adapter != null )
			{
				adapter.onLoadEnd();
				gallery.invalidate();
			}
		}
	}

	@Override
	public final void onViewFailed( View view ) 
	{
		if( view == null )
		{
			return;
		}

		if( gallery.wrapperAdapter != null && gallery.wrapperAdapter.wrapsManagedAdapter() )
		{
			ManagedAdapter adapter = (ManagedAdapter)gallery.wrapperAdapter.getAdapter();

			if( adapter != null )
			{
				adapter.onLoadStart();
				gallery.invalidate();
			}
		}
	}
}
