/*
 * Holds a monthly bill reply: an int status, a message, an overall fee and two lists of line
 * items, each item with its own id, name, fee and display flag. The main_info and vas_info lists
 * share one item type, so code that renders them can treat both alike. Fees are long values in
 * fen, so 12345 means 123.45 yuan.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 月账单; fees in fen
 */
public class BillMoneyEntity implements Serializable {

    private int code;
    private String message;
    /**
     * A long, so large totals in fen cannot overflow as an int might.
     */
    private long total_fee;
    /**
     * Both lists hold the same item type and are null when unset.
     */
    private List<InfoBean> main_info;
    private List<InfoBean> vas_info;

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

    public long getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(long total_fee) {
        this.total_fee = total_fee;
    }

    public List<InfoBean> getMain_info() {
        return main_info;
    }

    public void setMain_info(List<InfoBean> main_info) {
        this.main_info = main_info;
    }

    public List<InfoBean> getVas_info() {
        return vas_info;
    }

    public void setVas_info(List<InfoBean> vas_info) {
        this.vas_info = vas_info;
    }

    @Override
    public String toString() {
        return "BillMoneyEntity{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", total_fee=" + total_fee +
                ", main_info=" + main_info +
                ", vas_info=" + vas_info +
                '}';
    }

    /**
     * 一项费用; colorType 1 marks the highlighted line (set by the presenter, not sent)
     */
    public static class InfoBean implements Serializable {

        private String item_id;
        private String itemname;
        /**
         * Uses the same unit as the bill's total; nothing here checks that the items add up to
         * that total.
         */
        private long total_fee;
        /**
         * Defaults to 0 until set, so an item is not highlighted unless the setter is called.
         */
        private int colorType;

        public String getItem_id() {
            return item_id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public String getItemname() {
            return itemname;
        }

        public void setItemname(String itemname) {
            this.itemname = itemname;
        }

        public long getTotal_fee() {
            return total_fee;
        }

        public void setTotal_fee(long total_fee) {
            this.total_fee = total_fee;
        }

        public int getColorType() {
            return colorType;
        }

        public void setColorType(int colorType) {
            this.colorType = colorType;
        }

        @Override
        public String toString() {
            return "InfoBean{" +
                    "item_id='" + item_id + '\'' +
                    ", itemname='" + itemname + '\'' +
                    ", total_fee=" + total_fee +
                    ", colorType=" + colorType +
                    '}';
        }
    }
}
