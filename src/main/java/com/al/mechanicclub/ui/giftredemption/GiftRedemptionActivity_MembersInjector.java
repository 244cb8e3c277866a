/*
 * Fills the presenter field of a GiftRedemptionActivity with a GiftRedemptionPresenter read from
 * the stored provider.
 */
package com.al.mechanicclub.ui.giftredemption;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GiftRedemptionActivity_MembersInjector implements
    MembersInjector<GiftRedemptionActivity> {
  /**
   * Set once at construction and read only when injectMembers runs.
   */
  private final Provider<GiftRedemptionPresenter> presenterProvider;

  public GiftRedemptionActivity_MembersInjector(
      Provider<GiftRedemptionPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<GiftRedemptionActivity> create(
      Provider<GiftRedemptionPresenter> presenterProvider) {
    return new GiftRedemptionActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(GiftRedemptionActivity instance) {
    // Exactly one provider get per injectMembers call; with a provider that builds fresh objects,
    // each injection yields a new presenter.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(GiftRedemptionActivity instance,
      GiftRedemptionPresenter presenter) {
    instance.presenter = presenter;
  }
}
