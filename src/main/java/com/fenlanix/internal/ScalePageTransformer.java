/*
 * A ViewPager transformer that shrinks pages toward minScale and fades them toward minAlpha as
 * they move away from the centre. It hides pages that are more than one position away.
 */
package com.fenlanix.internal;

import android.support.v4.view.ViewPager;
import android.view.View;

public final class ScalePageTransformer implements ViewPager.PageTransformer {

    private static float minScale = 0.92f;
    private static float minAlpha = 0.7f;

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();

        if (position < -1) {
            page.setAlpha(0);
        } else if (position <= 1) { // [-1,1]
            // Modify the default slide transition (shrink the page as well)
            float scaleFactor = Math.max(minScale, 1 - Math.abs(position));
            // Example: at position 0.05, scaleFactor is 0.95 and alpha is 0.7 + (0.03 / 0.08) *
            // 0.3 = 0.8125. Beyond |position| 0.08, scaleFactor stays at 0.92 and alpha stays at
            // 0.7.
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;

            // Scale the page down (between minScale and 1)
            if (position < 0) {
                // Pages left of centre shift right by horzMargin minus half of vertMargin; pages
                // right of centre shift left by the same amount.
                page.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                page.setTranslationX(-horzMargin + vertMargin / 2);
            }

            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);

            // Fade the page relative to its size.
            page.setAlpha(minAlpha + (scaleFactor - minScale) / (1 - minScale) * (1 - minAlpha));
        } else { // (1,+Infinity]
            page.setAlpha(0);
        }
    }
}
