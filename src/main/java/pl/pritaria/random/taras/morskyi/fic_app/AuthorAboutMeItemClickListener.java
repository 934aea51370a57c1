/*
 * Forwards a tap on a menu row to the activity's startMenuItem with the tapped position; the row
 * view and id are ignored.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.view.View;
import android.widget.AdapterView;

class AuthorAboutMeItemClickListener implements AdapterView.OnItemClickListener {

    final AuthorAboutMeActivity activity;

    AuthorAboutMeItemClickListener(AuthorAboutMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        activity.startMenuItem(position);
    }
}
