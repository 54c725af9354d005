/*
 * Serializable group with an int id, a name and a list of ProgramEntity items. Plain getters and
 * setters store the references as given.
 */
package com.dravazo.voicecontroller.activity.live.entity;

import java.io.Serializable;
import java.util.List;

public class EpgListEntity implements Serializable {
    private int damaiId;
    private String damaiName;
    /**
     * Holds the list reference the setter received, so changes the caller makes to that list show
     * through this object.
     */
    private List<ProgramEntity> programList;

    public int getDamaiId() {
        return damaiId;
    }

    public void setDamaiId(int damaiId) {
        this.damaiId = damaiId;
    }

    public String getDamaiName() {
        return damaiName;
    }

    public void setDamaiName(String damaiName) {
        this.damaiName = damaiName;
    }

    public List<ProgramEntity> getProgramList() {
        return programList;
    }

    public void setProgramList(List<ProgramEntity> programList) {
        this.programList = programList;
    }

    @Override
    public String toString() {
        // The name is wrapped in single quotes, and a null name prints as 'null'.
        return "EpgListEntity{" +
                "damaiId=" + damaiId +
                ", damaiName='" + damaiName + '\'' +
                ", programList=" + programList +
                '}';
    }
}
