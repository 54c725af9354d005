package com.dravazo.voicecontroller.callback;

/**
 * Four-step callback that a view hands its owner; AlbumListRecyclerView keeps one for its
 * scroll states.
 */
public interface ActionListener {

    void onStart();

    void onStop();

    void onPause();

    void onResume();
}
