/*
 * Opens a tapped chapter row in a new FanficTextActivity. It passes the row's URL, the current
 * intent's "name" and the row index as "page".
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class FanficPartClickListener implements AdapterView.OnItemClickListener {
    final FanficTextLoader task;

    FanficPartClickListener(FanficTextLoader fanficTextLoader) {
        task = fanficTextLoader;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent1 = task.activity.getIntent();
        String url = task.activity.adapter.getFanfic(position).getUrl();
        // The name comes from the current intent, not from the row, so every chapter screen keeps
        // the work's title.
        String name = intent1.getStringExtra("name");
        Intent intent = new Intent(task.activity.getApplicationContext(), FanficTextActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        intent.putExtra("page", position);
        task.activity.startActivity(intent);
    }
}
