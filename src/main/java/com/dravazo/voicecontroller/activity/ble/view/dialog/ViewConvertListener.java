/*
 * Callback that fills in a CommonDialog's views, made Parcelable so it can be put in a Bundle.
 * Nothing is written to the parcel, so an instance recreated through CREATOR has an empty convert
 * and sets up nothing.
 */
package com.dravazo.voicecontroller.activity.ble.view.dialog;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ViewConvertListener implements Parcelable {
    protected abstract void convert(DialogListener listener, BaseDialogFragment dialogFragment);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public ViewConvertListener() {
    }

    protected ViewConvertListener(Parcel in) {
    }

    public static final Creator<ViewConvertListener> CREATOR = new Creator<ViewConvertListener>() {
        @Override
        public ViewConvertListener createFromParcel(Parcel in) {
            // Anonymous subclass because the class is abstract; its convert does nothing.
            return new ViewConvertListener(in) {
                @Override
                protected void convert(DialogListener viewListener, BaseDialogFragment dialogFragment) {

                }
            };
        }

        @Override
        public ViewConvertListener[] newArray(int size) {
            return new ViewConvertListener[size];
        }
    };
}
