/*
 * Searches tips. search sets the title bar, saves the query to recent suggestions, rewrites it
 * with buildQuery and restarts loader 0 with the result. createLoader then queries the tips search
 * URI with that string as its only selection argument. Item clicks and loading-state changes are
 * posted on the event bus rather than handled here.
 */
package com.fenlanix.internal;

import android.content.res.Resources;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.v4.content.CursorLoader;

import com.fenlanix.lifetips.core.data.provider.SimpleSuggestionProvider;
import com.fenlanix.lifetips.core.fragment.AbsTipsListFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SearchFragment extends AbsTipsListFragment {

  /**
   * Carries the row id of a clicked result; only this class can create it.
   */
  public static final class ItemClickEvent {
    public final long itemId;

    private ItemClickEvent(long itemId) {
      this.itemId = itemId;
    }
  }

  public static final class LoadingStateEvent {

    public final boolean loading;

    LoadingStateEvent(boolean loading) {
      this.loading = loading;
    }
  }

  /**
   * Matches a run of characters with no whitespace or quotes, a double-quoted phrase, or a
   * single-quoted phrase, quotes included. A lone unmatched quote matches nothing and is skipped.
   */
  private static final Pattern TOKEN_PATTERN = Pattern.compile("[^\\s\"']+|\"[^\"]*\"|'[^']*'");

  @Override
  protected final CursorLoader createLoader(String query) {
    // The selection is null and the rewritten query is the sole selection argument, so the
    // provider behind the search URI decides how it applies. Results are sorted by title.
    return new CursorLoader(
        getActivity(),
        TipsContentProvider.searchUri,
        new String[]{"_id", "tips.image", "tips.title"},
        null,
        new String[]{query},
        "tips.title ASC "
    );
  }

  @Override
  protected final void onItemClicked(int position, long id) {
    AppServices.getEventBus().post(new SearchFragment.ItemClickEvent(id));
  }

  public final void search(String query) {
    // The host activity must implement TitleBarHost, or this cast throws.
    TitleBar host = ((TitleBarHost) getActivity()).getTitleBar();
    Resources resources = getResources();
    int label = R.string.text_search_result_title;
    String title = resources.getString(label, query);
    host.setTitle(title);
    new SearchRecentSuggestions(getActivity(),
        SimpleSuggestionProvider.AUTHORITY,
        SimpleSuggestionProvider.DATABASE_MODE_QUERIES)
        .saveRecentQuery(query, null);
    String loaderQuery = buildQuery(query);
    Bundle loaderArgs = new Bundle();
    loaderArgs.putString("loader.args.query", loaderQuery);
    showLoading(true);
    // Clearing the old cursor first keeps stale results from showing while the new load runs.
    adapter.changeCursor(null);
    // restartLoader discards any earlier load with id 0, so only the newest query delivers
    // results.
    getLoaderManager().restartLoader(0, loaderArgs, this);
  }

  @Override
  protected final void setEmptyState(boolean loading) {
    AppServices.getEventBus().post(new LoadingStateEvent(loading));
  }

  // Unquoted terms become prefix matches; quotes inside phrases are escaped
  private static String buildQuery(String query) {
    List<String> tokens = new ArrayList<>();
    Matcher matcher = TOKEN_PATTERN.matcher(query);
    while (matcher.find()) {
      String token = matcher.group().trim();
      // Example: the input tea "green leaf" gives the tokens tea and "green leaf", which become
      // tea* and \"green leaf\". A single-quoted 'a b' becomes 'a b'*.
      if (!token.startsWith("\"") && !token.endsWith("\"")) {
        token += "*";
      } else {
        token = token.replace("\"", "\\\"");
      }
      tokens.add(token);
    }
    StringBuilder sb = new StringBuilder();
    for (CharSequence token : tokens) {
      sb.append(token).append(" ");
    }
    // Empty or whitespace-only input gives an empty string.
    return sb.toString().trim();
  }
}
