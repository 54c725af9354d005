/*
 * Holds a reply with a status code, a message and a nested block of allowance figures for voice,
 * grps and sms, each kept as a total, a remaining and an out value. Getters in the nested
 * AllowanceInfo turn a null or empty string into "0", so callers always get a non-empty string for
 * display or parsing, while toString prints the raw fields. Nothing here checks code before
 * allowance_info is read, so allowance_info may be null when a caller reads it.
 */
package com.dravazo.voicecontroller.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class MealAllowanceEntity implements Serializable {


    /**
     * code : 200
     * message : 查询成功
     * allowance_info : {"total_voice":"0","residue_voice":"0","total_grps":"0","residue_grps":"0","total_sms":"0","residue_sms":"0","out_grps":"0","out_voice":"0","out_sms":"0"}
     */

    private int code;
    private String message;
    /**
     * Null until setAllowance_info runs or a parser fills it; getAllowance_info returns it as is,
     * with no default like the one the nested getters use.
     */
    private AllowanceInfo allowance_info;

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

    public AllowanceInfo getAllowance_info() {
        return allowance_info;
    }

    public void setAllowance_info(AllowanceInfo allowance_info) {
        this.allowance_info = allowance_info;
    }

    @Override
    public String toString() {
        return "MealAllowanceEntity{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", allowance_info=" + allowance_info +
                '}';
    }

    /**
     * Declared as a non-static inner class, so each instance is tied to an enclosing
     * MealAllowanceEntity, and Java serialization writes that enclosing object along with it;
     * creating one outside the class needs an outer instance, as in outer.new AllowanceInfo().
     */
    public class AllowanceInfo implements Serializable {
        /**
         * total_voice : 0
         * residue_voice : 0
         * total_grps : 0
         * residue_grps : 0
         * total_sms : 0
         * residue_sms : 0
         * out_grps : 0
         * out_voice : 0
         * out_sms : 0
         */

        private String total_voice;
        private String residue_voice;
        private String total_grps;
        private String residue_grps;
        private String total_sms;
        private String residue_sms;
        private String out_grps;
        private String out_voice;
        private String out_sms;
        /**
         * Kept as a raw int with no defaulting, so an unset value reads as 0.
         */
        private int is_unlimited; //是否不限

        public String getTotal_voice() {
            // TextUtils.isEmpty is true for both null and "", so setTotal_voice(null) or
            // setTotal_voice("") makes this return "0", while "120" is returned unchanged; the
            // other eight string getters below follow the same rule.
            return TextUtils.isEmpty(total_voice) ? "0":total_voice;
        }

        public void setTotal_voice(String total_voice) {
            this.total_voice = total_voice;
        }

        public String getResidue_voice() {
            return TextUtils.isEmpty(residue_voice) ? "0":residue_voice;
        }

        public void setResidue_voice(String residue_voice) {
            this.residue_voice = residue_voice;
        }

        public String getTotal_grps() {
            return TextUtils.isEmpty(total_grps) ? "0":total_grps;
        }

        public void setTotal_grps(String total_grps) {
            this.total_grps = total_grps;
        }

        public String getResidue_grps() {
            return TextUtils.isEmpty(residue_grps) ? "0":residue_grps;
        }

        public void setResidue_grps(String residue_grps) {
            this.residue_grps = residue_grps;
        }

        public String getTotal_sms() {
            return TextUtils.isEmpty(total_sms) ? "0":total_sms;
        }

        public void setTotal_sms(String total_sms) {
            this.total_sms = total_sms;
        }

        public String getResidue_sms() {
            return TextUtils.isEmpty(residue_sms) ? "0":residue_sms;
        }

        public void setResidue_sms(String residue_sms) {
            this.residue_sms = residue_sms;
        }

        public String getOut_grps() {
            return TextUtils.isEmpty(out_grps) ? "0":out_grps;
        }

        public void setOut_grps(String out_grps) {
            this.out_grps = out_grps;
        }

        public String getOut_voice() {
            return TextUtils.isEmpty(out_voice) ? "0":out_voice;
        }

        public void setOut_voice(String out_voice) {
            this.out_voice = out_voice;
        }

        public String getOut_sms() {
            return TextUtils.isEmpty(out_sms) ? "0":out_sms;
        }

        public void setOut_sms(String out_sms) {
            this.out_sms = out_sms;
        }

        public int getIs_unlimited() {
            return is_unlimited;
        }

        public void setIs_unlimited(int is_unlimited) {
            this.is_unlimited = is_unlimited;
        }

        @Override
        public String toString() {
            // Prints the stored fields, not the getter results, so an unset field shows as null
            // here while its getter returns "0"; is_unlimited is wrapped in quotes although it is
            // an int.
            return "AllowanceInfo{" +
                    "total_voice='" + total_voice + '\'' +
                    ", residue_voice='" + residue_voice + '\'' +
                    ", total_grps='" + total_grps + '\'' +
                    ", residue_grps='" + residue_grps + '\'' +
                    ", total_sms='" + total_sms + '\'' +
                    ", residue_sms='" + residue_sms + '\'' +
                    ", out_grps='" + out_grps + '\'' +
                    ", out_voice='" + out_voice + '\'' +
                    ", out_sms='" + out_sms + '\'' +
                    ", is_unlimited='" + is_unlimited + '\'' +
                    '}';
        }
    }
}
