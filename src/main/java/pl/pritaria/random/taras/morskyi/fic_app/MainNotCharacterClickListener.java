/*
 * Item-click listener for SearchFragment that opens SearchNotCharacterActivity on a row tap. The
 * position and id are ignored, so every row leads to the same screen, started from the fragment.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MainNotCharacterClickListener implements AdapterView.OnItemClickListener {

    private final SearchFragment home;

    MainNotCharacterClickListener(SearchFragment home) {
        this.home = home;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent in = new Intent(home.getActivity(), SearchNotCharacterActivity.class);
        home.startActivity(in);
    }
}
