/*
 * Assigns a CashRedemptionPresenter to the presenter field of a CashRedemptionActivity, taking it
 * from the provider supplied at construction.
 */
package com.al.mechanicclub.ui.cashredmption;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CashRedemptionActivity_MembersInjector implements
    MembersInjector<CashRedemptionActivity> {
  private final Provider<CashRedemptionPresenter> presenterProvider;

  public CashRedemptionActivity_MembersInjector(
      Provider<CashRedemptionPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CashRedemptionActivity> create(
      Provider<CashRedemptionPresenter> presenterProvider) {
    return new CashRedemptionActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CashRedemptionActivity instance) {
    // The provider is asked on every injection, so injecting the same activity twice replaces its
    // presenter with whatever the provider returns the second time.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(CashRedemptionActivity instance,
      CashRedemptionPresenter presenter) {
    instance.presenter = presenter;
  }
}
