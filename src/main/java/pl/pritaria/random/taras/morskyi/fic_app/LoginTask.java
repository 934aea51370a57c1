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

/**
 * Logs in with a POST, then loads the front page with the returned cookies to check the result.
 * Saving and navigation both happen in doInBackground.
 */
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
        final String login = strings[0];
        final String pass = strings[1];
        try {
            Connection.Response res = Jsoup.b("https://ficbook.net")
                    .a("login", login)
                    .a("password", pass)
                    .a("do_login", "Войти")
                    .a("remember", "on")
                    .a(Connection.Method.POST)
                    .b();
            // Авторизуемся
            Map<String, String> cookies = res.d();
            Document doc = Jsoup.b("https://ficbook.net").a(cookies).a(70 * 1000).b(10 * 1024 * 1024).a();
            // A login table on the page means the cookies did not sign in, so both stored values
            // are reset to clearedValue.
            Elements loginTable = doc.a("table[class=login_table]");
            if (loginTable.size() > 0) {
                Log.d("НЕЗалогінений", "НЕЗалогінений");
                LoginFragment.editor.putString(LoginFragment.userNameKey, LoginFragment.clearedValue);
                LoginFragment.editor.putString(LoginFragment.passwordKey, LoginFragment.clearedValue);
                LoginFragment.editor.apply();
            } else {
                Log.d("Залогінений", "Залогінений");
                String Link = doc.a("a[href=/home").b();
                Log.d("myLogin", Link);
                // These cookie values are saved, not what the user typed. FanficTextLoader sends
                // them back under the same cookie names.
                String loginCookie = res.a("login");
                String passwordCookie = res.a("md5_pass");
                String phpId = res.a("PHPSESSID");
                String CFDUID = res.a("__cfduid");
                Log.d("cooLogin", String.valueOf(loginCookie));
                LoginFragment.editor.putString(LoginFragment.userNameKey, loginCookie);
                LoginFragment.editor.putString(LoginFragment.passwordKey, passwordCookie);
                LoginFragment.editor.putString(LoginFragment.phpSessionIdKey, phpId);
                LoginFragment.editor.putString(LoginFragment.cfDuidKey, CFDUID);
                LoginFragment.editor.apply();
                Intent mainIntent = new Intent(fragment.g(), MainActivity.class);
                // The flags clear the existing task, so MainActivity becomes its root and back
                // does not return to login.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                fragment.a(mainIntent);
            }
        } catch (IOException | NullPointerException e) {
            // A failed request or a missing value is only logged, with no navigation.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
        super.onPostExecute(v);

    }
}
