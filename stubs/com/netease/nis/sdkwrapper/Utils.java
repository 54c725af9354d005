/*
 * Stand-in for the NetEase Yidun code-protection runtime (not served): com.netease.nis.sdkwrapper.Utils.
 * rL(...) is where the protected vendor-ID classes (com.bun.miitmdid.impl.*) keep their hidden
 * method bodies. The stand-in runs none of them and decodes nothing: it answers "not supported"
 * in the shape the calling method returns, so the callers compile and go on -
 *   a caller declared boolean/Boolean gets Boolean.FALSE (not supported, not limited),
 *   every other caller (void, String, IBinder, ...) gets null (no id, nothing done).
 * The caller is found from the stack; the arguments are not read.
 */
package com.netease.nis.sdkwrapper;

import java.lang.reflect.Method;

public class Utils {

    public static Object rL(Object[] args) {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        if (stack.length > 1) {
            try {
                Class<?> caller = Class.forName(stack[1].getClassName(), false, Utils.class.getClassLoader());
                for (Method method : caller.getDeclaredMethods()) {
                    if (method.getName().equals(stack[1].getMethodName())) {
                        Class<?> type = method.getReturnType();
                        if (type == boolean.class || type == Boolean.class) {
                            return Boolean.FALSE;
                        }
                    }
                }
            } catch (ClassNotFoundException | LinkageError ignored) {
                // unknown caller: null, the answer for "nothing"
            }
        }
        return null;
    }
}
