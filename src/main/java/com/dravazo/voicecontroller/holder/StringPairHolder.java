/*
 * A mutable box for two independent String values, first and second. The constructor sets both,
 * each can be replaced separately through its own setter, and either may be null.
 */
package com.dravazo.voicecontroller.holder;

public class StringPairHolder {
    private String first;
    private String second;

    public StringPairHolder(String f, String s) {
        super();
        this.first = f;
        this.second = s;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String f) {
        this.first = f;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String s) {
        this.second = s;
    }
}
