/*
 * Fetches one page of fandoms for the group chosen in SearchFragment and shows them in
 * SearchFandomActivity's list. fetchFandoms runs off the main thread, posts group_id, the query
 * text and activity.page, and stores the parsed reply in activity.jsonResult. showFandoms then
 * runs on the main thread and appends each fandom to activity.items. Page 1 sets up a GroupAdapter
 * and listeners, later pages only redraw the adapter, and each fully parsed page moves page on by
 * one.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFandomLoadTask extends AsyncTask<String, Void, Void> {

    final SearchFandomActivity activity;

    public SearchFandomLoadTask(SearchFandomActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPostExecute(Void result) {
        showFandoms(result);
    }

    protected void showFandoms(Void result) {

        super.onPostExecute(result);
        try {
            activity.jsonArray = activity.jsonResult.getJSONArray("fandoms");
            for (int i = 0; i < activity.jsonArray.length(); i++) {
                JSONObject c = activity.jsonArray.getJSONObject(i);
                String id = c.getString("id");
                String text = c.getString("main_title");

                activity.currentItem = new AuthorItem(text, id);
                activity.items.add(activity.currentItem);
                Log.d("add", "");
            }
            // Page 1 means a fresh search, so a new adapter is built over items and the activity
            // itself becomes the scroll listener; on page 2 or later the adapter already holds
            // items and only needs to redraw.
            if (activity.page == 1) {
                activity.adapter = new GroupAdapter(activity.getApplicationContext(), activity.items);
                activity.listView.setAdapter(activity.adapter);
                activity.listView.setOnScrollListener(activity);
                Log.d("first", "1111111111111111111111");
                activity.listView.setOnItemClickListener(new FandomItemClickListener(this));
            } else {
                activity.adapter.notifyDataSetChanged();
                Log.d("second", "22222222222222222222222222");
            }
            // Reached only when the whole page parsed; an exception above skips it, so the same
            // page number is sent on the next run.
            activity.page += 1;
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
            // The page did not arrive: the next scroll to the list's end asks for it again.
            Toast.makeText(activity.getApplicationContext(), "Проверьте соединение с интернетом",
                    Toast.LENGTH_LONG).show();
            activity.canLoad = false;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(String... params) {
        return fetchFandoms(params);
    }

    /**
     * execute must be given at least one string, because params[0] becomes q; for example, text
     * "ha" on page 2 sends group_id, q=ha and page=2.
     */
    protected Void fetchFandoms(String... params) {

        List<NameValuePair> httpPostParams = new ArrayList<>();
        Log.d("group_id" + SearchFragment.groupId, params[0]);

        httpPostParams.add(new BasicNameValuePair("group_id", SearchFragment.groupId));
        httpPostParams.add(new BasicNameValuePair("q", params[0]));
        httpPostParams.add(new BasicNameValuePair("page", String.valueOf(activity.page)));
        String res = activity.client.sendRequest(activity.url, "POST", httpPostParams);

        Log.d("Create response", res);
        try {
            // If parsing fails, jsonResult is cleared, and showFandoms adds nothing.
            activity.jsonResult = new JSONObject(res);
        } catch (JSONException e) {
            Log.e("JSON Parser", "Error parsing data - " + e.toString());
            activity.jsonResult = null;
        }
        Log.d("GETTED FANDOM", String.valueOf(activity.jsonResult));
        return null;
    }
}
