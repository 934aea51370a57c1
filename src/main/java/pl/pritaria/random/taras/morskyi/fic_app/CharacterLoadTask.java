/*
 * Loads the characters of the fandom chosen in SearchFragment and fills SearchCharacterActivity's
 * list with them. fetchCharacters runs off the main thread, posting SearchFragment.fandomId to
 * activity.url and storing the parsed reply in activity.jsonResult. showCharacters then runs on
 * the main thread, walks the children of the first entry in chars and adds one AuthorItem per
 * child to activity.items. Once every child is added, it sets up a CharacterAdapter, the row-click
 * listener and the search text watcher. The activity's jsonResult, jsonArray and items fields and
 * the static currentItem carry the state between the two halves.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CharacterLoadTask extends AsyncTask<String, Void, Void> {

    /**
     * Package-visible so the click listener and text watcher built here can reach the activity
     * through the task.
     */
    final SearchCharacterActivity activity;

    public CharacterLoadTask(SearchCharacterActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPostExecute(Void result) {
        showCharacters(result);
    }

    protected void showCharacters(Void result) {

        super.onPostExecute(result);
        try {
            // Narrows the reply in steps: jsonArray becomes the chars array, jsonResult its first
            // object, then jsonArray that object's children, so afterwards jsonResult no longer
            // holds the whole reply.
            activity.jsonArray = activity.jsonResult.getJSONArray("chars");
            activity.jsonResult = activity.jsonArray.getJSONObject(0);
            activity.jsonArray = activity.jsonResult.getJSONArray("children");
            for (int i = 0; i < activity.jsonArray.length(); i++) {
                JSONObject c = activity.jsonArray.getJSONObject(i);
                String id = c.getString("id");
                String text = c.getString("text");

                Log.d(id, text);
                // ignored characters are left out; already chosen ones start checked
                boolean check = false;
                boolean check2 = false;
                // With ignoredCharacterIds ["3"] and characterIds ["5"], child "3" adds nothing,
                // "5" is added checked and "7" unchecked; ids are compared with equals, so they
                // must match as strings.
                if (SearchFragment.ignoredCharacterIds.size() > 0) {
                    for (int j = 0; j < SearchFragment.ignoredCharacterIds.size(); j++) {
                        Log.d("qqqqqqqqqqqqqqqqqq", "");
                        if (SearchFragment.ignoredCharacterIds.get(j).equals(id)) {
                            Log.d("zzzzzzzzzzzzzzzzzzzzz", "");
                            check2 = true;
                        }
                    }
                    if (!check2) {
                        if (SearchFragment.characterIds.size() > 0) {
                            for (int k = 0; k < SearchFragment.characterIds.size(); k++) {
                                Log.d("qqqqqqqqqqqqqqqqqq", "");
                                if (SearchFragment.characterIds.get(k).equals(id)) {
                                    Log.d("zzzzzzzzzzzzzzzzzzzzz", "");
                                    check = true;
                                }
                            }
                            if (check) {
                                SearchCharacterActivity.currentItem = new AuthorItem(text, id, true);
                                activity.items.add(SearchCharacterActivity.currentItem);
                            } else {
                                SearchCharacterActivity.currentItem = new AuthorItem(text, id, false);
                                activity.items.add(SearchCharacterActivity.currentItem);
                            }
                        } else {
                            SearchCharacterActivity.currentItem = new AuthorItem(text, id, false);
                            activity.items.add(SearchCharacterActivity.currentItem);
                        }
                    }
                } else {
                    // With no ignored ids, the same chosen-id check runs without the skip step.
                    if (SearchFragment.characterIds.size() > 0) {
                        for (int k = 0; k < SearchFragment.characterIds.size(); k++) {
                            Log.d("qqqqqqqqqqqqqqqqqq", "");
                            if (SearchFragment.characterIds.get(k).equals(id)) {
                                Log.d("zzzzzzzzzzzzzzzzzzzzz", "");
                                check = true;
                            }
                        }
                        if (check) {
                            SearchCharacterActivity.currentItem = new AuthorItem(text, id, true);
                            activity.items.add(SearchCharacterActivity.currentItem);
                        } else {
                            SearchCharacterActivity.currentItem = new AuthorItem(text, id, false);
                            activity.items.add(SearchCharacterActivity.currentItem);
                        }
                    } else {
                        SearchCharacterActivity.currentItem = new AuthorItem(text, id, false);
                        activity.items.add(SearchCharacterActivity.currentItem);
                    }
                }
            }

            // Built only after all children are added; each run makes a new adapter over
            // activity.items.
            activity.adapter = new CharacterAdapter(activity.getApplicationContext(), activity.items);
            activity.authorList.setAdapter(activity.adapter);
            activity.authorList.setOnItemClickListener(new CharacterItemClickListener(this));
            activity.searchInput.addTextChangedListener(new CharacterTextWatcher(this));
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(String... params) {
        return fetchCharacters(params);
    }

    /**
     * Returns null; the reply reaches showCharacters through activity.jsonResult, not through the
     * task's result.
     */
    protected Void fetchCharacters(String... params) {

        List<NameValuePair> httpPostParams = new ArrayList<>();
        Log.d("group_id" + SearchFragment.groupId, "");

        httpPostParams.add(new BasicNameValuePair("fandom_list[]", SearchFragment.fandomId));
        String res = activity.client.sendRequest(activity.url, "POST", httpPostParams);

        Log.d("Create response", res);
        try {
            activity.jsonResult = new JSONObject(res);
        } catch (JSONException e) {
            Log.e("JSON Parser", "Error parsing data - " + e.toString());
        }
        Log.d("GETTED FANDOM", String.valueOf(activity.jsonResult));
        return null;
    }
}
