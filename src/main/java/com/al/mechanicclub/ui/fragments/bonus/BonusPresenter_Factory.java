/*
 * Builds a BonusPresenter from an Android Context; create returns a new factory that keeps the
 * given context provider.
 */
package com.al.mechanicclub.ui.fragments.bonus;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BonusPresenter_Factory implements Factory<BonusPresenter> {
  private final Provider<Context> contextProvider;

  public BonusPresenter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BonusPresenter get() {
    // The context is read from its provider on each get, not when the factory is made.
    return new BonusPresenter(contextProvider.get());
  }

  public static Factory<BonusPresenter> create(Provider<Context> contextProvider) {
    return new BonusPresenter_Factory(contextProvider);
  }
}
