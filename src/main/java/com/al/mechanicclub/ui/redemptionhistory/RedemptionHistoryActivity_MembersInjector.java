/*
 * Fills the presenter field of a RedemptionHistoryActivity from a Provider: injectMembers asks the
 * provider for a presenter on each call and passes it to injectPresenter, which assigns the field
 * directly.
 */
package com.al.mechanicclub.ui.redemptionhistory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RedemptionHistoryActivity_MembersInjector implements MembersInjector<RedemptionHistoryActivity> {
    private final Provider<RedemptionHistoryPresenter> presenterProvider;

    public RedemptionHistoryActivity_MembersInjector(Provider<RedemptionHistoryPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<RedemptionHistoryActivity> create(Provider<RedemptionHistoryPresenter> presenterProvider) {
        return new RedemptionHistoryActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(RedemptionHistoryActivity instance) {
        // A fresh get() runs per injection, so whether two activities share one presenter depends
        // on what the provider returns.
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(RedemptionHistoryActivity instance, RedemptionHistoryPresenter presenter) {
        instance.presenter = presenter;
    }
}
