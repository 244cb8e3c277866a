/*
 * A Dagger factory for HomePresenter. create hands back one shared factory, and each get call
 * builds a new presenter with the no-argument constructor.
 */
package com.al.mechanicclub.ui.home;

import dagger.internal.Factory;

public final class HomePresenter_Factory implements Factory<HomePresenter> {
  private static final HomePresenter_Factory INSTANCE = new HomePresenter_Factory();

  @Override
  public HomePresenter get() {
    return new HomePresenter();
  }

  public static Factory<HomePresenter> create() {
    return INSTANCE;
  }
}
