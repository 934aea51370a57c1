package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens FanficTextActivity for the tapped fanfic with its url as the "url" extra. It reaches the
 * activity through the load task that created it.
 */
class AuthorBetaItemClickListener implements AdapterView.OnItemClickListener {

    final AuthorBetaLoadTask parentTask;

    AuthorBetaItemClickListener(AuthorBetaLoadTask paramAuthorBetaLoadTask) {
        parentTask = paramAuthorBetaLoadTask;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        // The click position is used directly as the adapter index, so the list must have no
        // header views.
        String str = parentTask.activity.adapter.getFanfic(paramInt).getUrl();
        Intent localIntent = new Intent(parentTask.activity.getApplicationContext(), FanficTextActivity.class);
        localIntent.putExtra("url", str);
        parentTask.activity.startActivity(localIntent);
    }
}
