/*
 * One class serves as both the outer data object and its inner result. The outer instance carries
 * result and the inner one carries dianboList, so a reader calls getResult().getDianboList() and
 * must null-check result first.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 点播鉴权 (confirmEpg reply: {"data":{"result":{"dianboList":[...]}}})
 */
public class FilmAuthenticationEntity implements Serializable {

    private FilmAuthenticationEntity result;
    private List<OnDemandResultEntity> dianboList;

    public FilmAuthenticationEntity getResult() {
        return result;
    }

    public void setResult(FilmAuthenticationEntity result) {
        this.result = result;
    }

    public List<OnDemandResultEntity> getDianboList() {
        return dianboList;
    }

    public void setDianboList(List<OnDemandResultEntity> dianboList) {
        this.dianboList = dianboList;
    }

    @Override
    public String toString() {
        return "FilmAuthenticationEntity{" +
                "result=" + result +
                ", dianboList=" + dianboList +
                '}';
    }
}
