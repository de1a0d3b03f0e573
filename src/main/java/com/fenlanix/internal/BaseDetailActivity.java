/*
 * Detail screens build on BaseFragmentActivity with the activity_detail layout. onCreate adds an
 * AdsGalleryFragment for the screen name to base_content, unless recreation already restored one,
 * and then creates the ad provider and attaches it to the detail_ads container. The lifecycle
 * callbacks pass resume, pause and destroy on to that provider, and each is skipped when there is
 * no provider.
 */
package com.fenlanix.internal;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.fenlanix.lifetips.core.ads.provider.IAdProvider;

/**
 * A detail screen: shows the ads gallery of its screen's zone, with the banner of its ad provider
 * below it.
 */
public abstract class BaseDetailActivity extends BaseFragmentActivity {

	// ===========================================================
	// Fields
	// ===========================================================

	private IAdProvider adProvider;

	// ===========================================================
	// Methods for/from SUPERCLASS/INTERFACES
	// ===========================================================

	@Override
	protected int getLayoutId() {
		return R.layout.activity_detail;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final FragmentManager manager = getSupportFragmentManager();

		// After recreation the gallery already sits in base_content.
		if (manager.findFragmentById(R.id.base_content) == null) {
			final Bundle args = new Bundle();
			// getScreenName is called from inside onCreate, so it must not depend on state that is
			// set later.
			args.putString("args.publisher.id", getScreenName());
			final AdsGalleryFragment gallery = new AdsGalleryFragment();
			gallery.setArguments(args);
			manager.beginTransaction().add(R.id.base_content, gallery).commit();
		}

		this.adProvider = createAdProvider();
		if (this.adProvider != null) {
			// The layout was set in super.onCreate, so findViewById can already find detail_ads
			// here.
			this.adProvider.initialize((ViewGroup) findViewById(R.id.detail_ads));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.adProvider != null) {
			this.adProvider.resume();
		}
	}

	@Override
	protected void onPause() {
		// Pausing runs before super.onPause and resuming after super.onResume, so the provider is
		// only active within the activity's own resumed span.
		if (this.adProvider != null) {
			this.adProvider.pause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (this.adProvider != null) {
			this.adProvider.destroy();
			// Clearing the field drops the destroyed provider, so every later null check skips it.
			this.adProvider = null;
		}
		super.onDestroy();
	}

	// ===========================================================
	// Methods
	// ===========================================================

	/**
	 * The zone whose ads the gallery shows.
	 */
	protected abstract String getScreenName();

	/**
	 * The banner provider of this screen, or null for none; by default the app's configured one.
	 */
	protected IAdProvider createAdProvider() {
		// Each call asks the config again, so whether screens share one provider instance depends
		// on the config's implementation.
		return AppServices.getConfig().getAdProvider();
	}
}
