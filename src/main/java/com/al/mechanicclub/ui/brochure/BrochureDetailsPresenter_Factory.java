/*
 * Hands out BrochureDetailsPresenter instances built with the no-argument constructor; create
 * always returns the same factory, and each get constructs a new presenter.
 */
package com.al.mechanicclub.ui.brochure;

import dagger.internal.Factory;

public final class BrochureDetailsPresenter_Factory implements Factory<BrochureDetailsPresenter> {
  private static final BrochureDetailsPresenter_Factory INSTANCE = new BrochureDetailsPresenter_Factory();

  @Override
  public BrochureDetailsPresenter get() {
    return new BrochureDetailsPresenter();
  }

  public static Factory<BrochureDetailsPresenter> create() {
    return INSTANCE;
  }
}
