/*
 * Builds non-cancellable dialogs from a layout chosen by a subclass. onCreateView inflates
 * getLayoutId(), wraps the root in a DialogListener and passes it to convert so the subclass can
 * fill in the views. onActivityCreated turns off cancelling and the title bar, and onStart then
 * sizes the window from dialogWidth and dialogHeight. Callers set those sizes through the
 * chainable setters before show adds the fragment under a timestamp tag.
 */
package com.dravazo.voicecontroller.activity.ble.view.dialog;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dravazo.voicecontroller.comman.VoiceControllerApplication;

public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Protected so a subclass can store a layout chosen at runtime and return it from getLayoutId.
     */
    @LayoutRes
    protected int layoutId;
    /**
     * Margin in dp taken off each side of the screen width, used only when dialogWidth is 0.
     */
    private int dialogMargin;
    /**
     * Width in dp: 0 means screen width minus twice the margin, -1 means wrap content, and any
     * other value is converted to pixels.
     */
    private int dialogWidth;
    /**
     * Height in dp: 0 means wrap content, and any other value is converted to pixels.
     */
    private int dialogHeight;

    public abstract
    @LayoutRes
    int getLayoutId();

    /**
     * Called from onCreateView right after inflation, with a helper over the new root and this
     * fragment, so the subclass can set text and click listeners or dismiss.
     */
    public abstract void convert(DialogListener listener, BaseDialogFragment dialogFragment);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        DialogListener listener = DialogListener.create(view);
        convert(listener, this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // With both flags off, neither back nor an outside touch closes the dialog; only code can.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        // The feature is requested before super.onActivityCreated puts the content view into the
        // dialog, because Android rejects feature requests after content has been added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setLayout(VoiceControllerApplication.getResolutionUtil().dpToPxWidth(dialogWidth), VoiceControllerApplication.getResolutionUtil().dpToPxHeight(dialogHeight));

    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog is shown inside super.onStart, so the size applied here replaces the one set
        // in onActivityCreated.
        applyWindowSize();
    }

    private void applyWindowSize() {
        Window window = getDialog().getWindow();
        // If getWindow returns null, the size is left as it was.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            if (dialogWidth == 0) {
                // Example: if dpToPxWidth(dialogMargin) gave 48 px on a 1080 px screen, the width
                // would be 1080 - 2 * 48 = 984 px; with the default margin of 0 it is the full
                // screen width.
                params.width = VoiceControllerApplication.getResolutionUtil().getScreenWidth() - VoiceControllerApplication.getResolutionUtil().dpToPxWidth(dialogMargin) * 2;
            } else if (dialogWidth == -1) {
                params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            } else {
                params.width = VoiceControllerApplication.getResolutionUtil().dpToPxWidth(dialogWidth);
            }

            if (dialogHeight == 0) {
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            } else {
                params.height = VoiceControllerApplication.getResolutionUtil().dpToPxHeight(dialogHeight);
            }
            // setAttributes pushes the changed params to the window, which is what makes the new
            // size take effect.
            window.setAttributes(params);
        }
    }


    /**
     * Uses its own transaction instead of DialogFragment.show. Commits allow state loss so the
     * call works after state is saved. A fragment that is already added is removed in a separate
     * commit and then added again under a fresh tag built from the current time in milliseconds.
     */
    public BaseDialogFragment show(FragmentManager fragmentManager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (isAdded()) {
            transaction.remove(this).commitAllowingStateLoss();
            transaction = fragmentManager.beginTransaction();
        }
        transaction.add(this, String.valueOf(System.currentTimeMillis()));
        transaction.commitAllowingStateLoss();
        return this;
    }

    /**
     * Chainable; takes dp, 0 or -1 as described on dialogWidth, and only takes effect at the next
     * onStart.
     */
    public BaseDialogFragment setDialogWidth(int width) {
        this.dialogWidth = width;
        return this;
    }

    public BaseDialogFragment setDialogHeight(int height) {
        this.dialogHeight = height;
        return this;
    }

}
