/*
 * Names the int codes 0 through 4 for any class that implements or reads this interface.
 */
package com.dravazo.voicecontroller.comman;

public interface StatusCodes {
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
}
