/*
 * Stand-in for the MSA OAID SDK's Freeme ID client under its shipped (obfuscated) name
 * (not served): XI.c.a.a. A device service: this device has no Freeme ID service, so nothing is
 * bound (b stays null) and a() answers false.
 */
package XI.c.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

public class a implements c {
    /** The bound ID service, null while none is bound. */
    public XI.c.b.a b;
    public Context a_4;
    public ServiceConnection d = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            b = null;
        }
    };

    public a(Context context) {
        this.a_4 = context;
    }

    /** Whether the ID service is bound and answers. */
    public boolean a() {
        return b != null;
    }
}
