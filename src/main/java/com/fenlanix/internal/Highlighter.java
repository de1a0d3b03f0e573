/*
 * Parses the HTML with Html.fromHtml and copies the result into a SpannableStringBuilder so that
 * spans can be added. A colour span is then laid over the range of each StyleSpan.
 */
package com.fenlanix.internal;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * Turns HTML text into styled text and marks its emphasised runs (bold or italic tags) with one
 * colour.
 */
public final class Highlighter {

	private final int color;

	public Highlighter(final int color) {
		this.color = color;
	}

	public Spanned highlight(final String html) {
		final SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html));
		// Every StyleSpan counts whatever its style, so nested tags produce overlapping colour
		// spans of the same colour.
		for (final StyleSpan span : text.getSpans(0, text.length(), StyleSpan.class)) {
			// SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a run from taking the
			// colour.
			text.setSpan(new ForegroundColorSpan(this.color), text.getSpanStart(span),
					text.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return text;
	}
}
