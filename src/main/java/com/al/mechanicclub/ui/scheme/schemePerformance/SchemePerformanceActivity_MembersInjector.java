/*
 * Wires a SchemePerformancePresenter into a SchemePerformanceActivity: injectMembers obtains a
 * presenter from the Provider passed to create or the constructor and writes it into the
 * activity's presenter field via injectPresenter.
 */
package com.al.mechanicclub.ui.scheme.schemePerformance;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SchemePerformanceActivity_MembersInjector implements MembersInjector<SchemePerformanceActivity> {
    private final Provider<SchemePerformancePresenter> presenterProvider;

    public SchemePerformanceActivity_MembersInjector(Provider<SchemePerformancePresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<SchemePerformanceActivity> create(Provider<SchemePerformancePresenter> presenterProvider) {
        return new SchemePerformanceActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(SchemePerformanceActivity instance) {
        // The provider's get runs before the assignment, so if it throws, the exception propagates
        // and the activity's field is left untouched.
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(SchemePerformanceActivity instance, SchemePerformancePresenter presenter) {
        instance.presenter = presenter;
    }
}
