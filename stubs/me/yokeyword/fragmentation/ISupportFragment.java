/*
 * Stand-in for Fragmentation (me.yokeyword.fragmentation, not served): a fragment that a
 * SupportActivity can load, start and find, and that is told when the user can see it.
 */
package me.yokeyword.fragmentation;

public interface ISupportFragment {
    /** The fragment has become visible to the user (resumed, not hidden). */
    void onSupportVisible();

    /** The fragment is no longer visible to the user. */
    void onSupportInvisible();
}
