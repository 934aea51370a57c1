package pl.pritaria.random.taras.morskyi.fic_app;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes the tapped position to showAboutData. That position counts any header rows, so
 * showAboutData must index the same way.
 */
class AuthorAboutItemClickListener implements AdapterView.OnItemClickListener {

    final AuthorAboutTabbedActivity activity;

    AuthorAboutItemClickListener(AuthorAboutTabbedActivity paramAuthorAboutTabbedActivity) {
        activity = paramAuthorAboutTabbedActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int position,
                            long paramLong) {
        activity.showAboutData(position);
    }
}
