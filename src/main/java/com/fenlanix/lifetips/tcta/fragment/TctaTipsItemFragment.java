/*
 * Shows one tip and the actions that go with it. newInstance puts the item and its starred flag in
 * the arguments. onCreateView inflates and binds the views, and onActivityCreated fills the title
 * and description through highlight, caching both Spanned results. The fields item, starred,
 * highlight, animator and animDuration are not declared here and come from BaseTipsFragment.
 * expandImage animates the thumbnail into a full-container overlay. The click-bound methods turn
 * the tip into a YouTube, Google, Amazon or share request; the YouTube, Amazon and Google searches
 * fall back to the search keyword and then the title. shareTips reads the cached title and
 * description directly, so it needs onActivityCreated to have run first.
 */
package com.fenlanix.lifetips.tcta.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amazon.device.associates.AssociatesAPI;
import com.amazon.device.associates.NotInitializedException;
import com.amazon.device.associates.OpenSearchPageRequest;
import com.fenlanix.internal.AnimatorClearListener;
import com.fenlanix.internal.AppServices;
import com.fenlanix.internal.BaseTipsFragment;
import com.fenlanix.internal.DeviceChecks;
import com.fenlanix.internal.ExpandImageClickListener;
import com.fenlanix.internal.ImageFrameLayoutListener;
import com.fenlanix.internal.ImageZoomClickListener;
import com.fenlanix.internal.YouTubeApps;
import com.fenlanix.lifetips.tcta.R;
import com.fenlanix.lifetips.tcta.data.model.TctaTipsItem;

import java.util.List;

public class TctaTipsItemFragment extends BaseTipsFragment<TctaTipsItem> {

    /**
     * Events sent to Bus on favorite toggled.
     */
    public static final class FavoriteEvent {

        /**
         * Item id
         */
        public final long itemId;

        /**
         * Whether item is favorite or not.
         */
        public final boolean starred;

        /**
         * Constructor
         *
         * @param itemId  item id
         * @param starred whether the item is starred or not
         */
        public FavoriteEvent(long itemId, boolean starred) {
            this.itemId = itemId;
            this.starred = starred;
        }
    }

    /**
     * The framework recreates fragments through a public no-argument constructor, so per-instance
     * data travels in the arguments set by newInstance.
     */
    public TctaTipsItemFragment() {
        super();
    }
    @InjectView(R.id.tipsText)
    TextView mTipsText;
    @InjectView(R.id.tipsDesc)
    TextView mTipsDesc;
    @InjectView(R.id.imageView)
    public ImageView mImage;
    @InjectView(R.id.expanded_image)
    public ImageView mExpandedImage;
    @InjectView(R.id.container)
    public ViewGroup mContainer;
    @InjectView(R.id.imageFrame)
    public ViewGroup mImageFrame;
    @InjectView(R.id.btnStar)
    CheckBox mBtnStar;

    /**
     * Highlighted title and description, null until first built and then reused for the life of
     * this instance.
     */
    private Spanned mTitle;
    private Spanned mDescription;

    /**
     * A null item is rejected before any fragment exists; storing the item as a Parcelable in the
     * arguments lets it survive recreation.
     */
    public static TctaTipsItemFragment newInstance(TctaTipsItem item, boolean starred) {
        if (item == null) {
            throw new IllegalArgumentException("Item may not be null.");
        }

        TctaTipsItemFragment fragment = new TctaTipsItemFragment();
        Bundle args = new Bundle();
        args.putParcelable("key.tips.item", item);
        args.putBoolean("key.item.starred", starred);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root returns the layout unattached and leaves the attachment to
        // the caller.
        View view = inflater.inflate(R.layout.fragment_tips, null);

        // Binding must come first: mImage stays null until inject assigns it.
        ButterKnife.inject(this, view);
        mImage.setOnClickListener(new ExpandImageClickListener(this));
        return view;
    }

