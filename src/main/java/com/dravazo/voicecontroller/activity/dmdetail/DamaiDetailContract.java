/*
 * Declares the callback interfaces for an album detail screen. A view interface receives each
 * loaded result, and a package-private callback carries episode, album, message and selection
 * events. Two small public listeners handle a single message and a count map. Only signatures are
 * defined here; the implementing classes decide how results reach the screen.
 */
package com.dravazo.voicecontroller.activity.dmdetail;

import com.dravazo.voicecontroller.entity.AlbumEntity;
import com.dravazo.voicecontroller.entity.DetailRecommendListEntity;
import com.dravazo.voicecontroller.entity.EpisodeInnerListEntity;
import com.dravazo.voicecontroller.entity.EpisodeListEntity;
import com.dravazo.voicecontroller.entity.FilmAuthenticationEntity;
import com.dravazo.voicecontroller.entity.LevelEntity;
import com.dravazo.voicecontroller.entity.NetEntitiy;
import com.dravazo.voicecontroller.entity.ProductInfoEntity;
import com.dravazo.voicecontroller.entity.PushDataEntity;
import com.dravazo.voicecontroller.entity.ServiceTimeEntity;
import com.dravazo.voicecontroller.entity.VipInfoResultEntity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class DamaiDetailContract {
	/**
	 * Most data methods come in pairs: a success method taking the loaded entity or list, and an
	 * error method taking a String identifier. The recommendation and authentication error methods
	 * take no argument.
	 */
	public static interface DamaiDetailView{
		void showDamaiDetails(AlbumEntity albumEntity);
		void showDamaiDetailsError(String albumId);
		void showDamaiDetailsNetError(String albumId);
		void showDamaiVideoList(List<EpisodeListEntity> list);
		void showDamaiVideoListError(String cid);
		void showDamaiUserVip(List<VipInfoResultEntity> list);
		void showDamaiUserVipError(String userid);
		void showDamaiRecommend(List<DetailRecommendListEntity> recommendList);
		void showDamaiRecommendError();
		void showDamaiAuthentication(FilmAuthenticationEntity filmAuthenticationEntity);
		void showDamaiAuthenticationError();
		void showDamaiLevelMarket(LevelEntity levelEntity);
		void showDamaiLevelMarketError(String aid);
		void showDamaiNet(NetEntitiy netEntitiy);
		void showDamaiNetError(String userId);
		void showPushData(PushDataEntity data);
		void showPushDataError(String boxid);

		/**
		 * The service-time result arrives with an int and an episode list alongside the entity,
		 * and its error method is declared separately below.
		 */
		void showDamaiServiceTime(ServiceTimeEntity serviceTimeEntity,
				int i, List<EpisodeInnerListEntity> list);

		void showDamaiProductInfo(ProductInfoEntity productInfoEntity);

		void showDamaiProductInfoError(String userId);

		void showDamaiServiceTimeError(String userid);
	}
	
	/**
	 * With no access modifier, this interface is visible only inside this package, unlike the
	 * other three.
	 */
	interface DetailCallback {
		void onRequestError(int code, String message);

		void onEpisodesLoaded(int size, List<EpisodeInnerListEntity> episodeInnerListEntities);

        void onAlbumLoaded(AlbumEntity albumEntity, int page, int allEpisode);

		void showTip(String message);

        void onFailed(String message);

        void onWarn(String message);

        void onNotice(String message);

        /**
         * A LinkedHashMap hands over the parameters in the order they were inserted.
         */
        void onParamsReady(LinkedHashMap<String, Object> params);

        void saveValue(String key,String value);

		void onSelectionChanged(String id,int position);

        void clearAll();


	}

	public interface MessageCallback {
		void onMessage(String message);

	}

	/**
	 * Reports either a map of integer keys to integer counts or, through onEmpty, that there is
	 * nothing to count.
	 */
	public interface CountCallback {
		void onCountsLoaded(HashMap<Integer, Integer> videoArray);

		void onEmpty();
	}
	
}
