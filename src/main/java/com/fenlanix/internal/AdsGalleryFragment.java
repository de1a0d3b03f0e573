/*
 * Shows a gallery of ads fetched for a publisher id and drives its view through AdsStateEvent
 * codes posted on the event bus. Code 0 starts a fetch, 3 forces a refresh, 1 shows the loaded ads
 * and 2 shows the empty view. The Retrofit callbacks success and failure set the shared ads list,
 * with failure falling back to the cached units, then post 1 or 2, and showAdsWhenAvailable reacts
 * to that code. While resumed, the fragment also counts request, impression and click actions per
 * ad unit and hands the batch to the bus on pause. The adapter, loader thread and click listeners
 * all read the package-visible gallery, ads and handler fields.
 */
package com.fenlanix.internal;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import com.fenlanix.lifetips.core.ads.model.AdReport;
import com.fenlanix.lifetips.core.ads.model.AdUnit;
import com.fenlanix.lifetips.core.ui.AdImageView;
import com.squareup.otto.Subscribe;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import butterknife.ButterKnife;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

public class AdsGalleryFragment extends Fragment implements Callback {

  /**
   * Carries one of the codes 0 to 3 that showAdsWhenAvailable switches on. Any other value matches
   * no case and does nothing there.
   */
  public static final class AdsStateEvent {

    public final int state;

    public AdsStateEvent(int state) {
      this.state = state;
    }
  }

  private static final String TAG = AdsGalleryFragment.class.getSimpleName();
  /**
   * Bound to the looper of the thread that constructs the fragment, so delayed click runnables
   * posted here run on that thread.
   */
  final Handler handler = new Handler();
  Gallery gallery;
  /**
   * Shared with the adapter and AdsLoaderThread. success and failure replace the whole list;
   * nothing here edits it in place.
   */
  List<AdUnit> ads;
  private String publisherId;
  /**
   * Keyed by ad unit id. It is null before the first onResume and from each non-empty onPause
   * until the next onResume.
   */
  private HashMap<Integer, AdReport> adReports;
  private TextView emptyView;
  private ViewGroup progressView;

