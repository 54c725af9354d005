/*
 * Wraps one PushDataEntity in a result field that is public as well as exposed through accessors,
 * and toString prints it through PushDataEntity's own toString.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

public class PushDataResult implements Serializable {

    public PushDataEntity result;

    public PushDataEntity getResult() {
        return result;
    }

    public void setResult(PushDataEntity result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "PushDataResult{" +
                "result=" + result +
                '}';
    }
}
