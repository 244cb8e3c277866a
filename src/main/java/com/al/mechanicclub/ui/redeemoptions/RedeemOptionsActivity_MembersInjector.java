package com.al.mechanicclub.ui.redeemoptions;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RedeemOptionsActivity_MembersInjector implements MembersInjector<RedeemOptionsActivity> {
  private final Provider<RedeemOptionsPresenter> presenterProvider;

  public RedeemOptionsActivity_MembersInjector(Provider<RedeemOptionsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RedeemOptionsActivity> create(Provider<RedeemOptionsPresenter> presenterProvider) {
    return new RedeemOptionsActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(RedeemOptionsActivity instance) {
    // Each injection takes a new get() from the provider, so scoping decides whether activities
    // share a presenter.
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Sets the field directly, so presenter must not be private in RedeemOptionsActivity.
   */
  public static void injectPresenter(RedeemOptionsActivity instance, RedeemOptionsPresenter presenter) {
    instance.presenter = presenter;
  }
}
