/*
 * Assigns a SelectUserPresenter to a SelectUserActivity: injectMembers draws one presenter from
 * the stored Provider and passes it, with the activity, to the static injectPresenter, which sets
 * the field.
 */
package com.al.mechanicclub.ui.selectRetailer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectUserActivity_MembersInjector implements MembersInjector<SelectUserActivity> {
    private final Provider<SelectUserPresenter> presenterProvider;

    public SelectUserActivity_MembersInjector(Provider<SelectUserPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<SelectUserActivity> create(Provider<SelectUserPresenter> presenterProvider) {
        return new SelectUserActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(SelectUserActivity instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(SelectUserActivity instance, SelectUserPresenter presenter) {
        // Overwrites any presenter already in the field, so calling injectMembers twice replaces
        // the first presenter.
        instance.presenter = presenter;
    }
}
