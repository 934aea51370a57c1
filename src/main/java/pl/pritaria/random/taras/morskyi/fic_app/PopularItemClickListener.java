/*
 * Opens FanficTextActivity for a tapped popular fanfic, passing its link and name as the "url" and
 * "name" extras. It reads the activity's grid adapter by position, so PopularLoadTask must set
 * that adapter before any tap.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PopularItemClickListener implements AdapterView.OnItemClickListener {
    final PopularLoadTask task;

    PopularItemClickListener(PopularLoadTask task) {
        this.task = task;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String url = task.activity.gridAdapter.getPopular(position).getLink();
        String name = task.activity.gridAdapter.getPopular(position).getName();
        // The intent is built with the application context but started from the activity.
        Intent i = new Intent(task.activity.getApplicationContext(), FanficTextActivity.class);
        i.putExtra("url", url );
        i.putExtra("name", name);
        task.activity.startActivity(i);
    }
}
