/*
 * Gives a SchemeDetailsActivity its presenter: the injector keeps a Provider from create or the
 * constructor, and injectMembers takes one SchemeDetailsPresenter from it and stores it through
 * injectPresenter.
 */
package com.al.mechanicclub.ui.scheme.details;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SchemeDetailsActivity_MembersInjector implements MembersInjector<SchemeDetailsActivity> {
    /**
     * Held for the injector's whole lifetime and read once per injectMembers call.
     */
    private final Provider<SchemeDetailsPresenter> presenterProvider;

    public SchemeDetailsActivity_MembersInjector(Provider<SchemeDetailsPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<SchemeDetailsActivity> create(Provider<SchemeDetailsPresenter> presenterProvider) {
        return new SchemeDetailsActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(SchemeDetailsActivity instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(SchemeDetailsActivity instance, SchemeDetailsPresenter presenter) {
        instance.presenter = presenter;
    }
}
