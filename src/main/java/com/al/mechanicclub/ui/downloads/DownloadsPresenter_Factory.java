/*
 * Makes DownloadsPresenter instances with no dependencies; create returns one shared factory, and
 * get builds a new presenter on every call.
 */
package com.al.mechanicclub.ui.downloads;

import dagger.internal.Factory;

public final class DownloadsPresenter_Factory implements Factory<DownloadsPresenter> {
  private static final DownloadsPresenter_Factory INSTANCE = new DownloadsPresenter_Factory();

  @Override
  public DownloadsPresenter get() {
    return new DownloadsPresenter();
  }

  public static Factory<DownloadsPresenter> create() {
    return INSTANCE;
  }
}
