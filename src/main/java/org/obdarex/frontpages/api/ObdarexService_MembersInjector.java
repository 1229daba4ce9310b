/*
 * Gives ObdarexService its AnalyticsUtils: injectMembers draws one value from the provider and
 * hands it to the static assign method.
 */
package org.obdarex.frontpages.api;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.obdarex.frontpages.utils.AnalyticsUtils;

/**
 * Injects AnalyticsUtils into ObdarexService's field; the field must stay non-private and
 * package-visible for the direct assignment.
 */
public final class ObdarexService_MembersInjector implements MembersInjector<ObdarexService>{
    private final Provider<AnalyticsUtils> analyticsUtilsProvider;

    public ObdarexService_MembersInjector(Provider<AnalyticsUtils> analyticsUtilsProvider) {
        this.analyticsUtilsProvider = analyticsUtilsProvider;
    }

    public static MembersInjector<ObdarexService> create(Provider<AnalyticsUtils> analyticsUtilsProvider) {
        return new ObdarexService_MembersInjector(analyticsUtilsProvider);
    }

    @Override
    public void injectMembers(ObdarexService instance) {
        // Whether this is a new object or a shared one depends on the scope of the provider's
        // binding.
        injectAnalyticsUtils(instance, analyticsUtilsProvider.get());
    }

    /**
     * Static, so a given instance can be filled without an injector object.
     */
    public static void injectAnalyticsUtils(ObdarexService instance, AnalyticsUtils analyticsUtils){
        instance.analyticsUtils = analyticsUtils;
    }
}
