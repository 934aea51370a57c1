/*
 * Opens a tapped search result in FanficTextActivity, passing the row's URL as the "url" extra. It
 * reads activity.adapter through the SearchFanficTask that attached it; that adapter was built for
 * the first results page and is shared by later pages.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SearchResultClickListener implements AdapterView.OnItemClickListener {
    SearchResultClickListener(SearchFanficTask theTask) {
        task = theTask;
    }

    final SearchFanficTask task;

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        String url = task.activity.adapter.getFanfic(position).getUrl();

        Intent intent = new Intent(task.activity.getApplicationContext(), FanficTextActivity.class);
        intent.putExtra("url", url);
        task.activity.startActivity(intent);
    }
}
