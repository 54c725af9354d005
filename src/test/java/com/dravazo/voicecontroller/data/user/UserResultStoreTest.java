/*
 * Checks UserResultStore under the app's real application class. It covers three states: no user
 * at first, the later of two saves with the same id replacing the first, and nothing cached after
 * logout.
 */
package com.dravazo.voicecontroller.data.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.data.UserResultBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The signed-in user kept in the local database for the next start (LoginRepository's local
 * source), under the app's own Application from the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class UserResultStoreTest {

    @Test
    public void savedUserIsTheCachedUserUntilLogout() {
        UserResultStore store = UserResultStore.getInstance(RuntimeEnvironment.getApplication());
        // This class sets no Config application, so the manifest's VoiceControllerApplication must
        // be the one running.
        assertEquals(VoiceControllerApplication.class, RuntimeEnvironment.getApplication().getClass());
        assertNull(store.getCachedUser());

        store.saveUser(new UserResultBean(21L, 0, "13700000000", null, null));
        // This save reuses id 21, so the cached user must show this call's userId 9 and sn rather
        // than the first save's values.
        store.saveUser(new UserResultBean(21L, 9, "13700000000", "AA:BB:CC", "SN9"));
        UserResultBean cached = store.getCachedUser();
        assertEquals(Long.valueOf(21L), cached.getId());
        assertEquals(9, cached.getUserId());
        assertEquals("SN9", cached.getSn());

        store.logout();
        assertNull(store.getCachedUser());
    }
}
