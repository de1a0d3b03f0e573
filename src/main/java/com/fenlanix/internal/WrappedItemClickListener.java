/*
 * Registered with the Gallery in place of the client's click listener; it unwraps WrappedView
 * items and passes the inner view, with the same position and id, to gallery.onItemClickListener.
 */
package com.fenlanix.internal;

import android.view.View;
import android.widget.AdapterView;

final class WrappedItemClickListener implements AdapterView.OnItemClickListener 
{
	final ReflectionGallery gallery;

	WrappedItemClickListener( ReflectionGallery g ) {
		this.gallery = g;
	}

	@Override
	public final void onItemClick( AdapterView<?> parent, View view, int position, long id )
	{
		View wrapped = view;

		if( wrapped instanceof WrappedView ) 
		{
			wrapped = ( (WrappedView)wrapped ).getWrappedView();
		}

		gallery.onItemClickListener.onItemClick( parent, wrapped, position, id );
	}	
}
