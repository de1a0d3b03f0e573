/*
 * Connects TctaTipsItemFragment to its inflated layout. inject looks up each view by id, stores
 * seven views on the fragment's fields and attaches click listeners built around the fragment to
 * the star, video, internet, shop and share buttons. Every lookup is required: a missing id stops
 * binding with an IllegalStateException that names the field or method it was meant for. The
 * fragment calls ButterKnife.inject in onCreateView and ButterKnife.reset in onDestroyView, so
 * view references are set with the view and cleared when it goes away.
 */
package com.fenlanix.lifetips.tcta.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlanix.internal.CheckBoxClickListener;
import com.fenlanix.internal.YouTubeSearchClickListener;
import com.fenlanix.internal.GoogleSearchClickListener;
import com.fenlanix.internal.AmazonSearchClickListener;
import com.fenlanix.internal.ShareTipsClickListener;
import com.fenlanix.lifetips.tcta.R;

import butterknife.ButterKnife;

/** View injector */
public class TctaTipsItemFragment$$ViewInjector {
  /**
   * Finds the fragment's views, assigns them to its fields and binds the click listeners.
   */
  public static void inject(ButterKnife.Finder finder, TctaTipsItemFragment target, Object source) {
    // One local is reused for every lookup, so each check and cast applies to the view found just
    // before it.
    View view;
    // findOptionalView returns null rather than throwing, which is why each required view gets its
    // own null check; the message shows the numeric id, not the resource name.
    view = finder.findOptionalView(source, R.id.tipsText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tipsText 
          + "' for field 'mTipsText' was not found. If this field binding is optional add '@Optional'.");
    }
    // The cast is unchecked until run time: a layout element of another type with this id throws
    // ClassCastException here.
    target.mTipsText = (TextView) view;
    view = finder.findOptionalView(source, R.id.tipsDesc);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tipsDesc 
          + "' for field 'mTipsDesc' was not found. If this field binding is optional add '@Optional'.");
    }
    target.mTipsDesc = (TextView) view;
    view = finder.findOptionalView(source, R.id.imageView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.imageView 
          + "' for field 'mImage' was not found. If this field binding is optional add '@Optional'.");
    }
    target.mImage = (ImageView) view;
    view = finder.findOptionalView(source, R.id.expanded_image);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.expanded_image 
          + "' for field 'mExpandedImage' was not found. If this field binding is optional add '@Optional'.");
    }
    target.mExpandedImage = (ImageView) view;
    view = finder.findOptionalView(source, R.id.container);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.container 
          + "' for field 'mContainer' was not found. If this field binding is optional add '@Optional'.");
    }
    target.mContainer = (ViewGroup) view;
    view = finder.findOptionalView(source, R.id.imageFrame);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.imageFrame 
          + "' for field 'mImageFrame' was not found. If this field binding is optional add '@Optional'.");
    }
    target.mImageFrame = (ViewGroup) view;
    view = finder.findOptionalView(source, R.id.btnStar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.btnStar 
          + "' for field 'mBtnStar' was not found. If this field binding is optional add '@Optional'.");
    }
    // The star CheckBox is both stored on mBtnStar and given the click listener below, so the
    // field and the clicked view are the same object.
    target.mBtnStar = (CheckBox) view;
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.btnStar 
          + "' for method 'toggleFavorite' was not found. If this method binding is optional add '@Optional'.");
    }
    // The listener only receives the fragment; the favorite state it reports comes from the
    // fragment's toggleFavorite.
    view.setOnClickListener(new CheckBoxClickListener(target));
    // The four action buttons are not kept on fields; only their listeners, each built around the
    // fragment, hold anything.
    view = finder.findOptionalView(source, R.id.btnVideo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.btnVideo 
          + "' for method 'searchYouTube' was not found. If this method binding is optional add '@Optional'.");
    }
    view.setOnClickListener(new YouTubeSearchClickListener(target));
    view = finder.findOptionalView(source, R.id.btnInternet);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.btnInternet 
          + "' for method 'searchGoogle' was not found. If this method binding is optional add '@Optional'.");
    }
    view.setOnClickListener(new GoogleSearchClickListener(target));
    view = finder.findOptionalView(source, R.id.btnShop);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.btnShop 
          + "' for method 'searchAmazon' was not found. If this method binding is optional add '@Optional'.");
    }
    view.setOnClickListener(new AmazonSearchClickListener(target));
    view = finder.findOptionalView(source, R.id.btnShare);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.btnShare 
          + "' for method 'shareTips' was not found. If this method binding is optional add '@Optional'.");
    }
    view.setOnClickListener(new ShareTipsClickListener(target));
  }
  /**
   * Only the seven view fields are cleared; the click listeners set in inject stay on their views.
   */
  public static void reset(TctaTipsItemFragment target) {
    target.mTipsText = null;
    target.mTipsDesc = null;
    target.mImage = null;
    target.mExpandedImage = null;
    target.mContainer = null;
    target.mImageFrame = null;
    target.mBtnStar = null;
  }
}
