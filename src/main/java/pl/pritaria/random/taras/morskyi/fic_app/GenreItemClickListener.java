/*
 * Forwards the tapped row's position, unchanged, to the activity's openMenuItem; the view and row
 * id are ignored.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.view.View;
import android.widget.AdapterView;

class GenreItemClickListener implements AdapterView.OnItemClickListener {
    final FanficGenreActivity activity;

    GenreItemClickListener(FanficGenreActivity fanficGenreActivity) {
        activity = fanficGenreActivity;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.openMenuItem(position);
    }
}
