/*
 * Opens FanficTextActivity for a tapped fanfic row, passing the row's link and name as the "url"
 * and "name" extras. It reaches the adapter through the load task's fragment, so that adapter must
 * already be set when a row is tapped.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class FanficClickListener implements AdapterView.OnItemClickListener {
    final FanficListLoadTask task;

    FanficClickListener(FanficListLoadTask task) {
        this.task = task;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String url = task.fragment.adapter.getFanfic(position).getLink();
        String name = task.fragment.adapter.getFanfic(position).getName();
        Intent i = new Intent(task.fragment.getActivity(), FanficTextActivity.class);
        i.putExtra("url", url );
        i.putExtra("name", name);
        task.fragment.startActivity(i);
    }
}
