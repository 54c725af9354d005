/*
 * Stand-in for AndPermission (com.yanzhenjie.permission, not served): picks the runtime permissions
 * of a request.
 */
package com.yanzhenjie.permission;

public class RuntimeOption {
    private final Options options;

    RuntimeOption(Options options) {
        this.options = options;
    }

    public PermissionRequest permission(String... permissions) {
        return new PermissionRequest(options, permissions);
    }
}
