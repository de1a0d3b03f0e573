/*
 * Starts and cancels image loads for item views built by a ManagedAdapter, keeping each view's
 * requests in tracker.viewRequests. obtainView binds tracker.state to the position and view and
 * lets the adapter report the view. It then records each request left in state.pending under its
 * view and hands it to ImageLoader with the tracker's cache and state.params. releaseView and
 * releaseAll cancel recorded requests whose view is still reachable, and drop them.
 */
package com.fenlanix.internal;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.params.HttpParams;

public final class ViewImageManager 
{
	public final ViewTracker tracker;

	public ViewImageManager( ViewTracker.ViewCallback callback ) 
	{ 
		tracker = new ViewTracker( callback );
	}

	public final View obtainView( ManagedAdapter adapter, int position, View oldView, ViewGroup parent ) 
	{	
		View newView = adapter.getView( position, oldView, parent );

		// Negative positions skip tracking, so the view comes back with no loads started.
		if( position >= 0 )
		{
			// state is bound before notifyViewObtained so that requests made during it are
			// collected. It is only unbound when some were collected.
			tracker.state.reset( position, newView );
			ViewTracker.ViewState state = tracker.state;
			adapter.notifyViewObtained();

			// start loading the requests made while the view was obtained
			if( ( state.pending != null ? state.pending.size() : 0 ) > 0 )
			{
				if( state.pending != null && state.pending.size() > 0 )
				{
					for( ViewTracker.ViewRequest req : state.pending )
					{
						HttpParams params = state.params;

						// Requests whose view has been collected, or that arrive while the tracker
						// has no listener, are neither recorded nor loaded.
						if( req != null && req.viewRef != null && req.viewRef.get() != null && tracker.listener != null )
						{
							View view = req.viewRef.get();
							Set<ViewTracker.ViewRequest> requests = tracker.viewRequests.get( view );

							if( requests == null )
							{
								requests = new HashSet<ViewTracker.ViewRequest>();
								tracker.viewRequests.put( view, requests );
							}

							requests.add( req );
							ImageLoader.getInstance().load( req, tracker.imageCache, params );
						}
					}
				}

				state.reset( -1, null );
			}
		}

		return newView;
	}

	public final void releaseAll()
	{
		// Entries are removed through the iterators, emptying every set and then the map itself.
		Iterator<Map.Entry<View,Set<ViewTracker.ViewRequest>>> entryIterator = tracker.viewRequests.entrySet().iterator();
		while( entryIterator.hasNext() )
		{
			Set<ViewTracker.ViewRequest> requests = entryIterator.next().getValue();
			Iterator<ViewTracker.ViewRequest> requestIterator = requests.iterator();

			while( requestIterator.hasNext() )
			{
				ViewTracker.ViewRequest req = requestIterator.next();

				if( req.viewRef != null && req.viewRef.get() != null )
				{
					ImageLoader.getInstance().cancel( req );
				}

				requestIterator.remove();
			}

			entryIterator.remove();
		}
	}

	public final void releaseView( View view )
	{
		Set<ViewTracker.ViewRequest> requests = tracker.viewRequests.get( view );

		// The emptied set stays in the map under the view and is reused by the next obtainView for
		// it.
		if( requests != null && requests.size() > 0 ) 
		{
			Iterator<ViewTracker.ViewRequest> i = requests.iterator();

			while( i.hasNext() )
			{
				ViewTracker.ViewRequest req = i.next();

				if( req.viewRef != null && req.viewRef.get() != null )
				{
					ImageLoader.getInstance().cancel( req );
				}

				i.remove();
			}
		}
	}
}
