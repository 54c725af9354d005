/*
 * Holds one product's purchase, sale, booking, price and playback fields, plus the state used to
 * decide whether the user has already bought an on-demand item. Most members are plain accessors;
 * five Integer getters turn a null field into 0, and isAuthenticationFlag works out the purchase
 * state from the on-demand result list when one is present and from a manual flag otherwise.
 * Calling isAuthenticationFlag also sorts that list and records the chosen entry's end time, which
 * getDurationEndTime then returns, so the two must be called in that order.
 */
package com.dravazo.voicecontroller.entity;

import android.util.Log;

import com.dravazo.voicecontroller.utils.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 保存产品频道的实体类
 */
public class ProductInfoEntity extends PublicDataEntity implements Serializable{
	private Integer pbsGoodsContentStyle;//标记节目全类型  1:点播/预约 2:直播
	private String buyPrice;//用来记录商品的购买价格，用于全网播购买成功后上报购买记录
	private Integer vipType;   //用来上报支付服务消息，判断用户是会员还是普通用户
	private String partnerUrl;//合作方服务地址
	private String ordinaryPriceStrategyId;//普通会员价格策略id
	private String vipPriceStrategyId;//vip价格策略id
	private Integer goodsId;   //标记当前点击的详情哪一个肯定详情（直播、点播、提醒）
	private String contentType;//内容类型:长视频=1；短视频 =2；图片=3；付费视频=4；  搜狐=6 爱奇艺=7
	private int contentId;
	private String bookingStartTime;
	private String bookingEndTime;
	private String saleEndTime;
	private String saleStartTime;
	private String price;
	private String nowPrice;
	private String vipNowPrice; //vip价格
	/**
	 * Has no setter; only isAuthenticationFlag writes it, from the first on-demand entry, and
	 * getDurationEndTime reads it.
	 */
	private String orderEndTime;//购买后观看结束时间
	private String playAddress;
	private int isBooking;  //是否预约
	private int saleStyle;  // 促销:0，原价:1
	private int priceStyle;// 1:基础价格,2:套餐价（多个）
	private int productType; // 产品包类型<br>0:单媒资 <br>1:单直播<br>2:直播含媒资
	private String goodName;//商品名称
	private String goodsDesc;//商品描述
	private int effectiveHours;
	private int category;//时间单位类型<br>1:小时 2:天 3:月
	private int days;  //直播:过期日期 天数
	private String endTime;//电影有效期 到这个日期过期
	private int productPlayAfterMinutes;  //轮询时间
	private String liveStartTime;//va赠送
	private String partnerId;//合作方id
	private Integer singleSetMinutes; //单价套餐分钟数
	private Integer multiSetNumbers; //多期套餐集数
	private int contentCategory;     //多期套餐需要用到全集还是分期当前期数  1:全集;2:分期
	private long longTime; //服务器当前时间 (ms), set by the detail screen from the time reply
	/**
	 * Another ProductInfoEntity nested inside this one, null until setResult is called; nothing
	 * here copies values between the two.
	 */
	private ProductInfoEntity result;
	/**
	 * Starts as an empty list so isAuthenticationFlag can run before any reply arrives;
	 * setDianboList may replace it with null, which that method also treats as no entries.
	 */
	private List<OnDemandResultEntity> dianboList = new ArrayList<>();



	private boolean authenticationFlag = false;//由于点播第一次请求的时候，点播接口还没返回是否购买过，所以做标记手动判断
	public String getBuyPrice() {
		return buyPrice;
	}

	public void setBuyPrice(String buyPrice) {
		this.buyPrice = buyPrice;
	}

	public Integer getVipType() {
		// Returns 0 when the field was never set, so callers can unbox the result without a null
		// check; toString still shows the raw null.
		return vipType == null ? 0 : vipType;
	}

	public void setVipType(Integer vipType) {
		this.vipType = vipType;
	}

	public String getPartnerUrl() {
		return partnerUrl;
	}

	public void setPartnerUrl(String partnerUrl) {
		this.partnerUrl = partnerUrl;
	}

	public String getOrdinaryPriceStrategyId() {
		return ordinaryPriceStrategyId;
	}

	public void setOrdinaryPriceStrategyId(String ordinaryPriceStrategyId) {
		this.ordinaryPriceStrategyId = ordinaryPriceStrategyId;
	}

	public String getVipPriceStrategyId() {
		return vipPriceStrategyId;
	}

