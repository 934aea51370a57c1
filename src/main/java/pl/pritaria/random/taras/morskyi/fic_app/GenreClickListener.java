/*
 * Opens PopularFanficsActivity for a tapped genre, passing only that genre's link as the "url"
 * extra. The adapter is reached through the load task's fragment, so it must already be set.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GenreClickListener implements AdapterView.OnItemClickListener {
    final GenreLoadTask task;

    GenreClickListener(GenreLoadTask task) {
        this.task = task;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String url = task.fragment.adapter.getFanfic(position).getLink();
        Intent i = new Intent(task.fragment.getActivity(), PopularFanficsActivity.class);
        i.putExtra("url", url );
        task.fragment.startActivity(i);
    }
}
