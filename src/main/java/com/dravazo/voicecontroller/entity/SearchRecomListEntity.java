/*
 * Holds one row of a search recommendation list as a plain mutable record: an algorithm template,
 * an app package, an on-demand column or live channel, and a programme set with its album
 * metadata, artwork, provider IDs and billing flags. Each field is read and written through its
 * own getter and setter pair, with no checks, defaults or conversions, so values stay exactly as
 * the caller supplies them. toString prints the fields in declaration order. String fields start
 * as null and int fields as 0 until a setter runs.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

/**
 * 搜索推荐列表Entity
 *
 */
public class SearchRecomListEntity implements Serializable {

	/**
	 * Uppercase Id is the field behind getId and setId. It is separate from the lowercase id
	 * declared at the end, because Java names are case-sensitive.
	 */
	private int Id;// Id
	/**
	 * templetId and templetName are stored independently; nothing here keeps the name in step with
	 * the ID, so a caller that changes one must also set the other.
	 */
	private int templetId;// 算法模版ID
	private String templetName;// 算法模版名称
	/**
	 * apkId, apkBagName and apkName describe the app side of the entry. The strings stay null when
	 * unset, while apkId reads 0, so an unset apkId cannot be told apart from an explicit 0.
	 */
	private int apkId;// apkId
	private String apkBagName;// apkBagName
	private String apkName;// apkName
	/**
	 * cid, chnType and chnName hold the on-demand column and live channel values side by side; the
	 * class has no rule that only one of them is filled.
	 */
	private int cid;// 点播栏目ID
	private int chnType;// 直播频道类型
	private String chnName;// 直播频道名称
	/**
	 * programsetId and programsetType identify the programme set; as ints they default to 0 rather
	 * than null.
	 */
	private int programsetId;// 节目集ID
	private int programsetType;// 节目集类型
	/**
	 * status, top, isVip and chargingType are strings, unlike the int flags further down such as
	 * is3d or isTvod. A missing value here is null, while a missing int flag reads 0, so checks
	 * must handle both forms.
	 */
	private String status;// 状态
	private String top;// 是否置顶
	private String isVip;// 是否是VIP
	private String chargingType;// 收费类型
	/**
	 * upTime and downTime are raw strings with no parsing or format check, so any ordering or
	 * time-window comparison has to parse them elsewhere.
	 */
	private String upTime;// 上架时间
	private String downTime;// 下架时间
	/**
	 * Each provider ID (aqyId, jqId, hkdbId, thirdId) pairs with an int effectiveness flag
	 * declared lower down, such as aqyIsEffective. The two are set separately and nothing links
	 * them.
	 */
	private String aqyId;// 爱奇艺ID
	private String jqId;// JQID
	private String hkdbId;// HKDBID
	private String thirdId;// 第三方ID
	/**
	 * name is the album title returned by getName; albumEnglishName and albumAlias are separate
	 * optional strings.
	 */
	private String name;// 专辑名称
	private String albumEnglishName;// 专辑英文名称
	private String albumAlias;// 专辑别名
	/**
	 * episodeTotal and episodeUpdated are independent ints; no check keeps episodeUpdated at or
	 * below episodeTotal.
	 */
	private int episodeTotal;// 总集数
	private int episodeUpdated;// 更新到集数
	/**
	 * The credit fields from labels through lyricists are each a single String. The class does not
	 * split them, so any separator inside is whatever the supplier used.
	 */
	private String labels;// 标签
	private String directors;// 导演
	private String mainActors;// 主演
	private String actors;// 主要演员
	private String producer;// 出品公司|电视台
	private String composers;// 作曲家
	private String lyricists;// 作词家
	/**
	 * year is an int while issueTime further down is a String; the two are stored separately and
	 * never reconciled here.
	 */
	private int year;// 年代
	private String focus;// 焦点
	/**
	 * is3d, is4k and isDb are int flags, and the setters accept any int, not only 0 and 1.
	 */
	private int is3d;// 是否是3d
	private int is4k;// 是否是4k
	private int isDb;// 是否是杜比音效
	/**
	 * duration and preDuration are strings, so any arithmetic on them needs parsing first.
	 */
	private String duration;// 时长
	private String preDuration;// 预告片时长
	/**
	 * preM3u8 and the picture fields down to albumSltPic hold addresses as plain strings, without
	 * validation.
	 */
	private String preM3u8;// 预告片URL地址
	private String picUrl;// 节目集图片
	private String cornerPic;// 角标图片
	private String albumXqyPic;// 详情页图片
	private String albumXPic;// E图
	private String albumSltPic;// 首页轮播图，筛选列表图片
	/**
	 * season and phase are strings rather than numbers, so sorting them as text puts "10" before
	 * "9".
	 */
	private String season;// 季数
	private String phase;// 期数
	/**
	 * isEffective is the entry-wide flag, kept apart from the per-provider effectiveness flags
	 * below.
	 */
	private int isEffective;// 是否生效
	private String keyword;// 播放关键字
	private String albumType;// 专辑类型
	private String albumDesc;// 专辑描述
	/**
	 * seq holds the order value as an int; when never set it reads 0, the same as an explicit 0.
	 */
	private int seq;// 子节目顺序
	private String area;// 地区
	/**
	 * Both box-office figures are strings, so they cannot be summed or compared numerically
	 * without parsing.
	 */
	private String chinaBoxOffice; // 全国院线票房
	private String northBoxOffice;// NPP下的院线票房
	/**
	 * language stores only a number; the class has no mapping from it to a language name.
	 */
	private int language;// 语种
	/**
	 * These four effectiveness ints mirror the four provider IDs above, and each defaults to 0.
	 */
	private int aqyIsEffective; // aqy是否生效
	private int jqIsEffective; // jq是否生效
	private int thirdIsEffective; // 第三方是否生效
	private int hkdbIsEffective;// hkdb是否生效
	/**
	 * sourceType, issueTime and the five albumYlt picture slots are plain strings. The slots are
	 * separate fields rather than a list, so a sixth slot needs a new field, an accessor pair and
	 * a toString entry.
	 */
	private String sourceType;// 内容来源
	private String issueTime; // 年份
	private String albumYltFirstPic; // 应用位
	private String albumYltSecondPic; // 应用位
	private String albumYltThirdPic; // 应用位
	private String albumYltFourthPic; // 应用位
	private String albumYltFifthPic; // 应用位
	/**
	 * cornerContent is the text counterpart of cornerPic; the two are set separately.
	 */
	private String cornerContent;// 角标上的文字内容
	/**
	 * createTime, updateTime, playCount and score are all strings, so none of them is parsed or
	 * range-checked here.
	 */
	private String createTime; // 节目创建时间
	private String updateTime; // 节目更新时间
	private String playCount;// 播放量
	/**
	 * The accessors for sType are named getsType and setsType, keeping the lowercase s. Under
	 * JavaBeans naming this gives the property name sType, whereas getSType would give SType.
	 */
	private String sType;// sType
	private String score;// 评分
	/**
	 * otype is an int content-type code stored as given.
	 */
	private int otype;// 内容类型

