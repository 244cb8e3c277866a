/*
 * A Dagger factory for OnetimePresenter. create returns one shared factory instance, and each get
 * call constructs a new presenter with the no-argument constructor.
 */
package com.al.mechanicclub.ui.oneservice;

import dagger.internal.Factory;

public final class OnetimePresenter_Factory implements Factory<OnetimePresenter> {
  private static final OnetimePresenter_Factory INSTANCE = new OnetimePresenter_Factory();

  @Override
  public OnetimePresenter get() {
    return new OnetimePresenter();
  }

  public static Factory<OnetimePresenter> create() {
    return INSTANCE;
  }
}
