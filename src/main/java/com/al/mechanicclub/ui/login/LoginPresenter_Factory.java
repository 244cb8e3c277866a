/*
 * A Dagger factory for LoginPresenter. create returns one shared factory instance, and each get
 * call builds a new presenter with the no-argument constructor.
 */
package com.al.mechanicclub.ui.login;

import dagger.internal.Factory;

public final class LoginPresenter_Factory implements Factory<LoginPresenter> {
  private static final LoginPresenter_Factory INSTANCE = new LoginPresenter_Factory();

  @Override
  public LoginPresenter get() {
    return new LoginPresenter();
  }

  public static Factory<LoginPresenter> create() {
    return INSTANCE;
  }
}