	/**
	 * The block from epIsDown to epIsCoupon mixes episode-level flags (ep prefix) with
	 * programme-set flags of the same kind (isTvod, isPkg, isCoupon). Each is an independent int,
	 * so neither level is derived from the other.
	 */
	private int epIsDown; // 片源是否下载
	private int epIsTvod; // 片源是否是点播
	private int epIsVip; // 片源是否是VIP
	private int isTvod;// 节目集是否是点播
	private int epIsPkg;// 片源是否是包月
	/**
	 * aqyIsVip is an int, whereas the entry-wide isVip above is a String, so the two cannot be
	 * compared directly.
	 */
	private int aqyIsVip; // IQIYI是否是VIP
	private int isCoupon;// 节目集是否是优惠券
	private int isPkg;// 节目集是否包月
	private int epIsCoupon;// 片源是否是优惠券
	/**
	 * drm is a String flag, unlike the int flags beside it, so its unset value is null rather than
	 * 0.
	 */
	private String drm;// 是否是Drm节目
	/**
	 * The lowercase id has no getter or setter and is read only by toString. Nothing in this class
	 * assigns it, so toString prints id=0 for it.
	 */
	private int id;// 小写id，仅在toString中输出

	/**
	 * Leaves every String null and every int 0. No other constructor exists, so all values come
	 * through the setters.
	 */
	public SearchRecomListEntity() {
		super();
	}

