/*
 * Supplies BenefitsPresenter objects that need no inputs; create always returns one shared
 * factory, while each get call builds a new presenter.
 */
package com.al.mechanicclub.ui.benfits;

import dagger.internal.Factory;

public final class BenefitsPresenter_Factory implements Factory<BenefitsPresenter> {
  private static final BenefitsPresenter_Factory INSTANCE = new BenefitsPresenter_Factory();

  @Override
  public BenefitsPresenter get() {
    return new BenefitsPresenter();
  }

  public static Factory<BenefitsPresenter> create() {
    return INSTANCE;
  }
}
