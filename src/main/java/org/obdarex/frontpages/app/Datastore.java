/*
 * Reads and writes the app's small settings in the default SharedPreferences: a set of favorite
 * paper ids, a location-prompt flag, a first-launch flag, a widget index, an open counter, and
 * review and update flags. Every write goes through apply, so the in-memory value changes at once
 * and the disk write happens in the background.
 */
package org.obdarex.frontpages.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

public class Datastore {

    /**
     * These key strings name values already stored on devices; renaming one loses what was saved
     * under it.
     */
    private static final String KEY_OPEN_COUNT = "FreedomForum:OpenCount";
    private static final String KEY_HAS_REVIEWED = "FreedomForum:Review";
    private static final String KEY_FF_UPDATE = "FreedomForum:Update";
    private static final String FAVORITES = "Obdarex:Favorites";
    private static final String ASK_LOCATION = "Obdarex:AskLocation";
    private static final String NEW_INSTALL = "Obdarex:NewInstall";
    private static final String WIDGET_INDEX = "Obdarex:WidgetIndex";

    SharedPreferences sharedPreferences;

    public Datastore(Application app) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(app);
    }

    public Datastore(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    private SharedPreferences.Editor getEditor() {
        return sharedPreferences.edit();
    }

    private SharedPreferences getPrefs() {
        return sharedPreferences;
    }

    public void addFavorite(String paperId) {
        // A set returned by getStringSet must not be modified, so the change is made on a copy and
        // the whole copy is stored.
        Set<String> newSet = new HashSet<>(getFavorites());
        // An id that is already a favorite is left as is, with no write.
        if(newSet.contains(paperId)) {
            return;
        }
        newSet.add(paperId);

        getEditor().putStringSet(FAVORITES, newSet).apply();
    }

    /**
     * Mirrors addFavorite: an id that isn't stored is ignored without a write.
     */
    public void removeFavorite(String paperId) {
        Set<String> newSet = new HashSet<>(getFavorites());
        if(!newSet.contains(paperId)) {
            return;
        }
        newSet.remove(paperId);

        getEditor().putStringSet(FAVORITES, newSet).apply();
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public boolean getAskLocation() {
        // Defaults to true, so the prompt keeps showing until it is set to false.
        return getPrefs().getBoolean(ASK_LOCATION, true);
    }

    public void setAskLocation(boolean ask) {
        getEditor().putBoolean(ASK_LOCATION, ask).apply();
    }

    public Set<String> getFavorites() {
        // Gives a new empty set when nothing is stored; treat the result as read-only and change
        // favorites only through add and remove.
        return getPrefs().getStringSet(FAVORITES, new HashSet<>());
    }

    /**
     * Not a pure read: the first call returns true and clears the flag, so every later call
     * returns false; call it once and keep the result.
     */
    public boolean getIsNewInstall() {
        boolean newInstall = getPrefs().getBoolean(Datastore.NEW_INSTALL, true);
        if(newInstall) {
            getEditor().putBoolean(NEW_INSTALL, false).apply();
        }
        return newInstall;
    }

    /**
     * The widget's last favorite index, kept across its provider instances; -1 before the first.
     */
    public int getWidgetIndex() {
        return getPrefs().getInt(WIDGET_INDEX, -1);
    }

    public void setWidgetIndex(int widgetIndex) {
        getEditor().putInt(WIDGET_INDEX, widgetIndex).apply();
    }

    public int getOpenCount() {
        return getPrefs().getInt(Datastore.KEY_OPEN_COUNT, 0);
    }

    public void setOpenCount(int openCount) {
        getEditor().putInt(Datastore.KEY_OPEN_COUNT, openCount).apply();
    }

    public boolean getHasReviewed() {
        return getPrefs().getBoolean(Datastore.KEY_HAS_REVIEWED, false);
    }

    public void setHasReviewed() {
        getEditor().putBoolean(Datastore.KEY_HAS_REVIEWED, true).apply();
    }

    public boolean getHasUpdate() {
        return getPrefs().getBoolean(Datastore.KEY_FF_UPDATE, false);
    }

    public void setHasUpdate(boolean isUpdated) {
        getEditor().putBoolean(Datastore.KEY_FF_UPDATE, isUpdated).apply();
    }
}