	/**
	 * getId and setId work on the uppercase Id, not the lowercase id. A value set here appears as
	 * "Id=" at the start of toString, while "id=" at the end is unaffected.
	 */
	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public int getTempletId() {
		return templetId;
	}

	public void setTempletId(int templetId) {
		this.templetId = templetId;
	}

	public String getTempletName() {
		return templetName;
	}

	public void setTempletName(String templetName) {
		this.templetName = templetName;
	}

	public int getApkId() {
		return apkId;
	}

	public void setApkId(int apkId) {
		this.apkId = apkId;
	}

	public String getApkBagName() {
		return apkBagName;
	}

	public void setApkBagName(String apkBagName) {
		this.apkBagName = apkBagName;
	}

	public String getApkName() {
		return apkName;
	}

	public void setApkName(String apkName) {
		this.apkName = apkName;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public int getChnType() {
		return chnType;
	}

	public void setChnType(int chnType) {
		this.chnType = chnType;
	}

	public String getChnName() {
		return chnName;
	}

	public void setChnName(String chnName) {
		this.chnName = chnName;
	}

	public int getProgramsetId() {
		return programsetId;
	}

	public void setProgramsetId(int programsetId) {
		this.programsetId = programsetId;
	}

	public int getProgramsetType() {
		return programsetType;
	}

	public void setProgramsetType(int programsetType) {
		this.programsetType = programsetType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTop() {
		return top;
	}

	public void setTop(String top) {
		this.top = top;
	}

	public String getIsVip() {
		return isVip;
	}

	public void setIsVip(String isVip) {
		this.isVip = isVip;
	}

	public String getChargingType() {
		return chargingType;
	}

	public void setChargingType(String chargingType) {
		this.chargingType = chargingType;
	}

	public String getUpTime() {
		return upTime;
	}

	public void setUpTime(String upTime) {
		this.upTime = upTime;
	}

	public String getDownTime() {
		return downTime;
	}

	public void setDownTime(String downTime) {
		this.downTime = downTime;
	}

	public String getAqyId() {
		return aqyId;
	}

	public void setAqyId(String aqyId) {
		this.aqyId = aqyId;
	}

	public String getJqId() {
		return jqId;
	}

	public void setJqId(String jqId) {
		this.jqId = jqId;
	}

	public String getHkdbId() {
		return hkdbId;
	}

	public void setHkdbId(String hkdbId) {
		this.hkdbId = hkdbId;
	}

	public String getThirdId() {
		return thirdId;
	}

	public void setThirdId(String thirdId) {
		this.thirdId = thirdId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlbumEnglishName() {
		return albumEnglishName;
	}

	public void setAlbumEnglishName(String albumEnglishName) {
		this.albumEnglishName = albumEnglishName;
	}

	public String getAlbumAlias() {
		return albumAlias;
	}

	public void setAlbumAlias(String albumAlias) {
		this.albumAlias = albumAlias;
	}

	public int getEpisodeTotal() {
		return episodeTotal;
	}

	public void setEpisodeTotal(int episodeTotal) {
		this.episodeTotal = episodeTotal;
	}

	public int getEpisodeUpdated() {
		return episodeUpdated;
	}

	public void setEpisodeUpdated(int episodeUpdated) {
		this.episodeUpdated = episodeUpdated;
	}

	public String getLabels() {
		return labels;
	}

	public void setLabels(String labels) {
		this.labels = labels;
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

	public String getActors() {
		return actors;
	}

	public void setActors(String actors) {
		this.actors = actors;
	}

	public String getProducer() {
		return producer;
	}

	public void setProducer(String producer) {
		this.producer = producer;
	}

	public String getComposers() {
		return composers;
	}

	public void setComposers(String composers) {
		this.composers = composers;
	}

	public String getLyricists() {
		return lyricists;
	}

	public void setLyricists(String lyricists) {
		this.lyricists = lyricists;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public String getFocus() {
		return focus;
	}

	public void setFocus(String focus) {
		this.focus = focus;
	}

	public int getIs3d() {
		return is3d;
	}

	public void setIs3d(int is3d) {
		this.is3d = is3d;
	}

	public int getIs4k() {
		return is4k;
	}

	public void setIs4k(int is4k) {
		this.is4k = is4k;
	}

	public int getIsDb() {
		return isDb;
	}

	public void setIsDb(int isDb) {
		this.isDb = isDb;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getPreDuration() {
		return preDuration;
	}

	public void setPreDuration(String preDuration) {
		this.preDuration = preDuration;
	}

	public String getPreM3u8() {
		return preM3u8;
	}

	public void setPreM3u8(String preM3u8) {
		this.preM3u8 = preM3u8;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getCornerPic() {
		return cornerPic;
	}

	public void setCornerPic(String cornerPic) {
		this.cornerPic = cornerPic;
	}

	public String getAlbumXqyPic() {
		return albumXqyPic;
	}

	public void setAlbumXqyPic(String albumXqyPic) {
		this.albumXqyPic = albumXqyPic;
	}

	public String getAlbumXPic() {
		return albumXPic;
	}

	public void setAlbumXPic(String albumXPic) {
		this.albumXPic = albumXPic;
	}

	public String getAlbumSltPic() {
		return albumSltPic;
	}

	public void setAlbumSltPic(String albumSltPic) {
		this.albumSltPic = albumSltPic;
	}

	public String getSeason() {
		return season;
	}

	public void setSeason(String season) {
		this.season = season;
	}

	public String getPhase() {
		return phase;
	}

	public void setPhase(String phase) {
		this.phase = phase;
	}

	public int getIsEffective() {
		return isEffective;
	}

	public void setIsEffective(int isEffective) {
		this.isEffective = isEffective;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getAlbumType() {
		return albumType;
	}

	public void setAlbumType(String albumType) {
		this.albumType = albumType;
	}

	public String getAlbumDesc() {
		return albumDesc;
	}

	public void setAlbumDesc(String albumDesc) {
		this.albumDesc = albumDesc;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getChinaBoxOffice() {
		return chinaBoxOffice;
	}

	public void setChinaBoxOffice(String chinaBoxOffice) {
		this.chinaBoxOffice = chinaBoxOffice;
	}

	public String getNorthBoxOffice() {
		return northBoxOffice;
	}

	public void setNorthBoxOffice(String northBoxOffice) {
		this.northBoxOffice = northBoxOffice;
	}

	public int getLanguage() {
		return language;
	}

	public void setLanguage(int language) {
		this.language = language;
	}

	public int getAqyIsEffective() {
		return aqyIsEffective;
	}

	public void setAqyIsEffective(int aqyIsEffective) {
		this.aqyIsEffective = aqyIsEffective;
	}

	public int getJqIsEffective() {
		return jqIsEffective;
	}

	public void setJqIsEffective(int jqIsEffective) {
		this.jqIsEffective = jqIsEffective;
	}

	public int getThirdIsEffective() {
		return thirdIsEffective;
	}

	public void setThirdIsEffective(int thirdIsEffective) {
		this.thirdIsEffective = thirdIsEffective;
	}

	public int getHkdbIsEffective() {
		return hkdbIsEffective;
	}

	public void setHkdbIsEffective(int hkdbIsEffective) {
		this.hkdbIsEffective = hkdbIsEffective;
	}

	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public String getIssueTime() {
		return issueTime;
	}

	public void setIssueTime(String issueTime) {
		this.issueTime = issueTime;
	}

	public String getAlbumYltFirstPic() {
		return albumYltFirstPic;
	}

	public void setAlbumYltFirstPic(String albumYltFirstPic) {
		this.albumYltFirstPic = albumYltFirstPic;
	}

	public String getAlbumYltSecondPic() {
		return albumYltSecondPic;
	}

	public void setAlbumYltSecondPic(String albumYltSecondPic) {
		this.albumYltSecondPic = albumYltSecondPic;
	}

	public String getAlbumYltThirdPic() {
		return albumYltThirdPic;
	}

	public void setAlbumYltThirdPic(String albumYltThirdPic) {
		this.albumYltThirdPic = albumYltThirdPic;
	}

	public String getAlbumYltFourthPic() {
		return albumYltFourthPic;
	}

	public void setAlbumYltFourthPic(String albumYltFourthPic) {
		this.albumYltFourthPic = albumYltFourthPic;
	}

	public String getAlbumYltFifthPic() {
		return albumYltFifthPic;
	}

	public void setAlbumYltFifthPic(String albumYltFifthPic) {
		this.albumYltFifthPic = albumYltFifthPic;
	}

	public String getCornerContent() {
		return cornerContent;
	}

	public void setCornerContent(String cornerContent) {
		this.cornerContent = cornerContent;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getPlayCount() {
		return playCount;
	}

	public void setPlayCount(String playCount) {
		this.playCount = playCount;
	}

	public String getsType() {
		return sType;
	}

	public void setsType(String sType) {
		this.sType = sType;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public int getOtype() {
		return otype;
	}

	public void setOtype(int otype) {
		this.otype = otype;
	}

	public int getEpIsDown() {
		return epIsDown;
	}

	public void setEpIsDown(int epIsDown) {
		this.epIsDown = epIsDown;
	}

	public int getEpIsTvod() {
		return epIsTvod;
	}

	public void setEpIsTvod(int epIsTvod) {
		this.epIsTvod = epIsTvod;
	}

	public int getEpIsVip() {
		return epIsVip;
	}

	public void setEpIsVip(int epIsVip) {
		this.epIsVip = epIsVip;
	}

	public int getIsTvod() {
		return isTvod;
	}

	public void setIsTvod(int isTvod) {
		this.isTvod = isTvod;
	}

	public int getEpIsPkg() {
		return epIsPkg;
	}

	public void setEpIsPkg(int epIsPkg) {
		this.epIsPkg = epIsPkg;
	}

	public int getAqyIsVip() {
		return aqyIsVip;
	}

	public void setAqyIsVip(int aqyIsVip) {
		this.aqyIsVip = aqyIsVip;
	}

	public int getIsCoupon() {
		return isCoupon;
	}

	public void setIsCoupon(int isCoupon) {
		this.isCoupon = isCoupon;
	}

	public int getIsPkg() {
		return isPkg;
	}

	public void setIsPkg(int isPkg) {
		this.isPkg = isPkg;
	}

	public int getEpIsCoupon() {
		return epIsCoupon;
	}

	public void setEpIsCoupon(int epIsCoupon) {
		this.epIsCoupon = epIsCoupon;
	}

	public String getDrm() {
		return drm;
	}

	public void setDrm(String drm) {
		this.drm = drm;
	}

	/**
	 * toString joins the fields in declaration order, putting String values in single quotes and
	 * leaving ints bare. A null String prints as 'null', so a record with only Id set to 5 begins
	 * SearchRecomListEntity{Id=5, templetId=0, templetName='null' and ends id=0}. The field labels
	 * are written by hand, so any added or renamed field must be edited here too.
	 */
	@Override
	public String toString() {
		return "SearchRecomListEntity{" +
				"Id=" + Id +
				", templetId=" + templetId +
				", templetName='" + templetName + '\'' +
				", apkId=" + apkId +
				", apkBagName='" + apkBagName + '\'' +
				", apkName='" + apkName + '\'' +
				", cid=" + cid +
				", chnType=" + chnType +
				", chnName='" + chnName + '\'' +
				", programsetId=" + programsetId +
				", programsetType=" + programsetType +
				", status='" + status + '\'' +
				", top='" + top + '\'' +
				", isVip='" + isVip + '\'' +
				", chargingType='" + chargingType + '\'' +
				", upTime='" + upTime + '\'' +
				", downTime='" + downTime + '\'' +
				", aqyId='" + aqyId + '\'' +
				", jqId='" + jqId + '\'' +
				", hkdbId='" + hkdbId + '\'' +
				", thirdId='" + thirdId + '\'' +
				", name='" + name + '\'' +
				", albumEnglishName='" + albumEnglishName + '\'' +
				", albumAlias='" + albumAlias + '\'' +
				", episodeTotal=" + episodeTotal +
				", episodeUpdated=" + episodeUpdated +
				", labels='" + labels + '\'' +
				", directors='" + directors + '\'' +
				", mainActors='" + mainActors + '\'' +
				", actors='" + actors + '\'' +
				", producer='" + producer + '\'' +
				", composers='" + composers + '\'' +
				", lyricists='" + lyricists + '\'' +
				", year=" + year +
				", focus='" + focus + '\'' +
				", is3d=" + is3d +
				", is4k=" + is4k +
				", isDb=" + isDb +
				", duration='" + duration + '\'' +
				", preDuration='" + preDuration + '\'' +
				", preM3u8='" + preM3u8 + '\'' +
				", picUrl='" + picUrl + '\'' +
				", cornerPic='" + cornerPic + '\'' +
				", albumXqyPic='" + albumXqyPic + '\'' +
				", albumXPic='" + albumXPic + '\'' +
				", albumSltPic='" + albumSltPic + '\'' +
				", season='" + season + '\'' +
				", phase='" + phase + '\'' +
				", isEffective=" + isEffective +
				", keyword='" + keyword + '\'' +
				", albumType='" + albumType + '\'' +
				", albumDesc='" + albumDesc + '\'' +
				", seq=" + seq +
				", area='" + area + '\'' +
				", chinaBoxOffice='" + chinaBoxOffice + '\'' +
				", northBoxOffice='" + northBoxOffice + '\'' +
				", language=" + language +
				", aqyIsEffective=" + aqyIsEffective +
				", jqIsEffective=" + jqIsEffective +
				", thirdIsEffective=" + thirdIsEffective +
				", hkdbIsEffective=" + hkdbIsEffective +
				", sourceType='" + sourceType + '\'' +
				", issueTime='" + issueTime + '\'' +
				", albumYltFirstPic='" + albumYltFirstPic + '\'' +
				", albumYltSecondPic='" + albumYltSecondPic + '\'' +
				", albumYltThirdPic='" + albumYltThirdPic + '\'' +
				", albumYltFourthPic='" + albumYltFourthPic + '\'' +
				", albumYltFifthPic='" + albumYltFifthPic + '\'' +
				", cornerContent='" + cornerContent + '\'' +
				", createTime='" + createTime + '\'' +
				", updateTime='" + updateTime + '\'' +
				", playCount='" + playCount + '\'' +
				", sType='" + sType + '\'' +
				", score='" + score + '\'' +
				", otype=" + otype +
				", epIsDown=" + epIsDown +
				", epIsTvod=" + epIsTvod +
				", epIsVip=" + epIsVip +
				", isTvod=" + isTvod +
				", epIsPkg=" + epIsPkg +
				", aqyIsVip=" + aqyIsVip +
				", isCoupon=" + isCoupon +
				", isPkg=" + isPkg +
				", epIsCoupon=" + epIsCoupon +
				", drm='" + drm + '\'' +
				", id=" + id +
				'}';
	}
}
