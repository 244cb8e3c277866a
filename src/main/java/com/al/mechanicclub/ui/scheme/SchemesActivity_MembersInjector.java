/*
 * Injects a SchemePresenter into a SchemesActivity by fetching one from the stored Provider in
 * injectMembers and assigning it through the static injectPresenter helper.
 */
package com.al.mechanicclub.ui.scheme;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SchemesActivity_MembersInjector implements MembersInjector<SchemesActivity> {
    private final Provider<SchemePresenter> presenterProvider;

    public SchemesActivity_MembersInjector(Provider<SchemePresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<SchemesActivity> create(Provider<SchemePresenter> presenterProvider) {
        return new SchemesActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(SchemesActivity instance) {
        // The provider is queried only at injection time, not in the constructor, so each injected
        // activity gets whatever the provider returns at that moment.
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(SchemesActivity instance, SchemePresenter presenter) {
        instance.presenter = presenter;
    }
}
