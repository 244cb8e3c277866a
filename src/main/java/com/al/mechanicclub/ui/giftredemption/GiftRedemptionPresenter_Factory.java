/*
 * Produces GiftRedemptionPresenter objects without arguments; create returns the single static
 * factory, and each get call constructs a new presenter.
 */
package com.al.mechanicclub.ui.giftredemption;

import dagger.internal.Factory;

public final class GiftRedemptionPresenter_Factory implements Factory<GiftRedemptionPresenter> {
  private static final GiftRedemptionPresenter_Factory INSTANCE = new GiftRedemptionPresenter_Factory();

  @Override
  public GiftRedemptionPresenter get() {
    return new GiftRedemptionPresenter();
  }

  public static Factory<GiftRedemptionPresenter> create() {
    return INSTANCE;
  }
}
