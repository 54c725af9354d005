/*
 * Concrete dialog set up entirely by its caller: setLayoutId picks the layout and
 * setConvertListener supplies the view setup, both chained before show.
 */
package com.dravazo.voicecontroller.activity.ble.view.dialog;

import android.support.annotation.LayoutRes;

public class CommonDialog extends BaseDialogFragment {

    /**
     * When null, convert leaves the inflated layout untouched.
     */
    private ViewConvertListener convertListener;

    @Override
    public void convert(DialogListener listener, BaseDialogFragment dialogFragment) {
        if (convertListener != null) {
            convertListener.convert(listener, dialogFragment);
        }
    }

    @Override
    public
    @LayoutRes
    int getLayoutId() {
        return layoutId;
    }

    public CommonDialog setLayoutId(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public CommonDialog setConvertListener(ViewConvertListener convertListener) {
        this.convertListener = convertListener;
        return this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, a recreated view gets no setup unless the listener is set again.
        convertListener = null;
    }
}
