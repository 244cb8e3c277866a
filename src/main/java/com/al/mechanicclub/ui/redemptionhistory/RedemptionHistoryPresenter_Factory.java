/*
 * Supplies RedemptionHistoryPresenter objects through Dagger's Factory interface; create always
 * returns one shared factory, but each get call builds a new presenter with the no-argument
 * constructor.
 */
package com.al.mechanicclub.ui.redemptionhistory;

import dagger.internal.Factory;

public final class RedemptionHistoryPresenter_Factory implements Factory<RedemptionHistoryPresenter> {
    private static final RedemptionHistoryPresenter_Factory INSTANCE = new RedemptionHistoryPresenter_Factory();

    @Override
    public RedemptionHistoryPresenter get() {
        return new RedemptionHistoryPresenter();
    }

    public static Factory<RedemptionHistoryPresenter> create() {
        return INSTANCE;
    }
}
