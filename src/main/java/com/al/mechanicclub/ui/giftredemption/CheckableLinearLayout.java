/*
 * A LinearLayout that keeps a checked flag, exposes it through the drawable state so selectors can
 * show the state_checked look, and reports real changes to one optional listener.
 */
package com.al.mechanicclub.ui.giftredemption;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckableLinearLayout extends LinearLayout implements Checkable {

    private boolean mChecked = false;
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {

        // Only a change of value redraws and notifies; setting the same state again does nothing,
        // so the listener never fires for a repeat.
        if (checked != mChecked) {
            mChecked = checked;
            refreshDrawableState();
            if (mOnCheckedChangeListener != null)
                mOnCheckedChangeListener.onCheckedChanged(CheckableLinearLayout.this, mChecked);
        }

    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {

        // One extra slot is requested so the checked state can be merged into the array without
        // running out of room.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked())
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        return drawableState;

    }

    /*
     * SPECIFIC CUSTOM VIEW CODE
     */

    public static interface OnCheckedChangeListener {
        void onCheckedChanged(View view, boolean isChecked);
    }

    /**
     * Only one listener is held; a later call replaces it, and null stops notifications.
     */
    private OnCheckedChangeListener mOnCheckedChangeListener;

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

}
