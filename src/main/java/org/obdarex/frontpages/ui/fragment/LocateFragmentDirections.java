/*
 * Navigation actions offered from the locate screen, each returning the matching global action
 * from MainNavGraphDirections.
 */
package org.obdarex.frontpages.ui.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import org.obdarex.frontpages.MainNavGraphDirections;

public class LocateFragmentDirections {
  /**
   * Private constructor; only the static methods are used.
   */
  private LocateFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionGlobalDestSearch() {
    return MainNavGraphDirections.actionGlobalDestSearch();
  }

  @NonNull
  public static NavDirections actionGlobalDestWelcome() {
    return MainNavGraphDirections.actionGlobalDestWelcome();
  }
}
