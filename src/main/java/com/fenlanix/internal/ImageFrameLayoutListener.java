/*
 * A one-shot layout listener. It waits until the fragment's image frame has a non-zero size, then
 * uses Picasso to load the URL into the image view, center-cropped to exactly that size.
 */
package com.fenlanix.internal;

import android.view.ViewTreeObserver;

import com.fenlanix.lifetips.tcta.R;
import com.fenlanix.lifetips.tcta.fragment.TctaTipsItemFragment;
import com.squareup.picasso.Picasso;

public final class ImageFrameLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final TctaTipsItemFragment fragment;
    final String imageUrl;

    public ImageFrameLayoutListener(TctaTipsItemFragment fragment, String imageUrl) {
        this.fragment = fragment;
        this.imageUrl = imageUrl;
    }

    @Override
    public final void onGlobalLayout() {
        // Passes where either dimension is still 0 are ignored, and the listener stays registered
        // for the next pass.
        if (fragment.mImageFrame.getWidth() > 0 && fragment.mImageFrame.getHeight() > 0) {
            Picasso.with(fragment.getActivity()).load(imageUrl)
                    .resize(fragment.mImageFrame.getWidth(), fragment.mImageFrame.getHeight()).placeholder(R.drawable.img_ph)
                    .error(R.drawable.img_err).centerCrop().into(fragment.mImage);
            // Removed only after the request is started, so the image is requested once.
            fragment.mImageFrame.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