	public void setVipPriceStrategyId(String vipPriceStrategyId) {
		this.vipPriceStrategyId = vipPriceStrategyId;
	}

	public ProductInfoEntity getResult() {
		return result;
	}

	public void setResult(ProductInfoEntity result) {
		this.result = result;
	}

	public String getLiveStartTime() {
		return liveStartTime;
	}

	public void setLiveStartTime(String liveStartTime) {
		this.liveStartTime = liveStartTime;
	}

	public int getProductPlayAfterMinutes() {
		return productPlayAfterMinutes;
	}

	public void setProductPlayAfterMinutes(int productPlayAfterMinutes) {
		this.productPlayAfterMinutes = productPlayAfterMinutes;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public Integer getPbsGoodsContentStyle() {
		return pbsGoodsContentStyle == null ? 0 : pbsGoodsContentStyle;
	}

	public void setPbsGoodsContentStyle(Integer pbsGoodsContentStyle) {
		this.pbsGoodsContentStyle = pbsGoodsContentStyle;
	}

	public Integer getGoodsId() {
		return goodsId == null ? 0 : goodsId;
	}

	public void setGoodsId(Integer goodsId) {
		this.goodsId = goodsId;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	
	public int getContentId() {
		return contentId;
	}
	public void setContentId(int contentId) {
		this.contentId = contentId;
	}
	public int getDays() {
		return days;
	}
	public void setDays(int days) {
		this.days=days;
	}

	public String getVipNowPrice() {
		return vipNowPrice;
	}

	public void setVipNowPrice(String vipNowPrice) {
		this.vipNowPrice = vipNowPrice;
	}

	public String getPlayAddress() {
		return playAddress;
	}
	public void setPlayAddress(String playAddress) {
		this.playAddress = playAddress;
	}
	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getEffectiveHours() {
		return effectiveHours;
	}

	public void setEffectiveHours(int effectiveHours) {
		this.effectiveHours = effectiveHours;
	}

	public int getProductType() {
		return productType;
	}
	public void setProductType(int productType) {
		this.productType = productType;
	}
	public String getGoodName() {
		return goodName;
	}
	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}
	public String getGoodsDesc() {
		return goodsDesc;
	}
	public void setGoodsDesc(String goodsDesc) {
		this.goodsDesc = goodsDesc;
	}
	public int getPriceStyle() {
		return priceStyle;
	}
	public void setPriceStyle(int priceStyle) {
		this.priceStyle = priceStyle;
	}
	public String getNowPrice() {
		return nowPrice;
	}

	public void setNowPrice(String nowPrice) {
		this.nowPrice = nowPrice;
	}

	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public int getIsBooking() {
		return isBooking;
	}
	public void setIsBooking(int isBooking) {
		this.isBooking = isBooking;
	}
	public String getBookingStartTime() {
		return bookingStartTime;
	}
	public void setBookingStartTime(String bookingStartTime) {
		this.bookingStartTime = bookingStartTime;
	}
	public String getBookingEndTime() {
		return bookingEndTime;
	}
	public void setBookingEndTime(String bookingEndTime) {
		this.bookingEndTime = bookingEndTime;
	}
	public String getSaleEndTime() {
		return saleEndTime;
	}
	public void setSaleEndTime(String saleEndTime) {
		this.saleEndTime = saleEndTime;
	}
	public String getSaleStartTime() {
		return saleStartTime;
	}
	public void setSaleStartTime(String saleStartTime) {
		this.saleStartTime = saleStartTime;
	}
	public long getLongTime() {
		return longTime;
	}
	public void setLongTime(long longTime) {
		this.longTime = longTime;
	}
	public int getSaleStyle() {
		return saleStyle;
	}
	public void setSaleStyle(int saleStyle) {
		this.saleStyle = saleStyle;
	}

	/**
	 * Both set-count getters return 0 for an unset field, so a 0 here can mean either unset or a
	 * real zero.
	 */
	public Integer getSingleSetMinutes() {
		return singleSetMinutes != null ? singleSetMinutes : 0;
	}
	public void setSingleSetMinutes(Integer singleSetMinutes) {
		this.singleSetMinutes = singleSetMinutes;
	}

	public Integer getMultiSetNumbers() {
		return multiSetNumbers != null ? multiSetNumbers : 0;
	}
	/**
	 * Takes a primitive int, unlike setSingleSetMinutes, so once called the field can no longer
	 * hold null and the getter's 0 default no longer applies.
	 */
	public void setMultiSetNumbers(int multiSetNumbers) {
		this.multiSetNumbers = multiSetNumbers;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public int getContentCategory() {
		return contentCategory;
	}

	public void setContentCategory(int contentCategory) {
		this.contentCategory = contentCategory;
	}

	/**
	 * With a non-empty dianboList, sorts it in place using GoodsConfirmComparator when it has more
	 * than one entry, takes the first entry, stores its duration end time in orderEndTime and
	 * returns whether DateUtils.isNowBetween reports the current time inside that entry's order
	 * time and duration end time; the manual flag is ignored in that case. With a null or empty
	 * list it returns authenticationFlag, which is false unless setAuthenticationFlag set it.
	 */
	public boolean isAuthenticationFlag() {
		if (dianboList!=null && dianboList.size()>0){
			if (dianboList.size()>1) {
				// Sorting changes the caller's list itself, since setDianboList stores it by
				// reference; the order the comparator gives decides which entry counts.
				Collections.sort(dianboList, new GoodsConfirmComparator());
			}
			OnDemandResultEntity resultEntity = dianboList.get(0);
			// This log line is written before the date check, so it appears even when the method
			// goes on to return false.
			Log.d("test","通过鉴权已买该影片，在观看日期内");
			orderEndTime = resultEntity.getDurationEndTime();
			// The result rests wholly on DateUtils.isNowBetween, so an entry whose window that
			// method judges over yields false even though an order was found.
			return DateUtils.isNowBetween(resultEntity.getOrderTime(),resultEntity.getDurationEndTime());
		}
		Log.d("test","authenticationFlag = "+authenticationFlag);
		return authenticationFlag;
	}

	/**
	 * Returns null until isAuthenticationFlag has run with a non-empty list, and afterwards the
	 * end time of the entry picked on that last call.
	 */
	public String getDurationEndTime() {
		return orderEndTime;
	}

	public void setAuthenticationFlag(boolean authenticationFlag) {
		this.authenticationFlag = authenticationFlag;
	}

	/**
	 * Stores the given list itself; passing null or an empty list makes isAuthenticationFlag fall
	 * back to the manual flag.
	 */
	public void setDianboList(List<OnDemandResultEntity> dianboList) {
		this.dianboList = dianboList;
	}

	@Override
	public String toString() {
		// Prints the raw fields, so the Integer ones appear as null where their getters return 0;
		// dianboList, result, longTime, orderEndTime and authenticationFlag are not included.
		return "ProductInfoEntity{" +
				"pbsGoodsContentStyle="+pbsGoodsContentStyle+
				"goodsId="+goodsId+
					"contentType="+contentType+
					"contentId="+contentId+
						", bookingStartTime='" + bookingStartTime + '\'' +
						", bookingEndTime='" + bookingEndTime + '\'' +
						", saleEndTime='" + saleEndTime + '\'' +
						", saleStartTime='" + saleStartTime + '\'' +
						", price='" + price + '\'' +
						", nowPrice='" + nowPrice + '\'' +
						", vipNowPrice='" + vipNowPrice + '\'' +
						", playAddress='" + playAddress + '\'' +
						", isBooking=" + isBooking +
						", saleStyle=" + saleStyle +
						", priceStyle=" + priceStyle +
						", productType=" + productType +
						", goodName='" + goodName + '\'' +
						", goodsDesc='" + goodsDesc + '\'' +
						", effectiveHours=" + effectiveHours +
						", category=" + category +
						", days=" + days +
						", endTime='" + endTime + '\'' +
						", productPlayAfterMinutes=" + productPlayAfterMinutes +
						", liveStartTime='" + liveStartTime + '\'' +
						", partnerId='" + partnerId + '\'' +
						", vipType='" + vipType + '\'' +
						", partnerUrl='" + partnerUrl + '\'' +
						", ordinaryPriceStrategyId='" + ordinaryPriceStrategyId + '\'' +
						", vipPriceStrategyId='" + vipPriceStrategyId + '\'' +
						", buyPrice='"+buyPrice +'\''+
						", singleSetMinutes='"+singleSetMinutes + '\''+
						", multiSetNumbers='"+multiSetNumbers + '\''+
						", contentCategory='"+contentCategory + '\''+
						'}';
	}

}
