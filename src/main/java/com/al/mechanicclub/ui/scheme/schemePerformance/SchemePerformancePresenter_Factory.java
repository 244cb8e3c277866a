/*
 * Builds SchemePerformancePresenter objects that need an Android Context, so the factory keeps a
 * Context provider and create returns a new factory per call.
 */
package com.al.mechanicclub.ui.scheme.schemePerformance;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SchemePerformancePresenter_Factory implements Factory<SchemePerformancePresenter> {
    private final Provider<Context> contextProvider;

    public SchemePerformancePresenter_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public SchemePerformancePresenter get() {
        // The Context is taken from the provider anew for each presenter built.
        return new SchemePerformancePresenter(contextProvider.get());
    }

    public static Factory<SchemePerformancePresenter> create(Provider<Context> contextProvider) {
        return new SchemePerformancePresenter_Factory(contextProvider);
    }
}
