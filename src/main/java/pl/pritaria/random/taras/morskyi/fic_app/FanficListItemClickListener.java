/*
 * Opens the tapped row's story in FanficTextActivity with its URL in the "url" extra. Rows are
 * looked up by position in the activity's coauthorAdapter, which is read at tap time through the
 * task that created this listener.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class FanficListItemClickListener implements AdapterView.OnItemClickListener {

    final FanficListTask task;

    FanficListItemClickListener(FanficListTask task) {
        this.task = task;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String url = task.activity.coauthorAdapter.getFanfic(position).getUrl();
        Intent intent = new Intent(task.activity.getApplicationContext(), FanficTextActivity.class);
        intent.putExtra("url", url);
        task.activity.startActivity(intent);
    }
}
