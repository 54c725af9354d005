/*
 * Describes one selectable entry built in the app: an int id, an int icon and a display name. All
 * three are plain fields with setters; the icon's int is stored as given, and toString prints it
 * as a bare number.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

/**
 * 频道入口 (built locally; icon is a drawable id)
 */
public class SelectorEntity implements Serializable {

    private int id;
    private int icon;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "SelectorEntity{" +
                "id=" + id +
                ", icon=" + icon +
                ", name='" + name + '\'' +
                '}';
    }
}
