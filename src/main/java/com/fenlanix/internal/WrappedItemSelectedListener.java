/*
 * Registered in place of the client's selection listener; selections are forwarded with
 * WrappedView items unwrapped.
 */
package com.fenlanix.internal;

import android.view.View;
import android.widget.AdapterView;

final class WrappedItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final ReflectionGallery gallery;

	WrappedItemSelectedListener( ReflectionGallery g ) { 
		this.gallery = g;
	}

	@Override
	public final void onItemSelected( AdapterView<?> parent, View view, int position, long id ) {
		View wrapped = view;

		if( wrapped instanceof WrappedView )
		{
			wrapped = ( (WrappedView)wrapped ).getWrappedView();
		}

		gallery.onItemSelectedListener.onItemSelected( parent, wrapped, position, id );
	}	

	@Override
	public final void onNothingSelected( AdapterView<?> parent ) {
		// Nothing to unwrap here, so the call goes straight to the client listener.
		gallery.onItemSelectedListener.onNothingSelected( parent );
	}
}
