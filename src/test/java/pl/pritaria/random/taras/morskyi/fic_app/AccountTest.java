/*
 * Drives login, logout and registration through the real screens under Robolectric and checks
 * their effects on the default shared preferences. logIn writes the four session values directly,
 * while loginForm opens the form by tapping drawer item 5 of MainActivity and submit fills and
 * clicks it. Results are read back from the preferences, from the next activity a screen started
 * and from the title at drawer item 5. Steps that wait on a network reply poll with
 * StandInSite.idleUntil instead of assuming when it arrives.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.morskyi.ficapp.R;

/** Login, logout and registration, and the login rules the drawers rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends StandInSite {

    /**
     * The four values a session consists of; logIn sets all of them to "fox", and a logout is
     * expected to set every one to "0".
     */
    static final String[] KEYS = {"user_name_pref", "password_pref", "phpsessid_pref", "CFDUID_PREF"};

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static void logIn() {
        SharedPreferences.Editor editor = prefs().edit();
        for (String key : KEYS) {
            editor.putString(key, "fox");
        }
        // commit writes synchronously, so the values are in place before the next activity is
        // built.
        editor.commit();
    }

    /** The title the drawer shows at item 5 (login or logout). */
    static String item5(Activity activity) {
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        // The cast requires the drawer adapter to hold NavigationItem objects.
        return ((NavigationItem) drawer.getItemAtPosition(5)).getName();
    }

    /** MainActivity, then drawer item 5: the login form. */
    static Fragment loginForm() throws Exception {
        MainActivity activity = MainShellTest.main(null);
        StandInSite.tap((ListView) activity.findViewById(R.id.left_drawer), 5);
        return MainShellTest.shown(activity);
    }

    static void submit(Fragment form, String user, String password) {
        ((EditText) form.getView().findViewById(R.id.etUsername)).setText(user);
        ((EditText) form.getView().findViewById(R.id.etPassword)).setText(password);
        form.getView().findViewById(R.id.btLogin).performClick();
    }

    @Test
    public void drawerShowsLogoutOnlyForAStoredNameLongerThanTwo() {
        for (String name : new String[] {"ab", "fox"}) {
            prefs().edit().putString("user_name_pref", name).commit();
            // Length 2 is the boundary: "ab" expects the login title and "fox", length 3, the
            // logout title, on both screens.
            String expected = name.length() > 2 ? "Выход" : "Вход";
            assertEquals(name, expected, item5(MainShellTest.main(null)));
            assertEquals(name, expected, item5(Robolectric.buildActivity(SearchGroupActivity.class).setup().get()));
        }
    }

    @Test
    public void loginWithTheRightPasswordStoresTheCookiesAndRestartsLoggedIn() throws Exception {
        Fragment form = loginForm();
        assertTrue(form instanceof LoginFragment);
        Activity activity = form.getActivity();
        submit(form, "fox", "foxtail");
        // Waits for the form to start its next screen; the asserts below expect the login values
        // to be stored by then.
        StandInSite.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("fox", prefs().getString("user_name_pref", ""));
        // 32 characters are stored, so the seven-character "foxtail" is not kept as typed.
        assertEquals(32, prefs().getString("password_pref", "").length());
        assertFalse(prefs().getString("phpsessid_pref", "").isEmpty());
        assertFalse(prefs().getString("CFDUID_PREF", "").isEmpty());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Rebuilding MainActivity from the started intent shows the drawer has switched to logout.
        assertEquals("Выход", item5(MainShellTest.main(next)));
    }

    @Test
    public void loginWithAWrongPasswordStoresZerosAndKeepsTheForm() throws Exception {
        Fragment form = loginForm();
        submit(form, "fox", "wrong");
        // A failed login is marked by "0" in password_pref; the test waits for that, then expects
        // the user name "0" too, no new screen and the form still resumed.
        StandInSite.idleUntil(() -> "0".equals(prefs().getString("password_pref", "")));
        assertEquals("0", prefs().getString("user_name_pref", ""));
        assertNull(shadowOf(form.getActivity()).getNextStartedActivity());
        assertTrue(MainShellTest.shown(form.getActivity()) instanceof LoginFragment);
        assertTrue(form.isResumed());
    }

    @Test
    public void logoutFromTheMainScreenOrAnotherClearsTheFourValuesAndRestartsLoggedOut() throws Exception {
        // Logout is checked from MainActivity and from CommentsActivity, and each pass logs in
        // again first.
        for (Class<? extends Activity> screen : new Class[] {MainActivity.class, CommentsActivity.class}) {
            logIn();
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            assertEquals("Выход", item5(activity));
            StandInSite.tap((ListView) activity.findViewById(R.id.left_drawer), 5);
            for (String key : KEYS) {
                assertEquals(key, "0", prefs().getString(key, ""));
            }
            assertTrue(activity.isFinishing());
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            // The restart must clear the task, so the screens opened while logged in are not left
            // behind it.
            assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
            assertEquals("Вход", item5(MainShellTest.main(next)));
        }
    }

    @Test
    public void registrationButtonOpensTheSitesPageAndBackWalksItsHistory() throws Exception {
        Fragment form = loginForm();
        form.getView().findViewById(R.id.btRegistration).performClick();
        Intent next = shadowOf(form.getActivity()).getNextStartedActivity();
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class, next).setup().get();
        WebView web = (WebView) registration.findViewById(R.id.wvRegistration);
        // The registration screen loads the site's register page in its WebView as soon as it is
        // built.
        assertEquals("https://ficbook.net/register", shadowOf(web).getLastLoadedUrl());
        // The user follows a link on the page: the WebView now holds two pages.
        shadowOf(web).pushEntryToHistory("https://ficbook.net/register");
        shadowOf(web).pushEntryToHistory("https://ficbook.net/");
        // With two history entries the first back steps the WebView back once and keeps the
        // activity open; the second back then finishes it.
        back(registration);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(registration.isFinishing());
        back(registration);
        assertTrue(registration.isFinishing());
    }

    static void back(Activity activity) {
        // Sends a full down and up pair, as a hardware back press does.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
