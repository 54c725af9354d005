/*
 * Plain mutable holder for a payment's type, name and money, all kept as strings with no
 * validation, parsing or defaults beyond null.
 */
package com.dravazo.voicecontroller.activity.livePay;

public class PayInfo {
    String type;
    String name;
    String money;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
