/*
 * Relays change and invalidation events from a wrapped adapter to the AdapterWrapper that
 * registered it, so the wrapper's own observers hear the same events.
 */
package com.fenlanix.internal;

import android.database.DataSetObserver;

final class WrapperDataSetObserver extends DataSetObserver {

    final AdapterWrapper owner;

    WrapperDataSetObserver(AdapterWrapper owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onChanged() {
        owner.notifyDataSetChanged();
    }

    @Override
    public final void onInvalidated() {
        owner.notifyDataSetInvalidated();
    }

}
