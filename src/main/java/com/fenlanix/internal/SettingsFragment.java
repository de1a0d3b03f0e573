/*
 * Builds the settings screen from a fixed layout, labelling each row and attaching a click
 * listener that opens the matching dialog or store page. While resumed it is registered on the app
 * event bus. From there it caches the about-dialog fields sent in AboutInfo events for
 * AboutClickListener to read. It also acts on dialog button events, clearing recent search
 * suggestions when the clear-history confirmation is accepted.
 */
package com.fenlanix.internal;

import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlanix.lifetips.core.data.provider.SimpleSuggestionProvider;
import com.squareup.otto.Subscribe;

public final class SettingsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_setting, container, false);

        //application search
        ((TextView) v.findViewById(R.id.settingSearch)).setText(getString(R.string.settings_section_search).toUpperCase());
        // Each setting row is a group whose title and summary children use the platform ids
        // android.R.id.title and android.R.id.summary.
        ViewGroup historyGroup = (ViewGroup) v.findViewById(R.id.settingSearchClearHistory);
        historyGroup.setOnClickListener(new ClearHistoryClickListener(this));

        ((TextView) historyGroup.findViewById(android.R.id.title)).setText(getString(R.string.settings_title_clearSearchHistory));
        ((TextView) historyGroup.findViewById(android.R.id.summary)).setText(getString(R.string.settings_summary_clearSearchHistory));

        //info
        ((TextView) v.findViewById(R.id.settingInfo)).setText(getString(R.string.settings_section_info).toUpperCase());
        ViewGroup infoGroup = (ViewGroup) v.findViewById(R.id.settingRate);
        infoGroup.setOnClickListener(new RateClickListener(this));
        ((TextView) infoGroup.findViewById(android.R.id.title)).setText(getString(R.string.settings_title_rate));
        ((TextView) infoGroup.findViewById(android.R.id.summary)).setText(getString(R.string.apprater_rate_message));

        // infoGroup is reused for each of the following rows.
        infoGroup = (ViewGroup) v.findViewById(R.id.settingInfoDisclaimer);
        infoGroup.setOnClickListener(new DisclaimerClickListener(this));
        ((TextView) infoGroup.findViewById(android.R.id.title)).setText(getString(R.string.settings_title_disclaimer));
        ((TextView) infoGroup.findViewById(android.R.id.summary)).setText(getString(R.string.settings_summary_disclaimer));

        infoGroup = (ViewGroup) v.findViewById(R.id.settingInfoAbout);
        infoGroup.setOnClickListener(new AboutClickListener(this));
        ((TextView) infoGroup.findViewById(android.R.id.title)).setText(getString(R.string.settings_title_about));
        ((TextView) infoGroup.findViewById(android.R.id.summary)).setText(getString(R.string.settings_summary_about));

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unregister in onPause, so no events reach the fragment while it is paused.
        AppServices.getEventBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppServices.getEventBus().unregister(this);
    }

    /**
     * These stay zero or null until an AboutInfo event arrives, and the about dialog shows
     * whatever is held when it is clicked.
     */
    int icon;
    String title;
    String version;
    String copyright;

    @Subscribe
    public void onAboutInfoAvailable(AboutInfo info) {
        icon = info.icon;
        title = info.title;
        version = info.version;
        copyright = info.copyright;
    }

    @Subscribe
    public void onAlertDialogClicked(BaseDialogFragment.DialogButtonEvent event) {
        // Dialog id 0 is the clear-history confirmation from ConfirmDialogFragment. Only its OK
        // button clears the history.
        switch (event.dialogId) {
            case 0:
                if (event.buttonId == android.R.string.ok) {
                    // clear history
                    new SearchRecentSuggestions(getActivity(), SimpleSuggestionProvider.AUTHORITY,
                            SimpleSuggestionProvider.DATABASE_MODE_QUERIES).clearHistory();
                }
            default:
        }
    }

    /**
     * Event that carries the about-dialog text. The icon is fixed to the launcher drawable, not
     * passed in.
     */
    public static final class AboutInfo {
        final int icon;
        final String title, version, copyright;

        public AboutInfo(String title, String version, String copyright) {
            this.icon = com.fenlanix.lifetips.tcta.R.drawable.ic_launcher;
            this.title = title;
            this.version = version;
            this.copyright = copyright;
        }
    }
}
