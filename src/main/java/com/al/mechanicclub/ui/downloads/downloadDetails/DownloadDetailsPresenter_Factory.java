/*
 * Creates DownloadDetailsPresenter objects through their no-argument constructor; create always
 * returns the one static factory, and each get call returns a new presenter.
 */
package com.al.mechanicclub.ui.downloads.downloadDetails;

import dagger.internal.Factory;

public final class DownloadDetailsPresenter_Factory implements Factory<DownloadDetailsPresenter> {
  private static final DownloadDetailsPresenter_Factory INSTANCE = new DownloadDetailsPresenter_Factory();

  @Override
  public DownloadDetailsPresenter get() {
    return new DownloadDetailsPresenter();
  }

  public static Factory<DownloadDetailsPresenter> create() {
    return INSTANCE;
  }
}
