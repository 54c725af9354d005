/*
 * Holds a list of items that each carry one text field, with plain getters and setters; both
 * classes are Serializable, so the whole list can be passed on.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 授权说明
 */
public class AuthManagerEntity implements Serializable {

    /**
     * The setter stores the list reference as given and does not copy it, so later changes to that
     * list show here; it is null when unset.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "AuthManagerEntity{" +
                "data=" + data +
                '}';
    }

    public static class DataBean implements Serializable {

        private String warrantContent;

        public String getWarrantContent() {
            return warrantContent;
        }

        public void setWarrantContent(String warrantContent) {
            this.warrantContent = warrantContent;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "warrantContent='" + warrantContent + '\'' +
                    '}';
        }
    }
}
