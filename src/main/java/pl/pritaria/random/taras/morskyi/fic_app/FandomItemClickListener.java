/*
 * When a fandom row is tapped, stores its name and id in SearchFragment's static selectedFandom
 * and fandomId, which CharacterLoadTask later posts, then closes the fandom search screen.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.view.View;
import android.widget.AdapterView;

class FandomItemClickListener implements AdapterView.OnItemClickListener {

    private final SearchFandomLoadTask task;

    FandomItemClickListener(SearchFandomLoadTask task) {
        this.task = task;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        SearchFragment.selectedFandom = task.activity.adapter.getItemAt(position).getName();
        SearchFragment.fandomId = task.activity.adapter.getItemAt(position).getId();
        task.activity.finish();
    }
}
