/*
 * Static helpers classify an AlbumEntity by its integer flags, turn two of those flags into
 * partner label text for an EpisodeViewAdapter, and find the current user id in the local store or
 * in preferences. The class is also a lazily created singleton holding two public UserStatus
 * fields. No method here reads or writes those fields, so they change only through direct
 * assignment from outside. Every static helper works on its arguments alone.
 */
package com.dravazo.voicecontroller.activity.dmdetail;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.dravazo.voicecontroller.dao.DaoProvider;
import com.dravazo.voicecontroller.data.UserResultBean;
import com.dravazo.voicecontroller.entity.AlbumEntity;
import com.dravazo.voicecontroller.utils.DateUtils;
import com.dravazo.voicecontroller.utils.LogUtils;
import com.dravazo.voicecontroller.utils.PreferenceStore;

import java.util.List;

public class VipVideoUtil {
	public static final String VIDEO_SET_ID = "VideosetId";
	public static final String CID = "Cid";

	/**
	 * The JVM initializes this holder class on the first getInstance call and runs that
	 * initialization once, so concurrent first callers all receive the same object.
	 */
	private static class InstanceHolder {
		private final static VipVideoUtil instance = new VipVideoUtil();
	}
	
	public static final VipVideoUtil getInstance(){
		return InstanceHolder.instance;
	}
	public static enum UserStatus{NOMALUSER,VIPUSER,PYVIPUSER};
	
	/**
	 * Both fields start as NOMALUSER and are public, so any caller can overwrite them.
	 */
	public UserStatus userStatus = UserStatus.NOMALUSER;
	public UserStatus vipStatus = UserStatus.NOMALUSER;
	
	public UserStatus getUserStatus() {
		return userStatus;
	}

	public UserStatus getVipStatus() {
		return vipStatus;
	}

	private VipVideoUtil() {
	}
	
	/**
	 * Returns an empty string when no user is stored. If the stored user's userId is 0, the id
	 * field is used instead: userId 0 with id 42 gives "42", while userId 7 gives "7". Note that
	 * the log line calls getLocalUser a second time.
	 */
	public static String getLocalUserId() {
		String userId = "";
		UserResultBean user = getLocalUser();

		if (user != null) {
			LogUtils.log("getUserFromLocal = 已登录 " + getLocalUser().toString());
			if (user.getUserId() == 0) {
				LogUtils.log("getUserFromLocal = 已登录 未授权");
				userId = user.getId() + "";
			} else {
				LogUtils.log("getUserFromLocal = 已登录 且授权");
				userId = user.getUserId() + "";
			}
		} else {
			LogUtils.log("getUserID = 未登录 ");
		}
		return userId;
	}

	/**
	 * Takes only the first row returned by queryAll. Any exception is swallowed and yields null,
	 * so an empty store and a failed query look the same to callers.
	 */
	public static UserResultBean getLocalUser() {
		UserResultBean user = null;
		try {
			List list = DaoProvider.getSearchHistoryManager()
					.queryAll(UserResultBean.class);
			if (list != null && list.size() > 0) {
				user = (UserResultBean) list.get(0);
			}
		} catch (Exception e) {
			user = null;
		}
		return user;
	}

	/**
	 * A "user_id" preference that is null or blank according to DateUtils.isBlank comes back as an
	 * empty string, so callers never receive null.
	 */
	public static String getSavedUserId() {
		String userID = "";
		if (PreferenceStore.getDefault().getString("user_id") != null
				&& !DateUtils.isBlank(PreferenceStore.getDefault().getString("user_id"))) {
			userID = PreferenceStore.getDefault().getString("user_id");
		} else {
			userID = "";
		}

		return userID;
	}

	/**
	 * Applies the same visibility to both views and skips any view that is null.
	 */
	public static void setViewsVisibility(View v1, View v2, int v) {
		if (v1 != null)
			v1.setVisibility(v);
		if (v2 != null)
			v2.setVisibility(v);

	}
    /**
     * 是否是付费专辑
     */
    public static boolean isChargeableAlbum(AlbumEntity albumEntity){
    	// True in four cases: chargingType 1 with isVip 0 or 1, or chargingType 3 with isVip 0 or
    	// 3. For example, isVip 1 with chargingType 3 gives false, and a null album gives false.
    	return (albumEntity != null
				&& albumEntity.getIsVip() == 0
				&& albumEntity.getChargingType() == 1)
				||
				(albumEntity != null
						&& albumEntity.getIsVip() == 1
						&& albumEntity.getChargingType() == 1)
				||
				(albumEntity != null
						&& albumEntity.getIsVip() == 0
						&& albumEntity.getChargingType() == 3)
				||
				(albumEntity != null
						&& albumEntity.getIsVip() == 3
						&& albumEntity.getChargingType() == 3);
    }
    /**
     * Only an albumType equal to "1" counts; a null or empty type gives false.
     */
    public static boolean isSpecialAlbum(AlbumEntity albumEntity){
    	return  albumEntity.getAlbumType() != null && !TextUtils.isEmpty(albumEntity.getAlbumType())
    			&& albumEntity.getAlbumType().equals("1");
    }

