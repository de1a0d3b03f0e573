package com.fenlanix.internal;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.params.HttpParams;

/**
 * Ties image load requests to the views they fill, so the requests can be cancelled when views are
 * recycled or released.
 */
public final class ViewImageManager 
{
	public final ViewRequestTracker cache;

	public ViewImageManager( ViewRequestTracker.ViewCallback callback ) 
	{ 
		cache = new ViewRequestTracker( callback );
	}

	public final View obtainView( ManagedAdapter wrapperAdapter, int position, View oldView, ViewGroup parent ) 
	{	
		View newView = wrapperAdapter.getView( position, oldView, parent );

		// For negative positions the view is returned without any request tracking.
		if( position >= 0 )
		{
			ViewRequestTracker tracker = cache;
			// pending is bound before notifyViewObtained so that requests made during it are
			// collected. It is only unbound when some were collected.
			tracker.pending.bind( position, newView );
			ViewRequestTracker.PendingRequests pending = tracker.pending;
			wrapperAdapter.notifyViewObtained();

			// start loading the requests made while the view was obtained
			if( ( pending.requests != null ? pending.requests.size() : 0 ) > 0 )
			{
				if( pending.requests != null && pending.requests.size() > 0 )
				{
					for( ViewRequestTracker.ViewRequest req : pending.requests )
					{
						HttpParams params = pending.params;

						// Requests whose view was collected, or with no callback, are neither
						// tracked nor loaded.
						if( req != null && req.viewRef != null && req.viewRef.get() != null && tracker.callback != null )
						{
							View view = req.viewRef.get();
							Set<ViewRequestTracker.ViewRequest> requests = tracker.viewRequests.get( view );

							// There is one request set per view, and sets accumulate across calls.
							if( requests == null )
							{
								requests = new HashSet<ViewRequestTracker.ViewRequest>();
								tracker.viewRequests.put( view, requests );
							}

							requests.add( req );
							ImageLoader.getInstance().load( req, tracker.policy, params );
						}
					}
				}

				pending.bind( -1, null );
			}
		}

		return newView;
	}

	public final void releaseAll()
	{
		// Every live request is cancelled, and both levels are emptied through their iterators.
		Iterator<Map.Entry<View,Set<ViewRequestTracker.ViewRequest>>> i = cache.viewRequests.entrySet().iterator();
		while( i.hasNext() )
		{
			Set<ViewRequestTracker.ViewRequest> requests = i.next().getValue();
			Iterator<ViewRequestTracker.ViewRequest> i1 = requests.iterator();

			while( i1.hasNext() )
			{
				ViewRequestTracker.ViewRequest req = i1.next();

				if( req.viewRef != null && req.viewRef.get() != null )
				{
					ImageLoader.getInstance().cancel( req );
				}

				i1.remove();
			}

			i.remove();
		}
	}

	/**
	 * The requests are cancelled and the set is emptied, but the view's entry stays in the map.
	 */
	public final void releaseView( View view )
	{
		Set<ViewRequestTracker.ViewRequest> requests = cache.viewRequests.get( view );

		if( requests != null && requests.size() > 0 ) 
		{
			Iterator<ViewRequestTracker.ViewRequest> i = requests.iterator();

			while( i.hasNext() )
			{
				ViewRequestTracker.ViewRequest req = i.next();

				if( req.viewRef != null && req.viewRef.get() != null )
				{
					ImageLoader.getInstance().cancel( req );
				}

				i.remove();
			}
		}
	}
}
