/*
 * Registration button handler that starts RegistrationActivity from the fragment; the clicked view
 * is not used.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Intent;
import android.view.View;

class RegistrationClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    RegistrationClickListener(LoginFragment loginFragment) {
        fragment = loginFragment;
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), RegistrationActivity.class);
        fragment.startActivity(intent);
    }
}
