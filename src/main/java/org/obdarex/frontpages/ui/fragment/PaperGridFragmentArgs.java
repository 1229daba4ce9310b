/*
 * Holds PaperGridFragment's single navigation argument, filterId, in a map and converts it to and
 * from a Bundle or a SavedStateHandle. Each converter falls back to 3 when the key is absent, but
 * the getFilterId methods expect the key to be stored. Instances come from fromBundle,
 * fromSavedStateHandle or the Builder, and they compare and hash by filterId alone.
 */
package org.obdarex.frontpages.ui.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class PaperGridFragmentArgs implements NavArgs {
    /**
     * Raw map from argument name to boxed value; filterId is its only key.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Private, so instances come only from the static factories or the Builder.
     */
    private PaperGridFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    private PaperGridFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static PaperGridFragmentArgs fromBundle(@NonNull Bundle bundle) {
        PaperGridFragmentArgs __result = new PaperGridFragmentArgs();
        // Sets the class loader before any value is read from the bundle.
        bundle.setClassLoader(PaperGridFragmentArgs.class.getClassLoader());
        // A bundle without filterId still yields args, holding 3.
        if (bundle.containsKey("filterId")) {
            int filterId;
            filterId = bundle.getInt("filterId");
            __result.arguments.put("filterId", filterId);
        } else {
            __result.arguments.put("filterId", 3);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static PaperGridFragmentArgs fromSavedStateHandle(
            @NonNull SavedStateHandle savedStateHandle) {
        PaperGridFragmentArgs __result = new PaperGridFragmentArgs();
        if (savedStateHandle.contains("filterId")) {
            int filterId;
            // The stored object is unboxed into an int here.
            filterId = savedStateHandle.get("filterId");
            __result.arguments.put("filterId", filterId);
        } else {
            __result.arguments.put("filterId", 3);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public int getFilterId() {
        return (int) arguments.get("filterId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        if (arguments.containsKey("filterId")) {
            int filterId = (int) arguments.get("filterId");
            __result.putInt("filterId", filterId);
        } else {
            __result.putInt("filterId", 3);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        if (arguments.containsKey("filterId")) {
            int filterId = (int) arguments.get("filterId");
            __result.set("filterId", filterId);
        } else {
            __result.set("filterId", 3);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        PaperGridFragmentArgs that = (PaperGridFragmentArgs) object;
        // Two args differ if only one of them holds filterId; otherwise they compare by value.
        if (arguments.containsKey("filterId") != that.arguments.containsKey("filterId")) {
            return false;
        }
        if (getFilterId() != that.getFilterId()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash depends only on filterId, matching equals: filterId 2 gives 31 * 1 + 2 = 33.
        int result = 1;
        result = 31 * result + getFilterId();
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public String toString() {
        return "PaperGridFragmentArgs{"
            + "filterId=" + getFilterId()
            + "}";
    }

    /**
     * Collects the argument until build copies it into a new args object, so one builder can build
     * several independent instances.
     */
    public static final class Builder {
        private final HashMap arguments = new HashMap();

        public Builder() {
        }

        @SuppressWarnings("unchecked")
        public Builder(@NonNull PaperGridFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        @NonNull
        public PaperGridFragmentArgs build() {
            PaperGridFragmentArgs result = new PaperGridFragmentArgs(arguments);
            return result;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public PaperGridFragmentArgs.Builder setFilterId(int filterId) {
            this.arguments.put("filterId", filterId);
            return this;
        }

        @SuppressWarnings("unchecked")
        public int getFilterId() {
            return (int) arguments.get("filterId");
        }
    }
}
