package pl.pritaria.random.taras.morskyi.fic_app;

import android.view.View;
import android.widget.AdapterView;

/**
 * Hands the tapped position to the activity's openMenuItem. The listener keeps no state of its own.
 */
class NotCharacterItemClickListener implements AdapterView.OnItemClickListener {
    NotCharacterItemClickListener(SearchNotCharacterActivity theActivity) {
        activity = theActivity;
    }

    final SearchNotCharacterActivity activity;

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id){
        activity.openMenuItem(position);
    }
}
