package com.al.mechanicclub.ui.redemption;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RedemptionActivity_MembersInjector implements MembersInjector<RedemptionActivity> {
  private final Provider<RedemptionPresenter> presenterProvider;

  public RedemptionActivity_MembersInjector(Provider<RedemptionPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RedemptionActivity> create(Provider<RedemptionPresenter> presenterProvider) {
    return new RedemptionActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(RedemptionActivity instance) {
    // Each injection takes a new get() from the provider, so scoping decides whether activities
    // share a presenter.
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Sets the field directly, so presenter must not be private in RedemptionActivity.
   */
  public static void injectPresenter(RedemptionActivity instance, RedemptionPresenter presenter) {
    instance.presenter = presenter;
  }
}
