/*
 * Builds CashRedemptionPresenter objects, which need no inputs; the static INSTANCE is the only
 * factory create returns, and get yields a new presenter per call.
 */
package com.al.mechanicclub.ui.cashredmption;

import dagger.internal.Factory;

public final class CashRedemptionPresenter_Factory implements Factory<CashRedemptionPresenter> {
  private static final CashRedemptionPresenter_Factory INSTANCE = new CashRedemptionPresenter_Factory();

  @Override
  public CashRedemptionPresenter get() {
    return new CashRedemptionPresenter();
  }

  public static Factory<CashRedemptionPresenter> create() {
    return INSTANCE;
  }
}
