/*
 * Holds an album record of text fields, integer flags and counts, plus a nested instance of the
 * same class, all exposed through getters and setters for field-by-field filling. The boxed
 * Integer fields are null when no value was set, while the int fields fall back to 0, so the boxed
 * ones need a null check before they are unboxed.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

/**
 * 视频集详情 (videoSetDetail reply: {"data":{"result":{...}}}, read as data.result)
 */
public class AlbumEntity implements Serializable {

    /** the same object one level down, as the reply nests it under "result" */
    private AlbumEntity result;
    /**
     * These strings stay null until set; nothing here checks or trims them.
     */
    private String programsetId;
    private String albumName;
    private String albumDesc;
    private String albumHbPic;
    private String albumType;
    /**
     * chnId, seenMinute and isTvod are primitive ints, so a value that was never set reads back as
     * 0 and cannot be told apart from an explicit 0.
     */
    private int chnId;
    private String stype;
    private String year;
    private String directors;
    private String mainActors;
    private String labels;
    /**
     * Boxed so that an unset count is null rather than 0; unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer episodeTotal;
    private Integer episodeUpdated;
    /**
     * Compare these boxed flags with equals, or unbox them after a null check, because == on
     * Integer compares references outside the cached range of -128 to 127.
     */
    private Integer isVip;
    private Integer chargingType;
    private Integer seenScope;
    private int seenMinute;
    private int isTvod;
    /**
     * Kept as a String, so no numeric parsing happens here; the boxed flags that follow are set
     * independently of it.
     */
    private String aqyId;
    private Integer aqyIsVip;
    private Integer aqyIsEffective;
    private String jqId;
    private Integer jqIsEffective;

    /**
     * May be null, and since it has the same type it can itself hold a further nested result.
     */
    public AlbumEntity getResult() {
        return result;
    }

    /**
     * The value must not be this object or one that contains it, because toString prints result
     * recursively.
     */
    public void setResult(AlbumEntity result) {
        this.result = result;
    }

    public String getProgramsetId() {
        return programsetId;
    }

    public void setProgramsetId(String programsetId) {
        this.programsetId = programsetId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumDesc() {
        return albumDesc;
    }

    public void setAlbumDesc(String albumDesc) {
        this.albumDesc = albumDesc;
    }

    public String getAlbumHbPic() {
        return albumHbPic;
    }

    public void setAlbumHbPic(String albumHbPic) {
        this.albumHbPic = albumHbPic;
    }

    public String getAlbumType() {
        return albumType;
    }

    public void setAlbumType(String albumType) {
        this.albumType = albumType;
    }

    public int getChnId() {
        return chnId;
    }

    public void setChnId(int chnId) {
        this.chnId = chnId;
    }

    public String getStype() {
        return stype;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getDirectors() {
        return directors;
    }

    public void setDirectors(String directors) {
        this.directors = directors;
    }

    public String getMainActors() {
        return mainActors;
    }

    public void setMainActors(String mainActors) {
        this.mainActors = mainActors;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    /**
     * Returns null, not 0, when the count was never set.
     */
    public Integer getEpisodeTotal() {
        return episodeTotal;
    }

    public void setEpisodeTotal(Integer episodeTotal) {
        this.episodeTotal = episodeTotal;
    }

    public Integer getEpisodeUpdated() {
        return episodeUpdated;
    }

    public void setEpisodeUpdated(Integer episodeUpdated) {
        this.episodeUpdated = episodeUpdated;
    }

    public Integer getIsVip() {
        return isVip;
    }

    public void setIsVip(Integer isVip) {
        this.isVip = isVip;
    }

    public Integer getChargingType() {
        return chargingType;
    }

    public void setChargingType(Integer chargingType) {
        this.chargingType = chargingType;
    }

    public Integer getSeenScope() {
        return seenScope;
    }

    public void setSeenScope(Integer seenScope) {
        this.seenScope = seenScope;
    }

    /**
     * Returns 0 when never set, since the field is a primitive.
     */
    public int getSeenMinute() {
        return seenMinute;
    }

    public void setSeenMinute(int seenMinute) {
        this.seenMinute = seenMinute;
    }

    public int getIsTvod() {
        return isTvod;
    }

    public void setIsTvod(int isTvod) {
        this.isTvod = isTvod;
    }

    public String getAqyId() {
        return aqyId;
    }

    public void setAqyId(String aqyId) {
        this.aqyId = aqyId;
    }

    public Integer getAqyIsVip() {
        return aqyIsVip;
    }

    public void setAqyIsVip(Integer aqyIsVip) {
        this.aqyIsVip = aqyIsVip;
    }

    public Integer getAqyIsEffective() {
        return aqyIsEffective;
    }

    public void setAqyIsEffective(Integer aqyIsEffective) {
        this.aqyIsEffective = aqyIsEffective;
    }

    public String getJqId() {
        return jqId;
    }

    public void setJqId(String jqId) {
        this.jqId = jqId;
    }

    public Integer getJqIsEffective() {
        return jqIsEffective;
    }

    public void setJqIsEffective(Integer jqIsEffective) {
        this.jqIsEffective = jqIsEffective;
    }

    /**
     * Prints the nested result first through its own toString, then every field; strings are
     * quoted, numbers are not, so an unset isVip prints as isVip=null.
     */
    @Override
    public String toString() {
        return "AlbumEntity{" +
                "result=" + result +
                ", programsetId='" + programsetId + '\'' +
                ", albumName='" + albumName + '\'' +
                ", albumDesc='" + albumDesc + '\'' +
                ", albumHbPic='" + albumHbPic + '\'' +
                ", albumType='" + albumType + '\'' +
                ", chnId=" + chnId +
                ", stype='" + stype + '\'' +
                ", year='" + year + '\'' +
                ", directors='" + directors + '\'' +
                ", mainActors='" + mainActors + '\'' +
                ", labels='" + labels + '\'' +
                ", episodeTotal=" + episodeTotal +
                ", episodeUpdated=" + episodeUpdated +
                ", isVip=" + isVip +
                ", chargingType=" + chargingType +
                ", seenScope=" + seenScope +
                ", seenMinute=" + seenMinute +
                ", isTvod=" + isTvod +
                ", aqyId='" + aqyId + '\'' +
                ", aqyIsVip=" + aqyIsVip +
                ", aqyIsEffective=" + aqyIsEffective +
                ", jqId='" + jqId + '\'' +
                ", jqIsEffective=" + jqIsEffective +
                '}';
    }
}
