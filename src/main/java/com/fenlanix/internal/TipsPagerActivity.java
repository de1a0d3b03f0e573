/*
 * Base activity that pages through tips from TipsContentProvider, one fragment per cursor row,
 * with a right-hand table-of-contents drawer. Loader 0 supplies a CursorLoader whose cursor the
 * TipsPagerAdapter reads with the subclass's readItem and createFragment; once loaded, the pager
 * jumps to the row whose id came from the intent extra or the last session. A TOC click reaches
 * TocItemClickListener, which stores pendingTocItem, hides the pager and closes the drawer, and
 * onDrawerStateChanged then finishes the jump. onPause saves the current row id, and onCreate
 * counts launches for a rating prompt.
 */
package com.fenlanix.internal;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.fenlanix.lifetips.core.data.model.AbsTipsItem;
import com.squareup.otto.Bus;

public abstract class TipsPagerActivity<T extends AbsTipsItem>
        extends BaseFragmentActivity
        implements DrawerAttacher.DrawerStateListener, LoaderManager.LoaderCallbacks<Cursor> {

    // ===========================================================
    // Fields
    // ===========================================================

    final class TipsPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Null until the loader delivers data, and null again after a loader reset.
         */
        Cursor	cursor;

        // ===========================================================
        // Constructors
        // ===========================================================

        public TipsPagerAdapter(final FragmentManager access) {
            super(access);
            this.cursor = null;
        }

        // ===========================================================
        // Methods for/from SUPERCLASS/INTERFACES
        // ===========================================================

        @Override
        public final Fragment getItem(final int position) {
            final Fragment out;

            // With no cursor getCount is 0, so the pager asks for no items; the null here only
            // covers that empty state.
            if (this.cursor == null) {
                out = null;
            } else {
                // Moving first is required because readItem reads the current row and does not
                // move the cursor itself.
                this.cursor.moveToPosition(position);
                final T item = TipsPagerActivity.this.readItem(this.cursor);
                out = TipsPagerActivity.this.createFragment(item);
            }

            return out;
        }

        @Override
        public final int getCount() {
            final int out;

            if (this.cursor == null) {
                out = 0;
            } else {
                out = this.cursor.getCount();
            }

            return out;
        }

        // ===========================================================
        // Methods
        // ===========================================================

        public final void swapCursor(final Cursor cursor) {
            // Swapping in the same cursor does nothing, which avoids a needless refresh of the
            // pager.
            if (this.cursor != cursor) {
                this.cursor = cursor;
                this.notifyDataSetChanged();
            }
        }

        @Override
        public final int getItemPosition(final Object object) {
            // Delegates to the default, so pages already created are not reported as moved or
            // removed when the cursor changes.
            return super.getItemPosition(object);
        }
    }

    /**
     * Package-visible so DrawerContentFactory and TocItemClickListener can read the current page
     * and hide the pager.
     */
    ViewPager				pager;
    private TipsPagerAdapter	adapter;
    /**
     * Captured in onPostCreate and restored whenever the drawer reaches state 0.
     */
    private CharSequence		title;
    private final Object	tocListener;
    /**
     * Row id to open once the cursor loads; -1 means there is no pending target.
     */
    private long			tipsId;
    /** A pending position to move to after the next close of the TOC. */
    ChoiceListFragment.PositionClickEvent pendingTocItem;

    // ===========================================================
    // Constructors
    // ===========================================================

    public TipsPagerActivity() {
        super();
        this.tocListener = new TocItemClickListener(this);
    }

    // ===========================================================
    // Abstract methods
    // ===========================================================

    /** Create content fragment. */
    protected abstract Fragment createFragment(T item);

    /**
     * Read item data from cursor at its current position. Assumes that move to
     * position has already been called and will not be called here.
     */
    protected abstract T readItem(final Cursor cursor);

    // ===========================================================
    // Methods
    // ===========================================================

    @Override
    public final Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        final Loader<Cursor> out;
        // Only loader id 0 is supported; onCreate starts it, and any other id throws.
        switch (id) {
            case 0:
                out = this.createLoader();
                break;
            default:
                throw new UnsupportedOperationException("Unknown loader id: " + id);
        }

        return out;
    }

    @Override
    public final void onLoaderReset(final Loader<Cursor> loader) {
        // Dropping the cursor keeps the adapter from reading one the loader is releasing, and
        // hiding progress stops a spinner that would otherwise wait for a load that will not come.
        final int id = loader.getId();
        switch (id) {
            case 0:
                // Reset the viewpager
                this.adapter.swapCursor(null);
                this.hideProgress(); // Stop spinning
                break;
            default:
                throw new UnsupportedOperationException("Unknown loader id: " + id);
        }
    }

    @Override
    public final void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
        final Cursor cursor = data;
        final int id = loader.getId();
        switch (id) {
            case 0:
                // Example: tipsId 42 found at row 3 gives initialIndex 3 and the pager opens page
                // 3; if no row matches, the pager keeps its position.
                int initialIndex = -1;
                if (this.tipsId >= 0) {
                    // Rewinding to -1 makes the loop start at row 0, wherever the cursor was left.
                    cursor.moveToPosition(-1);
                    while (cursor.moveToNext()) {
                        final long rowId = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
                        if (this.tipsId == rowId) {
                            initialIndex = cursor.getPosition();
                            break;
                        }
                    }
                    // Cleared after the first search, found or not, so later reloads of the loader
                    // do not jump back to this row.
                    this.tipsId = -1;
                }
                // The cursor goes to the adapter before setCurrentItem, so the pager has enough
                // pages to accept initialIndex.
                this.adapter.swapCursor(cursor);
                if (initialIndex >= 0) {
                    this.pager.setCurrentItem(initialIndex);
                }
                this.hideProgress(); // Stop spinning
                break;
            default:
                throw new UnsupportedOperationException("Unknown loader id: " + id);
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_pager;
    }

    /**
     * Responds to drawer state change continuing the pending position move
     * after the TOC has been closed.
     */
    @Override
    public final void onDrawerStateChanged(final int drawerState) {
        switch (drawerState) {
            case 0:
                this.titleHelper.getTitleBar().setTitle(this.title);
                if (this.pendingTocItem != null) {
                    this.pager.setVisibility(View.VISIBLE);
                    // Shows the pager that TocItemClickListener hid, jumps there without animation
                    // and hides the progress it showed; clearing the item afterwards means the
                    // jump happens once.
                    this.pager.setCurrentItem(this.pendingTocItem.position, false);
                    this.pendingTocItem = null;
                    this.hideProgress();
                }
                break;
            case 4:
                this.titleHelper.getTitleBar().setTitle(R.string.title_auxdrawer_open);
                // Any pending TOC jump is discarded when the drawer reaches state 4.
                this.pendingTocItem = null;
                break;
            default:
                break;
        }
    }

    /**
     * Creates the right-hand drawer with a fragment displaying the table of
     * contents.
     */
    @Override
    protected final DrawerAttacher createDrawer() {

        // Create the drawer
        final DrawerAttacher attacher;

        // Set up builder
        final DrawerAttacher.Builder builder = new DrawerAttacher.Builder(this, new DrawerContentFactory(this));
        // Bezel swipe is turned off whenever isSwipeEnabled reports false.
        if (!this.isSwipeEnabled()) {
            builder.disableBezelSwipe();
        }

        // Finish building
        if (ApiLevels.isHoneycombOrLater()) {
            builder.setDropShadowResource(R.drawable.drawer_shadow);
            builder.setDrawerMode(DrawerAttacher.DrawerMode.CONTENT_OVERLAY);
            builder.enableWindowOverlay();
            builder.setDrawerPosition(DrawerAttacher.DrawerPosition.RIGHT);
            attacher = builder.build();
            attacher.drawer.setContentSlideEnabled(false);
            attacher.drawer.setParallaxFactor(MathUtils.clamp(1.0F, 0.0F, 1.0F));
        } else {
            builder.setDrawerMode(DrawerAttacher.DrawerMode.WINDOW_OVERLAY);
            builder.setDrawerPosition(DrawerAttacher.DrawerPosition.RIGHT);
            attacher = builder.build();
        }

        // Registering this activity as the listener routes drawer state changes to
        // onDrawerStateChanged, which completes pending TOC jumps.
        attacher.drawer.markDrawReady();
        attacher.setDrawerStateListener(this);
        return attacher;
    }

    // ===========================================================
    // Methods
    // ===========================================================

    protected CursorLoader createLoader() {
        // Queries all columns of all rows at TipsContentProvider.tipsUri in the provider's default
        // order; subclasses may override it.
        return new CursorLoader(this, TipsContentProvider.tipsUri, null, null, null, null);
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        this.pager = (ViewPager) this.findViewById(R.id.pager);
        // Progress stays visible until onLoadFinished or onLoaderReset hides it.
        this.showProgress();
        this.adapter = new TipsPagerAdapter(this.getSupportFragmentManager());
        this.pager.setAdapter(this.adapter);
        // Hook for subclasses, called after the adapter is attached.
        this.setupPager(this.pager);

        this.tipsId = this.getIntent().getLongExtra("com.fenlanix.lifetips.core.key_tips_id", -1);
        // Without an explicit id, a fresh start resumes at the last session item; when recreated
        // with a bundle, no fallback is used.
        if (this.tipsId < 0 && bundle == null) {
            this.tipsId = AppServices.getAppPreferences().getLastSessionItem();
        }

        // The activity's loader manager starts loader 0, or reconnects to it after recreation.
        this.getSupportLoaderManager().initLoader(0, null, this);

        // Each onCreate adds one to launch_count in the apprater preferences until dontshowagain
        // is set, and the first launch time is recorded once.
        SharedPreferences settings = getSharedPreferences("apprater", MODE_PRIVATE);

        if (!settings.getBoolean("dontshowagain", false)) {
            SharedPreferences.Editor editor = settings.edit();

            // Increment launch counter
            long launchCount = settings.getLong("launch_count", 0) + 1;
            editor.putLong("launch_count", launchCount);

            // Get date of first launch
            Long firstLaunchDate = settings.getLong("date_firstlaunch", 0);

            if (firstLaunchDate == 0) {
                firstLaunchDate = System.currentTimeMillis();
                editor.putLong("date_firstlaunch", firstLaunchDate);
            }

            // Wait at least n days before opening
            if (launchCount >= 7) {
                // 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, three days, which fits in an int.
                // Example: on the 7th launch with the first launch four days ago the dialog shows;
                // after only one day it does not, and later launches check again.
                if (System.currentTimeMillis() >= firstLaunchDate +
                        (3 * 24 * 60 * 60 * 1000)) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(String.format(getString(R.string.apprater_dialog_title),
                            getString(R.string.app_name)));
                    builder.setMessage(String.format(getString(R.string.apprater_rate_message),
                            getString(R.string.app_name)));
                    // Each button listener gets the same editor, so the choice it makes can be
                    // written to the apprater preferences.
                    builder.setPositiveButton(getString(R.string.apprater_rate), new RateDialogClickListener(this, editor));
                    builder.setNeutralButton(getString(R.string.apprater_later), new FirstLaunchClickListener(editor));
                    builder.setNegativeButton(getString(R.string.apprater_no_thanks), new DontShowAgainClickListener(editor));
                    builder.show();
                } 
            }
            // Runs whether or not the dialog was shown, so the counter and first launch date
            // persist on every counted launch.
            editor.commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        final MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.menu_toc, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final boolean out;

        final int id = item.getItemId();
        final DrawerAttacher navigationDrawer = this.navigationDrawer;
        final DrawerAttacher drawer = this.drawer;
        if (id == android.R.id.home) {
            // While the TOC drawer is open, home is consumed here and not passed to the
            // superclass.
            if (drawer != null && drawer.drawer.isDrawerOpen()) {
                out = true;
			} else {
				out = super.onOptionsItemSelected(item);
            }
		} else if (id == R.id.menu_item_toc) {
            if (drawer != null) {
                // The TOC drawer is toggled only if there is no navigation drawer or it is closed.
                // The item always passes on to the superclass.
                if (navigationDrawer == null || !navigationDrawer.drawer.isDrawerOpen()) {
                    drawer.drawer.toggleDrawer();
                }
            }
            out = super.onOptionsItemSelected(item);
        } else {
            out = super.onOptionsItemSelected(item);
        }

        return out;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Saves the row id of the current page; moveToPosition returns false for a position
        // outside the cursor, as with an empty one, and then nothing is saved.
        final Cursor cursor = this.adapter.cursor;
        if (cursor != null) {
            // Store last session item
            final int position = this.pager.getCurrentItem();
            if (cursor.moveToPosition(position)) {
                final long id = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
                AppServices.getAppPreferences().setLastSessionItem(id);
            }
        }

        final Bus eventBus = AppServices.getEventBus();
        // Pairs with registration in onResume, so TOC clicks are handled only while the activity
        // is resumed.
        eventBus.unregister(this.tocListener);
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Read after super.onPostCreate so the title bar already holds the title that
        // onDrawerStateChanged later restores.
        this.title = this.titleHelper.getTitleBar().getTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();

        final Bus eventBus = AppServices.getEventBus();
        eventBus.register(this.tocListener);
        this.pendingTocItem = null;
        // Replaying the current drawer state sets the matching title on resume, for example the
        // open-drawer title when the drawer is already open.
        this.onDrawerStateChanged(this.drawer.drawer.getDrawerState());
    }

    /**
     * Empty hook that subclasses may override to configure the pager after its adapter is set.
     */
    protected void setupPager(final ViewPager pager) {
    }
}
