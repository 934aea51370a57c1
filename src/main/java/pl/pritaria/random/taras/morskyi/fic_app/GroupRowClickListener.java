package pl.pritaria.random.taras.morskyi.fic_app;

import android.view.View;
import android.widget.AdapterView;

class GroupRowClickListener implements AdapterView.OnItemClickListener {

    private final SearchGroupActivity activity;

    GroupRowClickListener(SearchGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Passes only the tapped position to the activity's navigate.
        activity.navigate(position);
    }
}
