/*
 * Fetches the characters of the fandom chosen in SearchFragment and shows them as a selectable
 * list. fetchCharacters posts the fandom id through the activity's client and parses the reply
 * into activity.jsonResult on the background thread. showCharacters reads chars[0].children and
 * skips ids already in SearchFragment.characterIds. It builds one AuthorItem for each remaining
 * character, marked selected when its id is in SearchFragment.ignoredCharacterIds. It then binds
 * the items through CharacterAdapter with NotCharacterSelectListener and CharacterTextWatcher. The
 * activity's jsonResult and jsonArray fields serve as scratch space between these steps.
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

public class NotCharacterLoadTask extends AsyncTask {
        public NotCharacterLoadTask(SearchNotCharacterActivity theActivity) {
            super();
            activity = theActivity;
        }

        final SearchNotCharacterActivity activity;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        // request the characters of the selected fandom
        protected Void fetchCharacters(String... params) {
            // The POST body has one field: the selected fandom id under the array-style name
            // fandom_list[].
            List<NameValuePair> strings = new ArrayList<>();

            Log.d("group_id"+ SearchFragment.groupId, "");

            strings.add(new BasicNameValuePair("fandom_list[]", SearchFragment.fandomId));
            // sendRequest returns the reply body as a String, and this background method waits for
            // it before parsing.
            String s = activity.client.sendRequest(activity.charactersUrl, "POST",strings);

            Log.d("Create response", s);

            // A reply that is not a JSON object is only logged; jsonResult then keeps its earlier
            // value, possibly null, which showCharacters then reads.
            try {
               activity.jsonResult = new JSONObject(s);
            } catch (JSONException e) {
                Log.e("JSON Parser", "Error parsing data - " + e.toString());
            }

            Log.d("GETTED FANDOM", String.valueOf(activity.jsonResult));

            return null;

        }

        protected void showCharacters(Void result) {
            // AsyncTask's own onPostExecute is empty; it is called because this helper stands in
            // for the override.
            super.onPostExecute(result);
            try {
               // Expected shape: {"chars":[{"children":[{"id":..,"text":..}, ...]}]}; a missing
               // key throws JSONException, caught below, and the list is not bound.
               activity.jsonArray =  activity.jsonResult.getJSONArray("chars");
                // Искомый json-объект находится в 0-м элементе
                 activity.jsonResult = activity.jsonArray.getJSONObject(0);

                // В соответствии с известной структурой json'а, получаем доступ к наборам искомых объектов.
                 activity.jsonArray = activity.jsonResult.getJSONArray("children");

                // Items are appended to activity.items in the order of the children array.
                for (int i = 0; i <  activity.jsonArray.length(); i++) {
                    JSONObject oneObject =  activity.jsonArray.getJSONObject(i);
                    String id = oneObject.getString("id");
                    String charName = oneObject.getString("text");

                    Log.d(id, charName);

                    // Rule: an id found in characterIds is skipped; otherwise it is added,
                    // selected if it is in ignoredCharacterIds. Example: characterIds [3] and
                    // ignored [5] with ids 3, 5, 7 give item 5 selected and item 7 unselected.
                    if(SearchFragment.characterIds.size()>0){
                        boolean matched = false;
                        // The scan does not stop at the first hit; a duplicate id only sets the
                        // same flag again.
                        for (int j = 0; j < SearchFragment.characterIds.size(); j++) {
                            Log.d("qqqqqqqqqqqqqqqqqq", "");
                            if(SearchFragment.characterIds.get(j).equals(id)){
                                Log.d("zzzzzzzzzzzzzzzzzzzzz", "");
                                matched = true;
                            }
                        }

                        if(!matched){
                            // With an empty ignored list the item is added unselected without any
                            // scan.
                            if(SearchFragment.ignoredCharacterIds.size()>0){
                                boolean matched2 = false;
                                for (int k = 0; k < SearchFragment.ignoredCharacterIds.size(); k++) {
                                    Log.d("qqqqqqqqqqqqqqqqqq", "");
                                    if(SearchFragment.ignoredCharacterIds.get(k).equals(id)){
                                        Log.d("zzzzzzzzzzzzzzzzzzzzz", "");
                                        matched2 = true;
                                    }
                                }

                                if(matched2){
                                    // lastSelected is static on the activity and ends up holding
                                    // the last character added.
                                    SearchNotCharacterActivity.lastSelected = new AuthorItem(charName, id, true);
                                    activity.items.add(SearchNotCharacterActivity.lastSelected);
                                }else {
                                    SearchNotCharacterActivity.lastSelected = new AuthorItem(charName, id, false);
                                    activity.items.add(SearchNotCharacterActivity.lastSelected);
                                }
                            }else{
                                SearchNotCharacterActivity.lastSelected = new AuthorItem(charName, id, false);
                                activity.items.add(SearchNotCharacterActivity.lastSelected);
                            }
                        }
                    } else {
                        // Same selection rule as above, used when characterIds is empty, so no id
                        // is skipped.
                        if(SearchFragment.ignoredCharacterIds.size()>0){
                            boolean matched2 = false;
                            for (int k = 0; k < SearchFragment.ignoredCharacterIds.size(); k++) {
                                Log.d("qqqqqqqqqqqqqqqqqq", "");
                                if(SearchFragment.ignoredCharacterIds.get(k).equals(id)){
                                    Log.d("zzzzzzzzzzzzzzzzzzzzz", "");
                                    matched2 = true;
                                }
                            }

                            if(matched2){
                                SearchNotCharacterActivity.lastSelected = new AuthorItem(charName, id, true);
                                activity.items.add(SearchNotCharacterActivity.lastSelected);
                            }else {
                                SearchNotCharacterActivity.lastSelected = new AuthorItem(charName, id, false);
                                activity.items.add(SearchNotCharacterActivity.lastSelected);
                            }
                        }else{
                            SearchNotCharacterActivity.lastSelected = new AuthorItem(charName, id, false);
                            activity.items.add(SearchNotCharacterActivity.lastSelected);
                        }
                    }
                }

                // The adapter and listeners are attached only after the whole list is built, on
                // the UI thread.
                activity.listAdapter = new CharacterAdapter(activity.getApplicationContext(), activity.items);
                activity.authorList.setAdapter(activity.listAdapter);

                activity.authorList.setOnItemClickListener(new NotCharacterSelectListener(this));
                // Each run adds another watcher, since addTextChangedListener keeps earlier ones.
                activity.searchInput.addTextChangedListener(new CharacterTextWatcher(this));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }



        @Override
        protected Object doInBackground(Object[] params) {
            return fetchCharacters((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showCharacters((Void) result);
        }
    }
