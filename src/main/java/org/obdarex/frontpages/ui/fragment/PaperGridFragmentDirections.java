/*
 * Exposes the main graph's two global navigation actions under this fragment's name, each call
 * delegating to MainNavGraphDirections.
 */
package org.obdarex.frontpages.ui.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import org.obdarex.frontpages.MainNavGraphDirections;

public class PaperGridFragmentDirections {
    private PaperGridFragmentDirections() {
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
