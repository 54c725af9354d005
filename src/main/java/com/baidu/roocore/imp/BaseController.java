/*
 * Base for device controllers: holds the target Device, fixed at construction, and a weak
 * reference to the connection callback that subclasses assign.
 */
package com.baidu.roocore.imp;

import com.baidu.roocore.discovery.Device;
import com.baidu.roocore.interfaces.controller.IConnectable;
import com.baidu.roocore.interfaces.controller.IController;

import java.lang.ref.WeakReference;

class BaseController implements IController {
    protected WeakReference<IConnectable.ICallBack> callback;
    protected final Device device;

    BaseController(Device device) {
        this.device = device;
    }
}
