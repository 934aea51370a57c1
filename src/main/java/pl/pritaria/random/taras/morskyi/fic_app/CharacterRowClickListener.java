package pl.pritaria.random.taras.morskyi.fic_app;

import android.view.View;
import android.widget.AdapterView;

class CharacterRowClickListener implements AdapterView.OnItemClickListener {

    private final SearchCharacterActivity activity;

    CharacterRowClickListener(SearchCharacterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Hands only the tapped position to the activity's navigate. The view and row id are not
        // passed on.
        activity.navigate(position);
    }
}
