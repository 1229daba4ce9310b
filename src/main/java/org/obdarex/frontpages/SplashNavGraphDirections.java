/*
 * Supplies one global navigation action, splash to welcome, as directions that hold only its
 * action ID.
 */
package org.obdarex.frontpages;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class SplashNavGraphDirections {
  private SplashNavGraphDirections() {
  }

  public static NavDirections actionGlobalSplashToWelcome() {
    return new ActionOnlyNavDirections(R.id.action_global_splash_to_welcome);
  }
}
