/*
 * Signs in to ficbook.net in the background by posting the login form. It then loads the main page
 * with the returned cookies to check whether the login table is still shown. If it is, the stored
 * name and password are replaced with LoginFragment.clearedValue. Otherwise the response's login,
 * md5_pass, PHPSESSID and __cfduid cookies are saved through LoginFragment.editor and MainActivity
 * is started. Errors are only logged, and onPostExecute does nothing further.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class LoginTask extends AsyncTask<String, Void, Void>{
    final LoginFragment fragment;

    public LoginTask(LoginFragment loginFragment) {
        super();
        fragment = loginFragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(String... strings) {
        // Expects the user name first and the password second, the order LoginClickListener passes
        // them in.
        final String login = strings[0];
        final String pass = strings[1];
        try {
            Connection.Response res = Jsoup.connect("https://ficbook.net")
                    .data("login", login)
                    .data("password", pass)
                    .data("do_login", "Войти")
                    .data("remember", "on")
                    .method(Connection.Method.POST)
                    .execute();
            // Авторизуемся
            Map<String, String> cookies = res.cookies();
            // Only the cookies from the POST response are sent, so the presence of the login table
            // means the credentials were not accepted.
            Document doc = Jsoup.connect("https://ficbook.net").cookies(cookies).timeout(70 * 1000).maxBodySize(10 * 1024 * 1024).get();
            Elements loginTable = doc.select("table[class=login_table]");
            if (loginTable.size() > 0) {
                Log.d("НЕЗалогінений", "НЕЗалогінений");
                LoginFragment.editor.putString(LoginFragment.userNameKey, LoginFragment.clearedValue);
                LoginFragment.editor.putString(LoginFragment.passwordKey, LoginFragment.clearedValue);
                LoginFragment.editor.apply();
            } else {
                Log.d("Залогінений", "Залогінений");
                String Link = doc.select("a[href=/home]").text();
                Log.d("myLogin", Link);
                // jsoup returns null for a cookie the response did not set, and that null is
                // stored as it is.
                String loginCookie = res.cookie("login");
                String passwordCookie = res.cookie("md5_pass");
                String phpId = res.cookie("PHPSESSID");
                String CFDUID = res.cookie("__cfduid");
                Log.d("cooLogin", String.valueOf(loginCookie));
                LoginFragment.editor.putString(LoginFragment.userNameKey, loginCookie);
                LoginFragment.editor.putString(LoginFragment.passwordKey, passwordCookie);
                LoginFragment.editor.putString(LoginFragment.phpSessionIdKey, phpId);
                LoginFragment.editor.putString(LoginFragment.cfDuidKey, CFDUID);
                LoginFragment.editor.apply();
                Intent mainIntent = new Intent(fragment.getActivity(), MainActivity.class);
                // Combined with NEW_TASK, CLEAR_TASK drops the existing task, so pressing back in
                // MainActivity does not return to the login screen.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                fragment.startActivity(mainIntent);
            }
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
        super.onPostExecute(v);

    }
}
