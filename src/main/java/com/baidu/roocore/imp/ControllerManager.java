/*
 * Singleton that keeps at most one active connection context and relays connection events to
 * weakly held observers. connect() tears down the previous controller, registers the caller as an
 * observer, builds a NettyController for the device and starts its connect with this manager as
 * the callback. The controller reports success, failure or loss back here, where results are sent
 * to Reporter and then passed on to each live observer. send() and disconnect() delegate to the
 * current controller. The discovery listener disconnects when the connected device's IP leaves
 * discovery.
 */
package com.baidu.roocore.imp;

import com.baidu.roocore.discovery.DefaultDiscoveryListener;
import com.baidu.roocore.discovery.Device;
import com.baidu.roocore.discovery.DiscoveryHelper;
import com.baidu.roocore.interfaces.controller.IConnectable;
import com.baidu.roocore.interfaces.sender.IDataSender;
import com.baidu.roocore.utils.Logger;
import com.baidu.roocore.utils.Reporter;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.discovery.DiscoveryManagerListener;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public enum ControllerManager implements IConnectable.ICallBack {
    instance;

    private static final String TAG = "ControllerManager";
    /**
     * Returned by send() and disconnect() when no connect() has created a context yet.
     */
    public static final int UNREADY = -998;
    /**
     * Returned when the current controller lacks the interface an operation needs; connect() also
     * returns it for a non-connectable controller, after notifying success.
     */
    public static final int UNSUPPORT = -999;

    /**
     * Observers are held weakly so registering doesn't keep listeners alive; the copy-on-write
     * list lets notifications iterate while listeners are added or removed. Notification skips
     * cleared references but does not prune them.
     */
    private final CopyOnWriteArrayList<WeakReference<IConnectable.ICallBack>> observers =
            new CopyOnWriteArrayList<>();

    /**
     * Set by connect() and not cleared by disconnect(), so getDevice() and getFriendlyName() still
     * return the last device after disconnecting while isConnect() returns false.
     */
    private ConnectContext currentContext;

    /**
     * Filled from the peer's handshake JSON via setDeviceInfo and included in the success report.
     */
    private String tvCuid;
    private String tvSystemVersion;
    private String tvM;
    private String tvSdkVersion;
    private String  appid;

    private final DiscoveryManagerListener listener = new DefaultDiscoveryListener() {

        @Override
        public void onDeviceRemoved(DiscoveryManager manager, com.connectsdk.device.ConnectableDevice device) {
            // Only the device of the current, still-connected context triggers loss handling;
            // removals of other IPs are ignored.
            if (currentContext != null &&
                    currentContext.device.getIp().compareTo(device.getIpAddress()) == 0 &&
                    isConnect()) {
                Logger.logError(TAG, "on device removed!!!, so disconnect and notify lost");
                // Observers hear of the loss before teardown; disconnect() clears the controller's
                // connected flag, so the channel close that follows does not report the loss a
                // second time.
                notifyConnectLost();
                disconnect();
            }
        }
    };

    public DiscoveryManagerListener getListener() {
        return listener;
    }

    public Device getDevice() {
        return currentContext != null ? currentContext.device : null;
    }

    /**
     * A controller that isn't IConnectable counts as connected as soon as it exists; otherwise its
     * own flag decides.
     */
    public boolean isConnect() {
        if (currentContext != null) {
            BaseController controller = currentContext.controller;
            if (controller != null) {
                return !(controller instanceof IConnectable) ||
                        ((IConnectable) controller).isConnected();
            }
        }
        return false;
    }

    public String getFriendlyName() {
        return currentContext != null ? currentContext.device.getName() : "";
    }

    public void addConnectListener(IConnectable.ICallBack callBack) {
        // Compares by identity, so the same callback registered twice is stored only once.
        for (WeakReference<IConnectable.ICallBack> ref : observers) {
            if (ref.get() == callBack) {
                return;
            }
        }
        observers.add(new WeakReference<>(callBack));
    }

    public void removeConnectListener(IConnectable.ICallBack callBack) {
        for (WeakReference<IConnectable.ICallBack> ref : observers) {
            if (ref.get() == callBack) {
                // Removing while iterating is allowed because a copy-on-write iterator walks a
                // snapshot.
                observers.remove(ref);
                break;
            }
        }
    }

    /**
     * Synchronized so concurrent connects can't interleave teardown and the context swap. The
     * result is the controller's connect value; NettyController returns 0 whether or not a port
     * answered, so the real outcome arrives through the callbacks.
     */
    public synchronized int connect(Device device,
                                    IConnectable.ICallBack callBack) {
        // Shuts down the previous controller's channel and clears its callback before the context
        // is replaced.
        disconnect();

        addConnectListener(callBack);

        NettyController controller = NettyController.create(device);
        currentContext =
                new ConnectContext(device.getIp(), controller, device);

        if (currentContext.controller instanceof IConnectable) {
            // Passing this manager as the callback routes the controller's results through
            // onConnectSuc, onConnectFailed and onConnectLost below, which report and then relay
            // to observers.
            return ((IConnectable) currentContext.controller).connect(device.getIp(), this);
        }
        notifyConnectSuc();
        return UNSUPPORT;
    }

    /**
     * Returns the controller's result, UNSUPPORT if it isn't connectable, or UNREADY if connect()
     * was never called.
     */
    public int disconnect() {
        return currentContext != null ?
                currentContext.controller instanceof IConnectable ?
                        ((IConnectable) currentContext.controller).disconnect(): UNSUPPORT : UNREADY;
    }

    private void notifyConnectSuc() {
        for (WeakReference<IConnectable.ICallBack> ref : observers) {
            IConnectable.ICallBack callBack = ref.get();
            if (callBack != null) {
                callBack.onConnectSuc();
            }
        }
    }

    @Override
    public void onConnectSuc() {
        Reporter.getInstance().reportLinkResult(true);
        // The size of the discovery map is reported with each link result.
        Reporter.getInstance().reportTvNumber(DiscoveryHelper.instance.getMap().size());
        // These fields are current because the controller calls setDeviceInfo just before it
        // signals success.
        Reporter.getInstance().reportTvInfo(tvCuid , tvSystemVersion , tvM , tvSdkVersion);

        notifyConnectSuc();
    }

    private void notifyConnectFailed() {
        for (WeakReference<IConnectable.ICallBack> ref : observers) {
            IConnectable.ICallBack callBack = ref.get();
            if (callBack != null) {
                callBack.onConnectFailed();
            }
        }
    }

    @Override
    public void onConnectFailed() {
        Reporter.getInstance().reportLinkResult(false);
        Reporter.getInstance().reportTvNumber(DiscoveryHelper.instance.getMap().size());

        notifyConnectFailed();
    }

    private void notifyConnectLost() {
        Logger.logWarn(TAG, "connectLost");
        for (WeakReference<IConnectable.ICallBack> ref : observers) {
            IConnectable.ICallBack callBack = ref.get();
            if (callBack != null) {
                callBack.onConnectLost();
            }
        }
    }

    @Override
    public void onConnectLost() {
        notifyConnectLost();
    }

    /**
     * Passes raw bytes to the controller, which wraps them in a type-6 packet; UNREADY and
     * UNSUPPORT follow the same rules as disconnect().
     */
    public int send(byte[] msg) {
        return currentContext != null ?
                currentContext.controller instanceof IDataSender ?
                        ((IDataSender) currentContext.controller).send(msg) :
                        UNSUPPORT : UNREADY;
    }

    /**
     * Reads the keys cuid, sv, m and v in order; if one is missing, getString throws, so earlier
     * fields are updated and later ones keep their old values.
     */
    void setDeviceInfo(JSONObject info) {
        try {
            tvCuid = info.getString("cuid");
            tvSystemVersion = info.getString("sv");
            tvM = info.getString("m");
            tvSdkVersion = info.getString("v");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the JSON text of the peer's type-5 info object.
     */
    void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppid() {
        return appid;
    }

    /**
     * Groups the device, its IP and the controller created for it; all are fixed once a connect
     * starts.
     */
    private static class ConnectContext {
        final String ip;
        final BaseController controller;
        final Device device;

        ConnectContext(String ip,
                                   BaseController controller,
                                   Device device) {
            this.ip = ip;
            this.controller = controller;
            this.device = device;
        }
    }

}
