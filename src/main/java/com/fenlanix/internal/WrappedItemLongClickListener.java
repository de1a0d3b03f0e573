/*
 * Registered in place of the client's long-click listener; it unwraps WrappedView items and
 * returns the client's result, which tells the Gallery whether the long press was consumed.
 */
package com.fenlanix.internal;

import android.view.View;
import android.widget.AdapterView;

final class WrappedItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final ReflectionGallery gallery;

	WrappedItemLongClickListener( ReflectionGallery g ) { 
		this.gallery = g;
	}

	@Override
	public final boolean onItemLongClick( AdapterView<?> parent, View view, int position, long id ) {
		View wrapped = view;

		if( wrapped instanceof WrappedView ) {
			wrapped = ( (WrappedView)wrapped ).getWrappedView();
		}

		return gallery.onItemLongClickListener.onItemLongClick( parent, wrapped, position, id );
	}	
}
