package com.dravazo.voicecontroller.fragment;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base of the tab pages (home, channel, remote control, personal). The pages are Fragmentation
 * fragments, so a host BaseFragmentActivity can load, start and find them, and they get the
 * onSupportVisible / onSupportInvisible hooks when they are shown or hidden.
 */
public class BaseFragment extends SupportFragment {

    //logCat TAG
    protected final String TAG = getClass().getSimpleName();
}
