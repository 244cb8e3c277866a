/*
 * Makes SelectUserPresenter instances with the no-argument constructor; create always returns the
 * same static factory, and every get yields a new presenter.
 */
package com.al.mechanicclub.ui.selectRetailer;

import dagger.internal.Factory;

public final class SelectUserPresenter_Factory implements Factory<SelectUserPresenter> {
    private static final SelectUserPresenter_Factory INSTANCE = new SelectUserPresenter_Factory();

    @Override
    public SelectUserPresenter get() {
        return new SelectUserPresenter();
    }

    public static Factory<SelectUserPresenter> create() {
        return INSTANCE;
    }
}
