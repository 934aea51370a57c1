/*
 * Login button handler. It reads the user name and password from the form and starts a LoginTask
 * with them when the fragment reports a network. With no network it shows a toast asking the user
 * to check the connection instead.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import pl.morskyi.ficapp.R;

class LoginClickListener implements View.OnClickListener{
    final LoginFragment fragment;
    final View view;

    LoginClickListener(LoginFragment loginFragment, View v) {
        fragment = loginFragment;
        view = v;
    }

    @Override
    public void onClick(View v) {
        // The fields are looked up in the fragment's inflated layout passed at construction, not
        // in v, which is the clicked button.
        EditText loginEditText = (EditText) view.findViewById(R.id.etUsername);
        String userName = loginEditText.getText().toString();
        EditText passwordEditText = (EditText) view.findViewById(R.id.etPassword);
        String passWord = passwordEditText.getText().toString();
        if (fragment.isNetworkAvailable()) {
            LoginTask loginTask = new LoginTask(fragment);
            loginTask.execute(userName, passWord);
        } else {
            Toast.makeText(fragment.getActivity(), "Проверьте соединение с интернетом", Toast.LENGTH_LONG).show();
        }
    }
}
