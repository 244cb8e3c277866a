/*
 * Puts a BonusPresenter into the presenter field of a BonusFragment, pulling it from the provider
 * handed in through create or the constructor.
 */
package com.al.mechanicclub.ui.fragments.bonus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BonusFragment_MembersInjector implements MembersInjector<BonusFragment> {
  private final Provider<BonusPresenter> presenterProvider;

  public BonusFragment_MembersInjector(Provider<BonusPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BonusFragment> create(Provider<BonusPresenter> presenterProvider) {
    return new BonusFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(BonusFragment instance) {
    // Each injection calls get() once, so this injector caches no presenter of its own.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(BonusFragment instance, BonusPresenter presenter) {
    instance.presenter = presenter;
  }
}
