/*
 * Item-click listener for SearchFragment that opens SearchFandomActivity on a row tap. The
 * position and id are ignored, so every row leads to the same screen, started from the fragment.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MainFandomClickListener implements AdapterView.OnItemClickListener {

    private final SearchFragment home;

    MainFandomClickListener(SearchFragment home) {
        this.home = home;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent in = new Intent(home.getActivity(), SearchFandomActivity.class);
        home.startActivity(in);
    }
}
