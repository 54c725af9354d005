/*
 * Serializable holder for three string values with plain setters. The getters for real_charges and
 * acct_balance replace null or empty values with defaults, but toString prints the raw fields, so
 * it can show null where a getter would not.
 */
package com.dravazo.voicecontroller.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 账户基本信息实体
 */
public class AccountEntity implements Serializable {
    private String acct_name;
    private String real_charges;
    private String acct_balance;

    public String getAcct_name() {
        return acct_name;
    }

    public void setAcct_name(String acct_name) {
        this.acct_name = acct_name;
    }

    public String getReal_charges() {
        // A null or empty value yields a fixed placeholder text rather than a number, so callers
        // should not parse this result as an amount.
        return TextUtils.isEmpty(real_charges) ? "暂无查到结果" : real_charges;
    }

    public void setReal_charges(String real_charges) {
        this.real_charges = real_charges;
    }

    public String getAcct_balance() {
        // Null or empty reads as "0", which keeps the result usable as a numeric string.
        return TextUtils.isEmpty(acct_balance) ? "0" : acct_balance;
    }

    public void setAcct_balance(String acct_balance) {
        this.acct_balance = acct_balance;
    }

    @Override
    public String toString() {
        return "AccountEntity{" +
                "acct_name='" + acct_name + '\'' +
                ", real_charges='" + real_charges + '\'' +
                ", acct_balance='" + acct_balance + '\'' +
                '}';
    }
}
