/*
 * Sets the presenter field of a RETmeetsActivity: injectMembers pulls one presenter from the held
 * Provider and hands it to the static injectPresenter, which can also be called directly with a
 * presenter already in hand.
 */
package com.al.mechanicclub.ui.retMeets;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RETmeetsActivity_MembersInjector implements MembersInjector<RETmeetsActivity> {
    private final Provider<RETmeetsPresenter> presenterProvider;

    public RETmeetsActivity_MembersInjector(Provider<RETmeetsPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<RETmeetsActivity> create(Provider<RETmeetsPresenter> presenterProvider) {
        return new RETmeetsActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(RETmeetsActivity instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(RETmeetsActivity instance, RETmeetsPresenter presenter) {
        // This is a direct field write, so the activity's presenter field must be reachable from
        // this package rather than private.
        instance.presenter = presenter;
    }
}
