/*
 * Contract for a progress view with a maximum time that can be shown or hidden.
 */
package com.evrozo.liveness.motion.view;

public interface ITimeViewBase {
    void setProgress(float progress);

    int getMaxTime();

    void show();

    void hide();
}
