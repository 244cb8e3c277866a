/*
 * A Dagger factory for MailBoxPresenter. create returns one shared factory instance, and each get
 * call constructs a new presenter with the no-argument constructor.
 */
package com.al.mechanicclub.ui.mailbox;

import dagger.internal.Factory;

public final class MailBoxPresenter_Factory implements Factory<MailBoxPresenter> {
  private static final MailBoxPresenter_Factory INSTANCE = new MailBoxPresenter_Factory();

  @Override
  public MailBoxPresenter get() {
    return new MailBoxPresenter();
  }

  public static Factory<MailBoxPresenter> create() {
    return INSTANCE;
  }
}
