/*
 * Forwards a tap on a drawer row to the activity's startMenuItem with the tapped position; the row
 * view and id are ignored.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.view.View;
import android.widget.AdapterView;

class AuthorAboutDrawerClickListener implements AdapterView.OnItemClickListener {

    final AuthorAboutActivity activity;

    AuthorAboutDrawerClickListener(AuthorAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        activity.startMenuItem(position);
    }
}
