package org.obdarex.frontpages.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.navigation.fragment.NavHostFragment;

import org.obdarex.frontpages.R;
import org.obdarex.frontpages.SplashNavGraphDirections;

/**
 * The launcher: the first run shows the welcome screen, later runs go straight to MainActivity.
 */
public class SplashActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // A recreated activity gets its navigation state back and must not ask again.
        if (savedInstanceState != null) {
            return;
        }

        // Only the welcome path keeps this activity; the other finishes it so that back does not
        // return to the splash.
        if (datastore.getIsNewInstall()) {
            NavHostFragment navHost = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.splash_nav_host);
            navHost.getNavController().navigate(SplashNavGraphDirections.actionGlobalSplashToWelcome());
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
