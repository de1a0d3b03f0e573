/*
 * Each screen's onCreate requests the progress feature, sets the layout from getLayoutId and hides
 * the progress. It then builds the navigation drawer, its adapter and the optional second drawer,
 * and enables the home button when both a navigation drawer and an action bar exist. The
 * navigation drawer takes its content from getContentView, which adds a DrawerFragment for
 * getFeatureKey. The home item toggles that drawer, the search item calls onSearchRequested, and
 * back closes the second drawer, then the navigation drawer, before leaving the screen.
 */
package com.fenlanix.internal;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * The base of every screen: its layout, its title bar with a progress indicator, a search action
 * on searchable screens, a left navigation drawer listing the app's features and an optional
 * second drawer built by {@link #createDrawer()}. Back first closes an open drawer.
 */
public abstract class BaseFragmentActivity extends FragmentActivity
        implements TitleBarHost, DrawerAttacher.ContentViewProvider {

    // ===========================================================
    // Fields
    // ===========================================================

    /** Reaches this screen's title bar. */
    protected final TitleBarHost titleHelper = this;

    /** The title bar, over the window title and the action bar. */
    private final TitleBar titleBar = new TitleBar(this);

    /** The left navigation drawer; null on screens without one. */
    protected DrawerAttacher<?> navigationDrawer;

    /** The drawer of {@link #createDrawer()}; null when the screen has none. */
    protected DrawerAttacher<?> drawer;

    // ===========================================================
    // Abstract methods
    // ===========================================================

    /** The drawer feature this screen shows, or null when it is none of them. */
    protected abstract String getFeatureKey();

    /** Whether the title bar offers the search action. */
    protected abstract boolean isSearchable();

    // ===========================================================
    // Methods for/from SUPERCLASS/INTERFACES
    // ===========================================================

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the window throws an
        // AndroidRuntimeException.
        this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        this.setContentView(this.getLayoutId());
        // The progress indicator starts hidden, and showProgress and hideProgress toggle it
        // afterwards.
        this.hideProgress();

        // The drawers take the content views over, so they are built after setContentView.
        this.navigationDrawer = this.createNavigationDrawer();
        // The returned adapter is discarded here, so an override has to wire it into the attacher
        // it receives.
        this.createAdapter(this.navigationDrawer);
        this.drawer = this.createDrawer();
        // getActionBar returns null on themes without an action bar, so the home button is enabled
        // only when both exist.
        if (this.navigationDrawer != null && this.getActionBar() != null) {
            this.getActionBar().setHomeButtonEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Returning true shows the menu even when it holds no search item.
        super.onCreateOptionsMenu(menu);
        if (this.isSearchable()) {
            this.getMenuInflater().inflate(R.menu.menu_search, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final boolean out;

        final int id = item.getItemId();
        // The home item toggles only when a navigation drawer exists; otherwise it falls through
        // to the superclass.
        if (id == android.R.id.home && this.navigationDrawer != null) {
            this.navigationDrawer.drawer.toggleDrawer();
            out = true;
        } else if (id == R.id.menu_item_search) {
            // The selection's result is whether onSearchRequested started a search.
            out = this.onSearchRequested();
        } else {
            out = super.onOptionsItemSelected(item);
        }

        return out;
    }

    @Override
    public void onBackPressed() {
        // The second drawer is checked first, so when both drawers are open one back press closes
        // only the second.
        if (this.drawer != null && this.drawer.drawer.isDrawerOpen()) {
            this.drawer.drawer.closeDrawer(true);
        } else if (this.navigationDrawer != null && this.navigationDrawer.drawer.isDrawerOpen()) {
            this.navigationDrawer.drawer.closeDrawer(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final TitleBar getTitleBar() {
        return this.titleBar;
    }

    /**
     * The navigation drawer's content: a container holding the DrawerFragment, which marks this
     * screen's feature.
     */
    @Override
    public final View getContentView() {
        // A new container is built on each call. The commit below runs later, so by then the
        // returned layout must be part of the activity's views for fragment_drawer_container to be
        // found.
        final FrameLayout layout = new FrameLayout(this);
        layout.setBackgroundResource(R.color.window_bg_light);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setId(R.id.fragment_drawer_container);

        final FragmentManager manager = this.getSupportFragmentManager();
        // A fragment restored after recreation is reused rather than added twice.
        if (manager.findFragmentById(R.id.fragment_drawer_container) == null) {
            final DrawerFragment fragment = new DrawerFragment();
            final Bundle args = new Bundle();
            // The argument is null on screens that are none of the features.
            args.putString("key.feature", this.getFeatureKey());
            fragment.setArguments(args);
            manager.beginTransaction().add(R.id.fragment_drawer_container, fragment).commit();
        }

        return layout;
    }

    @Override
    public final boolean shouldInterceptTouch(final View v) {
        // The view is ignored, and the answer is true for every view.
        return true;
    }

    // ===========================================================
    // Methods
    // ===========================================================

    /** The layout of this screen; by default one fragment container, base_content. */
    protected int getLayoutId() {
        return R.layout.activity_single_fragment;
    }

    /** Whether the navigation drawer opens by a swipe from the screen's edge. */
    protected boolean isSwipeEnabled() {
        return true;
    }

    /** Builds the left navigation drawer; null for none. */
    protected DrawerAttacher<?> createNavigationDrawer() {
        final DrawerAttacher.Builder builder = new DrawerAttacher.Builder(this, this);
        if (!this.isSwipeEnabled()) {
            // With bezel swipe disabled, the home item's toggleDrawer still opens this drawer.
            builder.disableBezelSwipe();
        }
        builder.setDropShadowResource(R.drawable.drawer_shadow);
        builder.setDrawerMode(DrawerAttacher.DrawerMode.CONTENT_OVERLAY);
        builder.setDrawerPosition(DrawerAttacher.DrawerPosition.LEFT);
        // A subclass that returns null here also turns off the home-button toggle and the back
        // handling for this drawer.
        return builder.build();
    }

    /** The adapter for the navigation drawer; by default none. */
    protected TipsAdapter createAdapter(final DrawerAttacher<?> attacher) {
        return null;
    }

    /** Builds a second drawer; by default none. */
    protected DrawerAttacher<?> createDrawer() {
        return null;
    }

    /** The view of the drawer of {@link #createDrawer()}. */
    public SlidingDrawer getDrawerView() {
        // Requires createDrawer to have returned a drawer, because this.drawer is read without a
        // null check.
        return this.drawer.drawer;
    }

    public final void showProgress() {
        this.setProgressBarIndeterminateVisibility(true);
    }

    public final void hideProgress() {
        this.setProgressBarIndeterminateVisibility(false);
    }
}
