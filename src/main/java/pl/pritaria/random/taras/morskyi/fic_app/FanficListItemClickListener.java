package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens FanficTextActivity for the tapped row and passes the row's url as the "url" extra.
 */
class FanficListItemClickListener implements AdapterView.OnItemClickListener {

    final FanficListTask holder;

    FanficListItemClickListener(FanficListTask paramFanficListTask) {
        holder = paramFanficListTask;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        // The click position is used directly as the adapter index, which holds only while the
        // list has no header views.
        String str = holder.activity.coauthorAdapter.getFanfic(paramInt).getUrl();
        Intent localIntent = new Intent(holder.activity.getApplicationContext(), FanficTextActivity.class);
        localIntent.putExtra("url", str);
        holder.activity.startActivity(localIntent);
    }
}
