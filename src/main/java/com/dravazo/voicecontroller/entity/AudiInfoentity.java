/*
 * Holds a reply with an int status code, a message and a nested record of two strings; the nested
 * class is static, so it can be built and serialized without an outer instance.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

/**
 * 实名审核信息
 */
public class AudiInfoentity implements Serializable {

    /**
     * Primitive int, so an unset code reads back as 0.
     */
    private int code;
    private String message;
    /**
     * Null until set, so check it before reading status or remake.
     */
    private AuditInfoBean audit_info;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public AuditInfoBean getAudit_info() {
        return audit_info;
    }

    public void setAudit_info(AuditInfoBean audit_info) {
        this.audit_info = audit_info;
    }

    /**
     * Includes the nested record's own toString output inline.
     */
    @Override
    public String toString() {
        return "AudiInfoentity{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", audit_info=" + audit_info +
                '}';
    }

    /**
     * status "SUCCESS" / "FAIL"; remake is the reviewer's note
     */
    public static class AuditInfoBean implements Serializable {

        /**
         * Stored as given; any string, including null, is accepted.
         */
        private String status;
        private String remake;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getRemake() {
            return remake;
        }

        public void setRemake(String remake) {
            this.remake = remake;
        }

        @Override
        public String toString() {
            return "AuditInfoBean{" +
                    "status='" + status + '\'' +
                    ", remake='" + remake + '\'' +
                    '}';
        }
    }
}
