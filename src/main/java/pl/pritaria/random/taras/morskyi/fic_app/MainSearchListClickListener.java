/*
 * Click listener that calls SearchFragment.buildSearchUrl at tap time and starts
 * SearchListActivity with the result in the "url" extra, so the list screen receives the URL built
 * at that moment.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class MainSearchListClickListener implements View.OnClickListener {

    private final SearchFragment home;

    MainSearchListClickListener(SearchFragment home) {
        this.home = home;
    }

    @Override
    public void onClick(View view) {
        final String url = home.buildSearchUrl();
        Log.d("url", "");
        Intent in = new Intent(home.getActivity(), SearchListActivity.class);
        in.putExtra("url", url);
        home.startActivity(in);
    }
}
