/*
 * Serializable holder reused at every nesting level of one tree. An instance can wrap another of
 * its own type in data or videoSetVo, and lists of its own type in result and videosetList,
 * alongside picture, name, id and channel strings. All accessors are plain except getAlbumHbPic,
 * which falls back to albumXqyPic.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;
import java.util.List;

public class AlbumListEntity implements Serializable {

    /**
     * Same type as the enclosing class, so nesting is walked with one class, e.g.
     * getData().getResult().get(0); any level may be null.
     */
    private AlbumListEntity data;
    private List<AlbumListEntity> result;
    private String albumXqyPic;
    private String albumHbPic;
    private String albumName;
    private String programsetId;
    //类型和id
    private String chnId;
    private String chnType;
    //列表选集
    private String contentId;
    //背景图
    private String bigBackPic;
    //内容渠道ID
    private String contentChnId;

    //选集视频bean
    private List<AlbumListEntity> videosetList;
    /**
     * Single nested entry of the same type; it is left out of toString.
     */
    private AlbumListEntity videoSetVo;

    public AlbumListEntity getVideoSetVo() {
        return videoSetVo;
    }

    public void setVideoSetVo(AlbumListEntity videoSetVo) {
        this.videoSetVo = videoSetVo;
    }

    public List<AlbumListEntity> getVideosetList() {
        return videosetList;
    }

    public void setVideosetList(List<AlbumListEntity> videosetList) {
        this.videosetList = videosetList;
    }

    public String getContentChnId() {
        return contentChnId;
    }

    public void setContentChnId(String contentChnId) {
        this.contentChnId = contentChnId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getBigBackPic() {
        return bigBackPic;
    }

    public void setBigBackPic(String bigBackPic) {
        this.bigBackPic = bigBackPic;
    }

    public AlbumListEntity getData() {
        return data;
    }

    public void setData(AlbumListEntity data) {
        this.data = data;
    }

    public List<AlbumListEntity> getResult() {
        return result;
    }

    public void setResult(List<AlbumListEntity> result) {
        this.result = result;
    }

    public String getAlbumXqyPic() {
        return albumXqyPic;
    }

    public void setAlbumXqyPic(String albumXqyPic) {
        this.albumXqyPic = albumXqyPic;
    }

    public String getAlbumHbPic() {
        // albumHbPic is returned only when it is non-null and contains http in any letter case;
        // otherwise albumXqyPic is returned, which may itself be null. E.g. a value starting with
        // HTTPS passes after lower-casing, while a relative value like img/a.jpg falls back.
        return albumHbPic != null && albumHbPic.toLowerCase().contains("http") ? albumHbPic : albumXqyPic;
    }

    public void setAlbumHbPic(String albumHbPic) {
        this.albumHbPic = albumHbPic;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getProgramsetId() {
            return programsetId;

    }

    public void setProgramsetId(String programsetId) {
        this.programsetId = programsetId;
    }

    public String getChnId() {
        return chnId;
    }

    public void setChnId(String chnId) {
        this.chnId = chnId;
    }

    public String getChnType() {
        return chnType;
    }

    public void setChnType(String chnType) {
        this.chnType = chnType;
    }

    @Override
    public String toString() {
        // Nested data and result print recursively through their own toString; videosetList,
        // videoSetVo and contentChnId are not included.
        return "AlbumListEntity{" +
                "data=" + data +
                ", result=" + result +
                ", albumXqyPic='" + albumXqyPic + '\'' +
                ", albumHbPic='" + albumHbPic + '\'' +
                ", albumName='" + albumName + '\'' +
                ", programsetId='" + programsetId + '\'' +
                ", chnId='" + chnId + '\'' +
                ", chnType='" + chnType + '\'' +
                ", contentId='" + contentId + '\'' +
                ", bigBackPic='" + bigBackPic + '\'' +
                '}';
    }
}