	/**
	 * 获取极清标签
	 */
	public static String getJqQualityLabel(AlbumEntity albumEntity) {
		// Returns a fixed label when the jq flag is 1 and an empty string otherwise;
		// refreshJqLabel passes this result to the adapter.
		if(albumEntity != null && isJqEffective(albumEntity)){
			return "大麦极清";
		}
		return "";
	}
	/**
	 * Makes the same test as isJqEffective, with a null guard, and logs the album at verbose level
	 * under the tag "TAG".
	 */
	public static boolean isJqEffectiveLogged(AlbumEntity albumEntity) {
		if(albumEntity != null){
			Log.v("TAG","albumEntity="+albumEntity.toString());
			if(isJqEffective(albumEntity)){
				return true;
			}
		}
		return false;
	}

	/**
	 * 爱奇艺是否有数据
	 */
	public static boolean isAqyEffectiveAlbum(AlbumEntity albumEntity){
		// Returns true whenever the album is non-null and its aqy flag is 1, whatever its vip and
		// tvod values are.
		if( albumEntity != null && isAqyEffective(albumEntity)) {
			if (albumEntity.getAqyIsVip() != null && albumEntity.getAqyIsVip() == 0 && albumEntity.getIsTvod() == 0) {
			}
			return true;
		}
		return false;
	}

	/**
	 * 获取爱奇艺类别标签
	 */
	public static String getAqyLabel(AlbumEntity albumEntity){
		if (albumEntity != null && isAqyEffective(albumEntity)) {
			// aqyIsVip 0 together with isTvod 0 selects the first label; any other combination
			// selects the second. An album whose aqy flag is not 1 gets an empty string.
			if (albumEntity.getAqyIsVip() != null && albumEntity.getAqyIsVip() == 0 && albumEntity.getIsTvod() == 0) {
				return "观看影片";
			} else {
				return "奇异果";
			}
		}
		return "";
	}

	/**
	 * A null adapter is ignored. Both refresh methods call the same setPartner, so whichever runs
	 * last decides the label. notifyDataSetChanged makes the list redraw with it.
	 */
	public static void refreshJqLabel(EpisodeViewAdapter episodeViewAdapter, AlbumEntity albumEntity) {
		if(episodeViewAdapter != null) {
			episodeViewAdapter.setPartner(VipVideoUtil.getJqQualityLabel(albumEntity));
			episodeViewAdapter.notifyDataSetChanged();
		}
	}

	public static void refreshAqyLabel(EpisodeViewAdapter episodeViewAdapter, AlbumEntity albumEntity) {
		if(episodeViewAdapter != null) {
			episodeViewAdapter.setPartner(VipVideoUtil.getAqyLabel(albumEntity));
			episodeViewAdapter.notifyDataSetChanged();
		}
	}

	public static boolean isChargingType1(AlbumEntity albumEntity) {
		return albumEntity.getChargingType() != null && albumEntity.getChargingType() == 1;
	}
	public static boolean isChargingType3(AlbumEntity albumEntity) {
		return albumEntity.getChargingType() != null && albumEntity.getChargingType() == 3;
	}
	public static boolean isChargingType1Or3(AlbumEntity albumEntity) {
		return (albumEntity.getChargingType() != null && albumEntity.getChargingType() == 1)
				|| (albumEntity.getChargingType() != null && albumEntity.getChargingType() == 3);
	}

	/**
	 * Stricter than isJqEffective: it also requires a non-empty jq id.
	 */
	public static boolean isJqAvailable(AlbumEntity albumEntity) {
		return albumEntity.getJqIsEffective() != null && albumEntity.getJqIsEffective() == 1
				&& !TextUtils.isEmpty(albumEntity.getJqId());
	}
	/**
	 * Given an aqy flag of 1 and a non-empty id, this method and isAqyPaid test opposite vip/tvod
	 * conditions, so exactly one of them holds for a given album.
	 */
	public static boolean isAqyFree(AlbumEntity albumEntity){
		return albumEntity.getAqyIsEffective() != null && albumEntity.getAqyIsEffective() == 1
			&& !TextUtils.isEmpty(albumEntity.getAqyId()) && albumEntity.getAqyIsVip() == 0 && albumEntity.getIsTvod() == 0;
	}
	public static boolean isAqyPaid(AlbumEntity albumEntity){
		return albumEntity.getAqyIsEffective() != null && albumEntity.getAqyIsEffective() == 1
				&& !TextUtils.isEmpty(albumEntity.getAqyId()) && (albumEntity.getAqyIsVip() != 0 || albumEntity.getIsTvod() != 0);
	}

	public static boolean isJqEffective(AlbumEntity albumEntity){
		return albumEntity.getJqIsEffective() != null && albumEntity.getJqIsEffective() == 1;
	}

	public static boolean isAqyEffective(AlbumEntity albumEntity){
		return albumEntity.getAqyIsEffective() != null && albumEntity.getAqyIsEffective() == 1;
	}

	/**
	 * These flag checks test for null before comparing, so a missing flag counts as false. Unlike
	 * the label methods, they do not guard against a null album.
	 */
	public static boolean isVip(AlbumEntity albumEntity) {
		return albumEntity.getIsVip() != null && albumEntity.getIsVip() == 1;
	}

	public static boolean isVipTypeThree(AlbumEntity albumEntity) {
		return albumEntity.getIsVip() != null && albumEntity.getIsVip() == 3;
	}

	public static boolean isAqyVip(AlbumEntity albumEntity) {
		return albumEntity.getAqyIsVip() != null && albumEntity.getAqyIsVip() == 1;
	}
}
