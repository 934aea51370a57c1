package pl.pritaria.random.taras.morskyi.fic_app;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes the tapped position to navigateTo. That position counts any header rows, so
 * navigateTo must index the same way.
 */
class AuthorAboutItemClickListener implements AdapterView.OnItemClickListener {

    final AuthorAboutTabbedActivity activity;

    AuthorAboutItemClickListener(AuthorAboutTabbedActivity theActivity) {
        activity = theActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        activity.navigateTo(position);
    }
}
