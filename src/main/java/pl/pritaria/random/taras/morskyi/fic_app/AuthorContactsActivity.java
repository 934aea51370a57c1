/*
 * Lists an author's contacts with NameListAdapter over items. onCreate reads the first span of
 * AuthorAboutTabbedActivity.contactsElement, so the profile screen must already have parsed the
 * contacts section; while that static field is null, onCreate throws.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import pl.morskyi.ficapp.R;

public class AuthorContactsActivity extends AppCompatActivity {

	ListView listView;
	NameListAdapter adapter;
	List items = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.author_list_view);
		listView = (ListView) findViewById(R.id.lvAuthor);
		String subtitleString = AuthorAboutTabbedActivity.contactsElement.select("span").first().text();

		adapter = new NameListAdapter(this, items);
		listView = (ListView) findViewById(R.id.lvAuthor);
		listView.setAdapter(adapter);
	}

}
