/*
 * Builds SchemePresenter objects for injection: the factory itself is one static instance from
 * create, while get returns a newly constructed presenter each time.
 */
package com.al.mechanicclub.ui.scheme;

import dagger.internal.Factory;

public final class SchemePresenter_Factory implements Factory<SchemePresenter> {
    private static final SchemePresenter_Factory INSTANCE = new SchemePresenter_Factory();

    @Override
    public SchemePresenter get() {
        return new SchemePresenter();
    }

    public static Factory<SchemePresenter> create() {
        return INSTANCE;
    }
}
