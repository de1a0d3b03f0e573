package com.fenlanix.internal;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Installs a SlidingDrawer into an Activity's view tree. Builder collects options, creates a
 * LeftDrawer or RightDrawer, gives it an id and applies the settings; the constructor then moves
 * the Activity's existing views into the drawer's content container according to the drawer mode.
 * Afterwards the drawer is reached through the public field or the forwarding methods.
 */
public final class DrawerAttacher<D extends SlidingDrawer> {
    private final Activity activity;
    public D drawer;

    private DrawerAttacher(Activity activity, D drawer) {
        this.activity = activity;
        this.drawer = drawer;
        // build() sets the mode before constructing, so this switch sees the Builder's choice.
        switch (drawer.getDrawerMode()) {
            case WINDOW_OVERLAY:
                // Window overlay places the drawer directly under the decor view, so it spans the
                // whole window and the decor's first child, with everything under it, becomes the
                // drawer's content.
                ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
                // Read before removeAllViews detaches it, or there would be nothing left to move.
                ViewGroup contentView = (ViewGroup) rootView.getChildAt(0);
                rootView.removeAllViews();
                rootView.addView(drawer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Reuses the child's own layout params; removeAllViews detached it, so it can be
                // added here.
                drawer.getContentContainer().addView(contentView, contentView.getLayoutParams());
                break;
            case CONTENT_OVERLAY:
                moveContentToDrawer();
                break;
        }
    }

    /**
     * Moves each child of android.R.id.content into the drawer's content container, then makes the
     * drawer the content view's only child, so the drawer sits between the window decor and the
     * app's layout.
     */
    private void moveContentToDrawer() {
        List<View> children = null;
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        if (contentView.getChildCount() > 0) {
            children = new ArrayList<View>(1);
            for (int i = 0, n = contentView.getChildCount(); i < n; i++) {
                // Always index 0, since each removal shifts the rest down; n is read once, so it
                // counts the original children.
                View childView = contentView.getChildAt(0);
                contentView.removeView(childView);
                children.add(childView);
            }
        }

        // Clears anything already in the drawer's container before the moved views are added.
        drawer.getContentContainer().removeAllViews();
        if (children != null) {
            for (View childView : children) {
                drawer.getContentContainer().addView(childView);
            }
        }

        // Below API 18 the android.R.id.content id moves from the window's content view to the
        // drawer's container, so findViewById with that id then returns the container.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            contentView.setId(View.NO_ID);
            drawer.getContentContainer().setId(android.R.id.content);
        }

        contentView.removeAllViews();
        // Added after the content has been moved out, so the drawer ends up as the only child.
        contentView.addView(drawer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void restoreState(Parcelable savedState) {
        drawer.onRestoreInstanceState(savedState);
    }

    public void setDrawerStateListener(DrawerStateListener drawerListener) {
        drawer.setOnDrawerStateChangeListener(drawerListener);
    }

    public void setContentEnabled(boolean contentEnabled) {
        drawer.setContentSlideEnabled(contentEnabled);
    }

    public static final class Builder {
        /**
         * Resolved from a resource name once, when Builder is first initialized.
         */
        private static final int DRAWER_ID = DisplayUtils.getViewId(ResourceType.DrawerId.DRAWER_VIEW);
        private final Activity activity;
        private final ContentViewProvider contentProvider;
        private Drawable dropShadow;
        private Bitmap arrowBitmap;
        private DrawerMode drawerMode = SlidingDrawer.defaultDrawerMode;
        private DrawerPosition position = SlidingDrawer.defaultPosition;
        private boolean dropShadowEnabled = true;
        private int dropShadowWidth = SlidingDrawer.defaultShadowWidth;
        private float drawerWidth = 0.8f;
        private boolean bezelSwipeEnabled = true;
        private int bezelSwipeWidth = SlidingDrawer.defaultBezelWidth;
        private boolean windowOverlay = false;

        public Builder(Activity activity, ContentViewProvider contentProvider) {
            this.activity = activity;
            this.contentProvider = contentProvider;
        }

        public Builder disableBezelSwipe() {
            bezelSwipeWidth = -1;
            return this;
        }

        public Builder setDrawerWidth(float drawerWidth) {
            this.drawerWidth = drawerWidth;
            return this;
        }

        public Builder setDropShadowResource(int resId) {
            // Loaded immediately, so an unknown id throws Resources.NotFoundException here rather
            // than in build().
            dropShadow = activity.getResources().getDrawable(resId);
            return this;
        }

        public Builder setDrawerMode(DrawerMode mode) {
            this.drawerMode = mode;
            return this;
        }

        public Builder setDrawerPosition(DrawerPosition position) {
            this.position = position;
            return this;
        }

        public Builder enableWindowOverlay() {
            // Passed to the drawer's constructor in build(); separate from the WINDOW_OVERLAY
            // drawer mode.
            windowOverlay = true;
            return this;
        }

        /**
         * Each call creates a new drawer and, through the constructor, immediately rearranges the
         * Activity's views.
         */
        public DrawerAttacher<SlidingDrawer> build() {
            SlidingDrawer drawer = position == DrawerPosition.LEFT ?
                    new LeftDrawer(activity, contentProvider, windowOverlay) :
                    new RightDrawer(activity, contentProvider, windowOverlay);
            // A screen may hold a drawer on each side; distinct ids keep their saved states apart.
            drawer.setId(position == DrawerPosition.LEFT ? DRAWER_ID : R.id.drawer_right);
            // Set before the attacher is built because its constructor switches on the mode.
            drawer.setDrawerMode(drawerMode);
            drawer.setArrowBitmap(arrowBitmap);
            drawer.setDropShadowDrawable(dropShadow);
            drawer.setDropShadowEnabled(dropShadowEnabled);
            drawer.setDropShadowWidth(dropShadowWidth);
            drawer.setDrawerWidth(drawerWidth);
            drawer.setBezelSwipeEnabled(bezelSwipeEnabled);
            drawer.setBezelSwipeWidth(bezelSwipeWidth);

            return new DrawerAttacher<SlidingDrawer>(activity, drawer);
        }
    }

    public interface DrawerStateListener {
        void onDrawerStateChanged(int drawerState);
    }

    public interface ContentViewProvider {
        View getContentView();
        boolean shouldInterceptTouch(View targetView);
    }

    public interface BezelSwipeFilter {
        boolean shouldSwipeOpen(float x);
    }

    public enum DrawerPosition {
        LEFT, RIGHT
    }

    public enum DrawerMode {
        CONTENT_OVERLAY, WINDOW_OVERLAY
    }
}
