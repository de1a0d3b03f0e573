/*
 * Adds drop-down view forwarding to AdapterWrapper for a SpinnerAdapter, passing every argument
 * straight to the wrapped adapter.
 */
package com.fenlanix.internal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;

public class SpinnerAdapterWrapper extends AdapterWrapper<SpinnerAdapter> 
{
	public SpinnerAdapterWrapper( SpinnerAdapter adapter ) 
	{
		super( adapter );
	}

	@Override
	public View getDropDownView( int index, View view, ViewGroup parent )
	{
		return getAdapter().getDropDownView( index, view, parent );
	}
}
