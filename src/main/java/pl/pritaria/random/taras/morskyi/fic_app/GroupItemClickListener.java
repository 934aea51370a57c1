package pl.pritaria.random.taras.morskyi.fic_app;

import android.view.View;
import android.widget.AdapterView;

class GroupItemClickListener implements AdapterView.OnItemClickListener {

    private final SearchGroupActivity activity;

    GroupItemClickListener(SearchGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Stores the chosen group's id and name in SearchFragment statics, where SearchFandomLoadTask
        // sends groupId as group_id, then closes this activity.
        SearchFragment.groupId = activity.adapter.getItemAt(position).getId();
        SearchFragment.selectedGroup = activity.adapter.getItemAt(position).getName();
        activity.finish();
    }
}
