/*
 * Opens the app's store page on click. StoreResolver picks a store for the host activity and
 * supplies its URI, which an ACTION_VIEW intent then opens.
 */
package com.fenlanix.internal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class RateClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    RateClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final Context context = fragment.getActivity();
        final Uri uri = StoreResolver.resolveStore(context).getStoreUri(context);
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
