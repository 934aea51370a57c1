/*
 * Shows a paged list: onCreate loads page 1 of the intent's url through AuthorBetaLoadTask, and
 * onScroll requests each later page as the list is scrolled to its end.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import pl.morskyi.ficapp.R;

public class AuthorBetaActivity extends AppCompatActivity implements AbsListView.OnScrollListener {

	ListView listView;
	FanficAdapter adapter;
	List items = new ArrayList();
	String url, query, currentUrl;
	boolean ready = true;
	int page = 1; // current page
	private int lastFirstVisible, lastTotalItems;
	private int threshold = 0;
	boolean finished = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_fragment);
		Intent incoming = getIntent();
		if (incoming.getStringExtra("url") != null) {
			url = incoming.getStringExtra("url");
		}

		new AuthorBetaLoadTask(this).execute(url + "&p=" + 1 + "#choose");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Each page takes two phases. When the list grows while ready, page is bumped and ready
	 * cleared; once the last row is visible (threshold 0), that page is requested and ready is set
	 * again. Example: page 1 brings 20 items, page becomes 2, and reaching row 20 loads p=2. While
	 * finished is true, nothing pages.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		if (!finished) {
			if (ready && totalItemCount > lastTotalItems) {
				ready = false;
				lastTotalItems = totalItemCount;
				page++;
			}
			if (!ready
					&& (totalItemCount - visibleItemCount) <= (firstVisibleItem + threshold)) {

				ready = true;
				Log.d("end", "end");

				new AuthorBetaLoadTask(this).execute(url + "&p=" + page
						+ "#choose");
				lastFirstVisible = firstVisibleItem;
				ready = true;
			}
		}
	}

}
