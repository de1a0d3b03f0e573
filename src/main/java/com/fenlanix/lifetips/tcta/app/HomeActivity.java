/*
 * The main tips pager. The base class runs createLoader's cursor, ordered by title, converts rows
 * through readItem, and builds one page per item with createFragment, which passes along whether
 * the item's row id is starred. starredIds is read from preferences in onResume, updated by
 * FavoriteEvent posts while the activity is registered on the bus, and written back in onPause.
 * Back uses a two-step exit: the first press shows a toast and sets exitPending, and a second
 * press while it is still set goes to the base class.
 */
package com.fenlanix.lifetips.tcta.app;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.CursorLoader;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.fenlanix.internal.ApiLevels;
import com.fenlanix.internal.AppServices;
import com.fenlanix.internal.HomeActivityRunnable;
import com.fenlanix.internal.ScalePageTransformer;
import com.fenlanix.internal.TipsPagerActivity;
import com.fenlanix.lifetips.core.data.model.AbsTipsItem;
import com.fenlanix.lifetips.tcta.R;
import com.fenlanix.lifetips.tcta.data.TctaContentProvider;
import com.fenlanix.lifetips.tcta.data.model.TctaTipsItem;
import com.fenlanix.lifetips.tcta.fragment.TctaTipsItemFragment;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * The primary activity.
 * 
 */
public class HomeActivity extends TipsPagerActivity {

	public HomeActivity() {
	}

	/**
	 * CLEAR_TOP removes activities above an existing HomeActivity in the task, so the home screen
	 * comes forward showing the given tip.
	 */
	public static void open(Context context, long tcContentId) {
		Intent intent = new Intent(context, HomeActivity.class);
		intent.putExtra("com.fenlanix.lifetips.core.key_tips_id", tcContentId);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	// Resets the exit flag once the "press again" delay has passed.
	public static boolean clearExitPending(HomeActivity activity) {
		// Returns false in every case; only the field change matters.
		activity.exitPending = false;
		return false;
	}
	
	/**
	 * Created with the activity, so the delayed exit reset runs on that thread's looper.
	 */
	private final Handler handler = new Handler();

	private boolean exitPending;
	
	private Toast exitToast;

	/**
	 * Null until onResume, and null again if preferences return null. createFragment and
	 * onStarChanged both handle that.
	 */
	private ArrayList<Long> starredIds;

	@Override
	protected final Fragment createFragment(AbsTipsItem tcContentItem) {
		TctaTipsItem item = (TctaTipsItem) tcContentItem;
		// Example: with starredIds [3, 7], the item with row id 7 gets starred true and row id 5
		// gets false.
		boolean starred = starredIds != null
				&& starredIds.contains(item.getRowId());
		return TctaTipsItemFragment.newInstance(item, starred);
	}

	@Override
	protected final AbsTipsItem readItem(Cursor cursor) {
		return TctaTipsItem.fromCursor(cursor, TctaTipsItem.class);
	}

	@Override
	protected final void setupPager(ViewPager pager) {
		// Honeycomb and later scale the pages; older versions fall back to a margin and its
		// drawable.
		if (ApiLevels.isHoneycombOrLater()) {
			pager.setPageTransformer(true, new ScalePageTransformer());
		}
		else {
			pager.setPageMargin(getResources().getDimensionPixelSize(
					R.dimen.pager_margin));
			pager.setPageMarginDrawable(R.color.pager_margin_color);
		}
	}

	@Override
	protected final CursorLoader createLoader() {
		return new CursorLoader(this, TctaContentProvider.tipsUri, null, null,
				null, "title ASC ");
	}

	@Override
	public void onBackPressed() {
		boolean leftDrawerOpen = navigationDrawer != null
				&& navigationDrawer.drawer.isDrawerOpen();
		boolean rightDrawerOpen = drawer != null
				&& drawer.drawer.isDrawerOpen();
		// An open drawer or an armed exit lets the base class handle the press.
		if (leftDrawerOpen || rightDrawerOpen || exitPending) {
			super.onBackPressed();
		}
		else {
			exitPending = true;
			exitToast = Toast.makeText(this, getString(R.string.text_press_again_to_exit), Toast.LENGTH_SHORT);
			exitToast.show();
			// Gives a 2000 ms window for the second press.
			handler.postDelayed(new HomeActivityRunnable(this), 2000);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saves before unregistering, so edits made while paused are not lost.
		AppServices.getAppPreferences().setStarredIds(starredIds);
		AppServices.getEventBus().unregister(this);
		if (exitToast != null) {
			exitToast.cancel();
			exitToast = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		starredIds = AppServices.getAppPreferences().getStarredIds();
		AppServices.getEventBus().register(this);
	}

	@Subscribe
	public void onStarChanged(TctaTipsItemFragment.FavoriteEvent event) {
		if (starredIds == null) {
			starredIds = new ArrayList<Long>();
		}
		if (event.starred) {
			// Adds only an id not stored yet, so a repeated starred event keeps a single copy.
			if (!starredIds.contains(event.itemId)) {
				starredIds.add(event.itemId);
			}
		}
		else {
			starredIds.remove(event.itemId);
		}
	}

	@Override
	protected final String getFeatureKey() {
		return "feature.home";
	}

	@Override
	protected final boolean isSearchable() {
		return false;
	}
	
}