  /**
   * Leaves only the progress view showing while a fetch is pending.
   */
  private void showProgress() {
    progressView.setVisibility(View.VISIBLE);
    gallery.setVisibility(View.GONE);
    emptyView.setVisibility(View.GONE);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_adsgallery, container, false);
    gallery = (Gallery) ButterKnife.findById(root, R.id.galleryflow);
    gallery.setAdapter(new AdsGalleryAdapter());
    // With fling callbacks off, item-selected callbacks are held until a fling settles rather than
    // fired for each item passed.
    gallery.setCallbackDuringFling(false);
    gallery.setOnItemClickListener(new GalleryItemClickListener(this));
    emptyView = (TextView) ButterKnife.findById(root, android.R.id.empty);
    progressView = (ViewGroup) ButterKnife.findById(root, android.R.id.progress);
    return root;
  }

  @Override
  public final void onCreate(Bundle savedState) {
    super.onCreate(savedState);
    // Turns on the options menu and refreshes it when the fragment is shown
    setHasOptionsMenu(true);
  }

  @Override
  public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.menu_refresh, menu);
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    // The refresh item posts state 3 instead of fetching directly, so the fetch runs in
    // showAdsWhenAvailable.
    if (item.getItemId() == R.id.menu_item_refresh) {
      AppServices.getEventBus().post(new AdsStateEvent(3));
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Bundle arguments = getArguments();
    if (arguments != null) {
      publisherId = arguments.getString("args.publisher.id");
    }
    // A missing arguments bundle or an empty id throws before any fetch is started.
    if (TextUtils.isEmpty(publisherId)) {
      throw new IllegalArgumentException(
          getString(R.string.exception_ads_publisher_id)
      );
    }
    // Registered only around this post so state 0 reaches showAdsWhenAvailable and starts the
    // fetch; the lasting registration is in onResume().
    AppServices.getEventBus().register(this);
    AppServices.getEventBus().post(new AdsStateEvent(0));
    AppServices.getEventBus().unregister(this);
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    gallery = null;
    emptyView = null;
  }

  @Override
  public void failure(RetrofitError error) {
    // After a network failure the list comes from the preferences cache. A null or empty cache
    // posts 2; otherwise 1 shows the cached ads.
    ads = AppServices.getAppPreferences().getCachedAdUnits();
    AppServices.getEventBus().post(new AdsStateEvent(ads == null || ads.size() == 0
        ? 2
        : 1));
  }

  @Subscribe
  public void recordAdReportStat(AdUnit.AdActionEvent event) {
    int type = event.getEventType();
    AdUnit ad = event.getAd();
    // The report is created the first time an ad unit id is seen, so the first event for an ad
    // both creates its report and counts.
    AdReport report = adReports.get(ad.getAdUnitId());
    if (report == null) {
      report = AdReport.create(ad);
      adReports.put(ad.getAdUnitId(), report);
    }
    // Reports accumulate only while the map exists, between onResume() and onPause().
    switch (type) {
      // Each case returns after one increment. An event of any other type still leaves a fresh
      // report with zero counts in the map.
      case AdUnit.AdActionEvent.ACTION_REQUEST:
        report.increaseRequest();
        return;
      case AdUnit.AdActionEvent.ACTION_IMPRESSION:
        report.increaseImpression();
        return;
      case AdUnit.AdActionEvent.ACTION_CLICK:
        report.increaseClick();
    }
  }

  @Subscribe
  public void showAdsWhenAvailable(AdsStateEvent event) {
    switch (event.state) {
      // Case 0 uses the two-argument getAds, while case 3 passes true as an extra first argument.
      // Both show progress until success or failure posts 1 or 2.
      case 0:
        AppServices.getAdserveManager().getAds(publisherId, this);
        showProgress();
        break;
      case 1:
        AdsGalleryAdapter adapter = (AdsGalleryAdapter)gallery.getAdapter();
        // The adapter reads the ads list that success or failure has just set.
        adapter.notifyDataSetChanged();
        gallery.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        // Writes the current list to the preferences cache on a background thread; failure later
        // reads that cache back.
        new AdsLoaderThread(this).start();
        break;
      case 2:
        emptyView.setVisibility(View.VISIBLE);
        gallery.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        break;
      case 3:
        AppServices.getAdserveManager().getAds(true, publisherId, this);
        showProgress();
    }
  }

  @Override
  @SuppressWarnings("unchecked")
  public void success(Object data, Response response) {
    // The callback is raw, so the body is cast to a list of ad units.
    List<AdUnit> adUnits = (List<AdUnit>) data;
    if (response != null) {
      for (Header header : response.getHeaders()) {
        String msg = "header.getName()=" + header.getName() + " => " + header.getValue();
      }
    }
    ads = adUnits;
    // Same rule as failure: null or empty posts 2, while three units, for example, post 1.
    AppServices.getEventBus().post(new AdsStateEvent(ads == null || ads.size() == 0
        ? 2
        : 1));
  }

  @Override
  public final void onResume() {
    super.onResume();
    AppServices.getEventBus().register(this);
    // A fresh map is made after each onPause() batch, so counts never span two batches.
    if (adReports == null) {
      adReports = new HashMap<>();
    }
  }

  @Override
  public final void onPause() {
    super.onPause();
    AppServices.getEventBus().unregister(this);
    // Only a non-empty batch is posted and dropped. An empty map stays and is reused at the next
    // onResume.
    if (adReports != null && adReports.size() > 0) {
      Collection<AdReport> reports = adReports.values();
      // The event carries the map's values view. The map is then dropped, not cleared, so the
      // posted collection keeps its contents.
      AppServices.getEventBus().post(new AdReport.AdReportStatsAvailableEvent(reports));
      adReports = null;
    }
  }

  /**
   * Adapter over the fragment's ads list, where an item's id is its position.
   */
  final class AdsGalleryAdapter extends BaseAdapter {

    private AdsGalleryAdapter() {}

    @Override
    public final int getCount() {
      // A null list counts as zero items, so the gallery shows nothing before the first fetch.
      return ads == null ? 0 : ads.size();
    }

    @Override
    public final Object getItem(int position) {
      return ads == null ? null : ads.get(position);
    }

    @Override
    public final long getItemId(int position) {
      return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
      AdImageView item;
      // A recycled AdImageView is reused when one is given; otherwise a new item is inflated
      // without being attached to the gallery.
      if (convertView == null) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        item = (AdImageView)inflater.inflate(R.layout.ads_madserve_gf_item, parent, false);
      } else {
        item = (AdImageView)convertView;
      }
      item.setAdUnit(ads.get(position));
      // init follows setAdUnit on every bind, whether the view is fresh or recycled.
      item.init();
      return item;
    }
  }
}
