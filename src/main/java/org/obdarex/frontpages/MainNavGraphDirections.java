/*
 * Builds navigation directions for two global actions, each carrying only an action ID and no
 * arguments.
 */
package org.obdarex.frontpages;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class MainNavGraphDirections {
  /**
   * The private constructor allows only static use.
   */
  private MainNavGraphDirections() {
  }

  public static NavDirections actionGlobalDestSearch() {
    return new ActionOnlyNavDirections(R.id.action_global_dest_search);
  }

  public static NavDirections actionGlobalDestWelcome() {
    return new ActionOnlyNavDirections(R.id.action_global_dest_welcome);
  }
}
