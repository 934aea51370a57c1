/*
 * Login screen fragment. It inflates the form, wires the login and registration buttons to their
 * listeners and opens an editor on the default shared preferences. The editor sits in a static
 * field that LoginTask writes through. It is assigned in onCreateView, which also installs the
 * only listener shown that starts a LoginTask.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import pl.morskyi.ficapp.R;

public class LoginFragment extends Fragment {

    SharedPreferences preferences;
    Button loginButton;
    Button registrationButton;
    /**
     * Static so that LoginTask can write without holding the fragment; it is replaced each time
     * the view is created.
     */
    public static SharedPreferences.Editor editor;
    static String userNameKey = "user_name_pref";
    static String passwordKey = "password_pref";
    /**
     * Stored in place of the user name and password when a login is rejected.
     */
    public static String clearedValue = "0";
    static String phpSessionIdKey = "phpsessid_pref";
    static String cfDuidKey = "CFDUID_PREF";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.log_in_fragment, container, false);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = preferences.edit();
        loginButton = (Button) view.findViewById(R.id.btLogin);
        loginButton.setOnClickListener(new LoginClickListener(this, view));
        registrationButton = (Button) view.findViewById(R.id.btRegistration);
        registrationButton.setOnClickListener(new RegistrationClickListener(this));
        return view;
    }

    /**
     * True only when an active network exists and is connected or connecting; with no active
     * network the result is false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        boolean isAvailable = false;
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            isAvailable = true;
        }
        return isAvailable;
    }
}
