/*
 * Holds one category record as twenty private fields, each with a getter and setter and no other
 * logic, plus a toString that prints every field. SearchClassEntity keeps a single instance of it
 * as its result. Seven fields are int and cName is a String; the other twelve are typed Object, so
 * they accept any value a caller stores, including null.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

public class SearchClassListEntity implements Serializable {

    /**
     * Like every int field here, id defaults to 0 when never set, so 0 cannot signal a missing
     * value.
     */
    private int id;
    /**
     * Typed Object, so callers must check or cast the runtime type before using it; the getter
     * returns whatever was stored, unchanged.
     */
    private Object apkId;
    private Object apkBagName;
    private String cName;
    private int cType;
    private int showCategory;
    /**
     * Although named like a flag, this is an int, so it can hold any integer and not only 0 or 1;
     * isHasDetail, isHorizontal and isSpecific below work the same way.
     */
    private int isMultichip;
    private int isHasDetail;
    private int isHorizontal;
    private int isSpecific;
    private Object seq;
    /**
     * Unlike the is-prefixed int fields above, isEffective is an Object, so it has no default of 0
     * and starts as null.
     */
    private Object isEffective;
    private Object comboxId;
    private Object parentCid;
    private Object parentCtype;
    private Object parentApkName;
    /**
     * createTime and updateTime are plain Object fields, so no date type, format or ordering
     * between them is enforced here.
     */
    private Object createTime;
    private Object updateTime;
    private Object templetId;
    private Object cTypeName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Object getApkId() {
        return apkId;
    }

    public void setApkId(Object apkId) {
        this.apkId = apkId;
    }

    public Object getApkBagName() {
        return apkBagName;
    }

    public void setApkBagName(Object apkBagName) {
        this.apkBagName = apkBagName;
    }

    /**
     * Under JavaBeans naming, getCName and setCName give a property called CName rather than
     * cName, because decapitalize leaves a name unchanged when its first two letters are capitals;
     * getCType and getCTypeName follow the same rule.
     */
    public String getCName() {
        return cName;
    }

    public void setCName(String cName) {
        this.cName = cName;
    }

    /**
     * Returns the int code only; cTypeName is a separate Object field, and nothing in this class
     * keeps the two consistent.
     */
    public int getCType() {
        return cType;
    }

    public void setCType(int cType) {
        this.cType = cType;
    }

    public int getShowCategory() {
        return showCategory;
    }

    public void setShowCategory(int showCategory) {
        this.showCategory = showCategory;
    }

    public int getIsMultichip() {
        return isMultichip;
    }

    public void setIsMultichip(int isMultichip) {
        this.isMultichip = isMultichip;
    }

    public int getIsHasDetail() {
        return isHasDetail;
    }

    public void setIsHasDetail(int isHasDetail) {
        this.isHasDetail = isHasDetail;
    }

    public int getIsHorizontal() {
        return isHorizontal;
    }

    public void setIsHorizontal(int isHorizontal) {
        this.isHorizontal = isHorizontal;
    }

    public int getIsSpecific() {
        return isSpecific;
    }

    public void setIsSpecific(int isSpecific) {
        this.isSpecific = isSpecific;
    }

    public Object getSeq() {
        return seq;
    }

    public void setSeq(Object seq) {
        this.seq = seq;
    }

    public Object getIsEffective() {
        return isEffective;
    }

    public void setIsEffective(Object isEffective) {
        this.isEffective = isEffective;
    }

    public Object getComboxId() {
        return comboxId;
    }

    public void setComboxId(Object comboxId) {
        this.comboxId = comboxId;
    }

    public Object getParentCid() {
        return parentCid;
    }

    public void setParentCid(Object parentCid) {
        this.parentCid = parentCid;
    }

    public Object getParentCtype() {
        return parentCtype;
    }

    public void setParentCtype(Object parentCtype) {
        this.parentCtype = parentCtype;
    }

    public Object getParentApkName() {
        return parentApkName;
    }

    public void setParentApkName(Object parentApkName) {
        this.parentApkName = parentApkName;
    }

    public Object getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Object createTime) {
        this.createTime = createTime;
    }

    public Object getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Object updateTime) {
        this.updateTime = updateTime;
    }

    public Object getTempletId() {
        return templetId;
    }

    public void setTempletId(Object templetId) {
        this.templetId = templetId;
    }

    public Object getCTypeName() {
        return cTypeName;
    }

    public void setCTypeName(Object cTypeName) {
        this.cTypeName = cTypeName;
    }

    /**
     * String concatenation calls each Object field's toString or prints null; only cName is
     * wrapped in quotes, so text stored in the Object fields appears unquoted.
     */
    @Override
    public String toString() {
        return "SearchClassListEntity{" +
                "id=" + id +
                ", apkId=" + apkId +
                ", apkBagName=" + apkBagName +
                ", cName='" + cName + '\'' +
                ", cType=" + cType +
                ", showCategory=" + showCategory +
                ", isMultichip=" + isMultichip +
                ", isHasDetail=" + isHasDetail +
                ", isHorizontal=" + isHorizontal +
                ", isSpecific=" + isSpecific +
                ", seq=" + seq +
                ", isEffective=" + isEffective +
                ", comboxId=" + comboxId +
                ", parentCid=" + parentCid +
                ", parentCtype=" + parentCtype +
                ", parentApkName=" + parentApkName +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", templetId=" + templetId +
                ", cTypeName=" + cTypeName +
                '}';
    }
}
