/*
 * Opens the reading screen for a tapped row: it gets the URL of the item at that position from the
 * works adapter, through the task's activity, and starts FanficTextActivity with it as the "url"
 * extra.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class WorksTabClickListener implements AdapterView.OnItemClickListener {

    final FanficListTask task;

    WorksTabClickListener(FanficListTask task){
        this.task = task;
    }
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id){
        // The position is looked up in worksAdapter regardless of which list raised the
        // click.
        String url = task.activity.worksAdapter.getFanfic (position).getUrl();
        Intent intent = new Intent(task.activity.getApplicationContext(), FanficTextActivity.class);
        intent.putExtra("url", url);
        task.activity.startActivity(intent);
    }
}
