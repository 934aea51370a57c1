/*
 * Opens the tapped row's story in FanficTextActivity, passing its URL as the "url" extra. The
 * adapter is read through the task's activity at tap time, so position must index that adapter's
 * rows directly.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class AuthorBetaItemClickListener implements AdapterView.OnItemClickListener {

    final AuthorBetaLoadTask parentTask;

    AuthorBetaItemClickListener(AuthorBetaLoadTask task) {
        parentTask = task;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String url = parentTask.activity.adapter.getFanfic(position).getUrl();
        Intent intent = new Intent(parentTask.activity.getApplicationContext(), FanficTextActivity.class);
        intent.putExtra("url", url);
        parentTask.activity.startActivity(intent);
    }
}