    /**
     * Expands image view with transition
     *
     * @param fragment fragment
     * @param container parent container
     * @param startImage target image view.
     * @param expandedImage overlay image.
     */
    public static void expandImage(final TctaTipsItemFragment fragment, ViewGroup container,
                                   ImageView startImage, ImageView expandedImage) {

        // ensure that any existing animation is cancelled before running a new one
        if (fragment.animator != null) {
            // Cancelling stops an earlier expand animation from still driving the same overlay
            // properties while the new one runs.
            fragment.animator.cancel();
        }

        Rect startBounds = new Rect();
        Rect containerBounds = new Rect();
        Point globalOffset = new Point();

        // Get image view bounds & container bounds.
        startImage.getGlobalVisibleRect(startBounds);
        // globalOffset receives the container's screen origin, which the next two lines subtract
        // so both rects are relative to the container.
        container.getGlobalVisibleRect(containerBounds, globalOffset);
        startBounds.offset(-globalOffset.x, -globalOffset.y);
        containerBounds.offset(-globalOffset.x, -globalOffset.y);

        // Calculate start scale
        float startScale;
        // Comparing aspect ratios picks the side along which the thumbnail rect is widened to the
        // container's shape. For a 1000x500 container (2.0) and a 200x200 thumbnail (1.0),
        // startScale = 200/500 = 0.4 and startWidth = 400. deltaWidth is then 100, so the rect
        // grows to 400x200. With zero heights the float division gives infinity or NaN instead of
        // throwing.
        if ((float) containerBounds.width() / containerBounds.height()
                > (float) startBounds.width() / startBounds.height()) {

            // Extend start bounds horizontally
            startScale = (float) startBounds.height() / containerBounds.height();
            float startWidth = startScale * containerBounds.width();
            float deltaWidth = (startWidth - startBounds.width()) / 2;
            // Compound assignment narrows the float back to the int Rect field, dropping the
            // fraction.
            startBounds.left -= deltaWidth;
            startBounds.right += deltaWidth;

        } else {

            // Extend start bounds vertically
            startScale = (float) startBounds.width() / containerBounds.width();
            float startHeight = startScale * containerBounds.height();
            float deltaHeight = (startHeight - startBounds.height()) / 2;
            startBounds.top -= deltaHeight;
            startBounds.bottom += deltaHeight;
        }

        // Hiding the thumbnail leaves only the overlay visible while it grows.
        startImage.setAlpha(0f);
        expandedImage.setVisibility(View.VISIBLE);

        // With the pivot at the top-left corner, scaling grows from the same point that x and y
        // move, so position and scale stay consistent.
        expandedImage.setPivotX(0f);
        expandedImage.setPivotY(0f);
        AnimatorSet set = new AnimatorSet();
        // All four animators run together, taking the overlay from the widened start rect at
        // startScale to the container's top-left at scale 1.
        set
                .play(ObjectAnimator.ofFloat(expandedImage, "x", startBounds.left, containerBounds.left))
                .with(ObjectAnimator.ofFloat(expandedImage, "y", startBounds.top, containerBounds.top))
                .with(ObjectAnimator.ofFloat(expandedImage, "scaleX", startScale, 1f))
                .with(ObjectAnimator.ofFloat(expandedImage, "scaleY", startScale, 1f));
        set.setDuration(fragment.animDuration);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new AnimatorClearListener(fragment));
        set.start();
        // Retain reference to the running animator so it can be cancelled.
        fragment.animator = set;
        // The zoom listener is given the computed start bounds, start scale and thumbnail along
        // with the overlay.
        expandedImage
                .setOnClickListener(new ImageZoomClickListener(fragment, expandedImage, startBounds, startScale, startImage));
    }

    /**
     * Gets item title.
     * @return item title.
     */
    private Spanned getTitle() {

        // highlight runs at most once per instance; later calls reuse the cached result.
        if (mTitle == null) {
            mTitle = highlight.highlight(item.getTitle());
        }
        return mTitle;
    }

    /**
     * Gets item search query. If keyword is empty, return item title as search query.
     *
     * @return search query.
     */
    private String getSearchQuery() {
        // An empty or null keyword falls back to the highlighted title as plain text.
        String query = item.getSearchKeyword();
        if (TextUtils.isEmpty(query)) {
            query = getTitle().toString();
        }
        return query;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This call fills mTitle, which shareTips later reads directly.
        mTipsText.setText(getTitle());
        if (mDescription == null) {
            mDescription = highlight.highlight(item.getDescription());
        }
        mTipsDesc.setText(mDescription);
        String url = TctaTipsItem.getImageUrl(item);
        // The image URL is handed to a listener on the frame's global layout passes rather than
        // loaded here.
        mImageFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ImageFrameLayoutListener(this, url));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so they are not used after the view is gone.
        ButterKnife.reset(this);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Reapplied on each resume, so the checkbox shows the current starred value after
        // returning to the fragment.
        mBtnStar.setChecked(starred);
    }


    public final void searchYouTube() {

        Toast.makeText(getActivity(), R.string.toast_search_youtube, Toast.LENGTH_SHORT).show();

        // Query order: video keyword, then search keyword, then title; if all are empty, only the
        // toast is shown.
        String query = item.getVideoKeyword();
        if (TextUtils.isEmpty(query)) {
            query = getSearchQuery();
        }
        if (!TextUtils.isEmpty(query)) {
            Context context = getActivity();
            // Search in the app only if it is allowed on this device and can handle the search intent
            boolean forceYtApp;
            // The search activity is looked up with queryIntentActivities before use; forceYtApp
            // becomes true only when at least one activity matches.
            if (!DeviceChecks.isRestrictedDevice(context.getPackageManager())
                    || YouTubeApps.getVersion(context) >= Integer.MAX_VALUE) {
                Intent i = new Intent(Intent.ACTION_SEARCH).setPackage(YouTubeApps.getPackageName(context));
                List<ResolveInfo> list = context.getPackageManager()
                        .queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
                forceYtApp = list != null && !list.isEmpty();
            } else {
                forceYtApp = false;
            }

            if (forceYtApp) {
                Intent i = new Intent(Intent.ACTION_SEARCH)
                        .setPackage(YouTubeApps.getPackageName(context))
                        .putExtra(SearchManager.QUERY, query);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } else {
                // getLaunchIntentForPackage returns null when the package is missing or has no
                // launcher entry, so either case leads to the web search.
                if (isYoutubeInstalled(context)) {
                    Intent i = new Intent(Intent.ACTION_SEARCH);
                    i.setPackage("com.google.android.youtube");
                    i.putExtra(SearchManager.QUERY, query);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } else {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // appendQueryParameter encodes the query, so "tie a tie" becomes
                    // search_query=tie%20a%20tie.
                    i.setData(Uri.parse("http://m.youtube.com/result").buildUpon().appendQueryParameter("search_query", query).build());
                    context.startActivity(i);
                }
            }
        }
    }

    private boolean isYoutubeInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage("com.google.android.youtube");
        return intent != null;
    }
    public final void shareTips() {

        Toast.makeText(getActivity(), R.string.toast_share, Toast.LENGTH_SHORT).show();

        // mTitle and mDescription are read without the lazy getters; they are set only in
        // onActivityCreated, so calling this earlier throws NullPointerException.
        String title = this.mTitle.toString();
        String desc = this.mDescription.toString();

        Context context = this.getActivity();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The flag lets the receiving activity be cleared from this task when the task is reset
        // from the launcher.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        shareIntent.putExtra(Intent.EXTRA_TEXT, desc);

        // The chooser is shown even if a default app for text/plain sharing exists.
        context.startActivity(Intent.createChooser(shareIntent, getString(R.string.how_to_share)));
    }

    public final void searchAmazon() {

        Toast.makeText(getActivity(), R.string.toast_search_amazon, Toast.LENGTH_SHORT).show();

        // Falls back like the YouTube search: Amazon keyword, then search keyword, then title.
        String query = this.item.getAmazonKeyword();
        if (TextUtils.isEmpty(query)) {
            query = getSearchQuery();
        }

        OpenSearchPageRequest request = new OpenSearchPageRequest(query);
        // If the Associates API was not initialized, the exception is only printed and the user
        // sees nothing beyond the toast.
        try {
            AssociatesAPI.getLinkService().openRetailPage(request);
        } catch (NotInitializedException e) {
            e.printStackTrace();
        }
    }
    public final void searchGoogle() {

        Toast.makeText(getActivity(), R.string.toast_search_google, Toast.LENGTH_SHORT).show();

        // Unlike the YouTube search, the query here goes out even if it is empty.
        String query = getSearchQuery();

        Context context = this.getActivity();
        Intent i = new Intent(Intent.ACTION_WEB_SEARCH);
        i.putExtra(SearchManager.QUERY, query);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
    public final void toggleFavorite(CheckBox cb) {

        // The toast uses the value from before this click: if starred was true and the box is now
        // unchecked, it shows the remove message. The new state is read after that.
        Toast.makeText(getActivity(), starred ? R.string.toast_remove_favorite : R.string.toast_add_favorite, Toast.LENGTH_SHORT).show();

        starred = cb.isChecked();
        // The event carries the item's row id and the checkbox's new state, so subscribers get the
        // result of this click.
        AppServices.getEventBus().post(new FavoriteEvent(item.getRowId(), starred));
    }
}
