/*
 * Holds one channel's boxed id and its name, built either through the two-argument constructor or
 * empty and then filled through the setters.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

/**
 * 频道 (channel list reply item, also the channel table row).
 */
public class ChannleEntity implements Serializable {

    /**
     * Boxed, so it can be null before a value is assigned.
     */
    private Long id;
    private String name;

    public ChannleEntity(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Leaves both fields null.
     */
    public ChannleEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "ChannleEntity{" +
                "id=" + id +
                ", name='" + name + '\'' +
                '}';
    }
}
