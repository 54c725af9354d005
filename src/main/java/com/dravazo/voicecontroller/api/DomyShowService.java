/*
 * Turns each backend request into an RxJava Observable from the shared HttpMethods API service and
 * hands it, with a TransactionSubscriber built from the caller's listener and a Context, to
 * subscribeRequest. subscribeRequest is the single place where threading and errors are set: the
 * call runs on the io scheduler, results arrive on the Android main thread, and a stream error is
 * first converted by ApiException.handleException. Most methods take a path-like idTypeCode plus
 * an optional map; others send a JSON body built from a Map, or take only a URL and use the
 * application instance as context. Two methods put the network call behind CacheProvider.
 */
package com.dravazo.voicecontroller.api;

import android.content.Context;

import com.dravazo.voicecontroller.activity.live.entity.EpgListEntity;
import com.dravazo.voicecontroller.activity.live.entity.LiveVipInfoEntity;
import com.dravazo.voicecontroller.activity.live.entity.TvInfoEntity;
import com.dravazo.voicecontroller.activity.livePay.source.entity.ExpirationEntity;
import com.dravazo.voicecontroller.comman.ResultEntitys;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.data.User;
import com.dravazo.voicecontroller.entity.AccountEntity;
import com.dravazo.voicecontroller.entity.ActivationListEntity;
import com.dravazo.voicecontroller.entity.AddOfferEntity;
import com.dravazo.voicecontroller.entity.AlbumEntity;
import com.dravazo.voicecontroller.entity.AlbumListEntity;
import com.dravazo.voicecontroller.entity.ApiResult;
import com.dravazo.voicecontroller.entity.ApiTvListResult;
import com.dravazo.voicecontroller.entity.ApiTypeListResult;
import com.dravazo.voicecontroller.entity.AppResultEntity;
import com.dravazo.voicecontroller.entity.AudiInfoentity;
import com.dravazo.voicecontroller.entity.AuthManagerEntity;
import com.dravazo.voicecontroller.entity.BillCallEntity;
import com.dravazo.voicecontroller.entity.BillGprsEntity;
import com.dravazo.voicecontroller.entity.BillMoneyEntity;
import com.dravazo.voicecontroller.entity.BillSmsEntity;
import com.dravazo.voicecontroller.entity.CapthaEntity;
import com.dravazo.voicecontroller.entity.CarouselResultEntity;
import com.dravazo.voicecontroller.entity.CarouselimageEntity;
import com.dravazo.voicecontroller.entity.ChangChengGroupEntity;
import com.dravazo.voicecontroller.entity.ChannleEntity;
import com.dravazo.voicecontroller.entity.CheckAuditInfoentity;
import com.dravazo.voicecontroller.entity.CheckNumEntity;
import com.dravazo.voicecontroller.entity.DetailRecommendListEntity;
import com.dravazo.voicecontroller.entity.DispatchEntity;
import com.dravazo.voicecontroller.entity.EpisodeListEntity;
import com.dravazo.voicecontroller.entity.FilmAuthenticationEntity;
import com.dravazo.voicecontroller.entity.FilterIqiyiEntity;
import com.dravazo.voicecontroller.entity.FooterRecomEntity;
import com.dravazo.voicecontroller.entity.GroupResultEntity;
import com.dravazo.voicecontroller.entity.GwwxResultEntity;
import com.dravazo.voicecontroller.entity.HomeChannleEntity;
import com.dravazo.voicecontroller.entity.HomeMenuResultEntity;
import com.dravazo.voicecontroller.entity.IsShowVipEntity;
import com.dravazo.voicecontroller.entity.LevelEntity;
import com.dravazo.voicecontroller.entity.LoginBgentity;
import com.dravazo.voicecontroller.entity.MealAllowanceEntity;
import com.dravazo.voicecontroller.entity.NetEntitiy;
import com.dravazo.voicecontroller.entity.OfferInfoEntity;
import com.dravazo.voicecontroller.entity.PayInfoEntity;
import com.dravazo.voicecontroller.entity.PhoneInfoEntity;
import com.dravazo.voicecontroller.entity.ProductInfoEntity;
import com.dravazo.voicecontroller.entity.PurchaseRecordsListEntity;
import com.dravazo.voicecontroller.entity.PushDataResult;
import com.dravazo.voicecontroller.entity.RealnameIDentity;
import com.dravazo.voicecontroller.entity.RecEntity;
import com.dravazo.voicecontroller.entity.RecListEntity;
import com.dravazo.voicecontroller.entity.SearchRecomEntity;
import com.dravazo.voicecontroller.entity.SearchResultDataEntity;
import com.dravazo.voicecontroller.entity.ServiceTimeEntity;
import com.dravazo.voicecontroller.entity.SplashAdEntity;
import com.dravazo.voicecontroller.entity.UpdateResultEntity;
import com.dravazo.voicecontroller.entity.VideoChannelEntity;
import com.dravazo.voicecontroller.entity.VipGoodsListEntity;
import com.dravazo.voicecontroller.entity.VipGoodsPriceEntity;
import com.dravazo.voicecontroller.entity.VipInfoResultEntity;
import com.dravazo.voicecontroller.entity.VipJumpEntity;
import com.dravazo.voicecontroller.exception.ApiException;
import com.dravazo.voicecontroller.http.HttpMethods;
import com.dravazo.voicecontroller.subscriber.SubscriberListener;
import com.dravazo.voicecontroller.subscriber.TransactionSubscriber;
import com.dravazo.voicecontroller.utils.yungao.IsYunGaoEntity;
import com.dravazo.voicecontroller.utils.yungao.YunGaoEntity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictDynamicKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class DomyShowService {
	
	/**
	 * Asynchronous: the method only builds and subscribes the request, and the AlbumListEntity
	 * reaches the listener through the TransactionSubscriber. A null optionalParam becomes an
	 * empty map so the API service never gets null; here context comes first, while most other
	 * methods take the listener first.
	 */
	public void request(Context context,String idTypeCode,HashMap<String, String> optionalParam,SubscriberListener ResponseListener) {
		
		if (optionalParam == null) {
			optionalParam=new HashMap<String, String>();
		}
		Observable<AlbumListEntity> Observable=HttpMethods.getInstance().getApiService().getFamilyListResult(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}

	/**
	 * Same null-to-empty-map step as request, then getAlbumResult; the AlbumEntity arrives wrapped
	 * in ResultEntitys, and that wrapper is what the subscriber receives.
	 */
	public void getAlbumDetail(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap<String, String> optionalParam) {
		
		if (optionalParam == null) {
			optionalParam=new HashMap<String, String>();
		}
		Observable<ResultEntitys<AlbumEntity>> Observable=HttpMethods.getInstance().getApiService().getAlbumResult(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
		
		
	}
	
	
	/**
	 * The declared response nests ResultEntitys three levels deep around the
	 * List<EpisodeListEntity>, and the whole nested object is what subscribeRequest passes to the
	 * TransactionSubscriber.
	 */
	public void getEpisodeList(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap<String, String> optionalParam) {
		
		if (optionalParam == null) {
			optionalParam=new HashMap<String, String>();
		}
		Observable<ResultEntitys<ResultEntitys<ResultEntitys<List<EpisodeListEntity>>>>> Observable=HttpMethods.getInstance().getApiService().getAlbumListResult(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
		
		
	}
	
	/**
	 * Fetches ProductInfoEntity wrapped once in ResultEntitys; a null parameter map is sent as an
	 * empty one.
	 */
	public void getProductInfo(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap<String, String> optionalParam) {
		
		if (optionalParam == null) {
			optionalParam=new HashMap<String, String>();
		}
		Observable<ResultEntitys<ProductInfoEntity>> Observable=HttpMethods.getInstance().getApiService().getProductInfoResult(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
		
		
	}
	
	/**
	 * Returns a ResultEntitys around a list of DetailRecommendListEntity, with an empty map
	 * standing in for a null optionalParam.
	 */
	public void getDetailRecommendList(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap<String, String> optionalParam) {
		
		if (optionalParam == null) {
			optionalParam=new HashMap<String, String>();
		}
		Observable<ResultEntitys<List<DetailRecommendListEntity>>> Observable=HttpMethods.getInstance().getApiService().getDetailRecommendListResult(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
		
		
	}
	
	
	/**
	 * Same pattern for getFilmAuthenticationResult; the listener receives
	 * ResultEntitys<FilmAuthenticationEntity>.
	 */
	public void getFilmAuthentication(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap<String, String> optionalParam) {
		
		if (optionalParam == null) {
			optionalParam=new HashMap<String, String>();
		}
		Observable<ResultEntitys<FilmAuthenticationEntity>> Observable=HttpMethods.getInstance().getApiService().getFilmAuthenticationResult(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
		
		
	}
	
	/**
	 * Queries getServiceTimeResult with idTypeCode and the parameter map, which is empty when the
	 * caller passed null.
	 */
	public void getServiceTime(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap<String, String> optionalParam) {
		
		if (optionalParam == null) {
			optionalParam=new HashMap<String, String>();
		}
		Observable<ResultEntitys<ServiceTimeEntity>> Observable=HttpMethods.getInstance().getApiService().getServiceTimeResult(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	
	
	
	/**
	 * VIP info comes back as a list nested inside two ResultEntitys layers; a null map is replaced
	 * before the call.
	 */
	public void getVipUserInfo(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap<String, String> optionalParam) {
		
		if (optionalParam == null) {
			optionalParam=new HashMap<String, String>();
		}
		Observable<ResultEntitys<ResultEntitys<List<VipInfoResultEntity>>>> Observable=HttpMethods.getInstance().getApiService().getVipInfoResult(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	
	/**
	 * Requests NetEntitiy wrapped in ResultEntitys, with a null map replaced by an empty one.
	 */
	public void fetchNetInfo(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap<String, String> optionalParam) {
		
		if (optionalParam == null) {
			optionalParam=new HashMap<String, String>();
		}
		Observable<ResultEntitys<NetEntitiy>> Observable=HttpMethods.getInstance().getApiService().getNetResult(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	/**
	 * Reads LevelEntity through getPayinfoLevelResult; parameters default to an empty map.
	 */
	public void getPayInfoLevel(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap<String, String> optionalParam) {
		
		if (optionalParam == null) {
			optionalParam=new HashMap<String, String>();
		}
		Observable<ResultEntitys<LevelEntity>> Observable=HttpMethods.getInstance().getApiService().getPayinfoLevelResult(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	/**
	 * Reads VideoChannelEntity from getVideochannelData with the same null handling.
	 */
	public void getVideoChannelList(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap<String, String> optionalParam) {
		
		if (optionalParam == null) {
			optionalParam=new HashMap<String, String>();
		}
		Observable<ResultEntitys<VideoChannelEntity>> Observable=HttpMethods.getInstance().getApiService().getVideochannelData(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	/**
	 * Calls getDetailRecommendResult and yields a RecListEntity; parameters default to an empty
	 * map.
	 */
	public void getLabelContentList(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap<String, String> optionalParam) {
		
		if (optionalParam == null) {
			optionalParam=new HashMap<String, String>();
		}
		Observable<RecListEntity> Observable=HttpMethods.getInstance().getApiService().getDetailRecommendResult(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	/**
	 * Calls getConsultRecResult for a RecEntity with the same empty-map default.
	 */
	public void getRecommendList(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap<String, String> optionalParam) {
		
		if (optionalParam == null) {
			optionalParam=new HashMap<String, String>();
		}
		Observable<RecEntity> Observable=HttpMethods.getInstance().getApiService().getConsultRecResult(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	/**
	 * Takes no parameter map, so everything the server needs has to be carried in idTypeCode.
	 */
	public void getThirdPartData(SubscriberListener ResponseListener,Context context,String idTypeCode) {
		
		Observable<FilterIqiyiEntity> Observable=HttpMethods.getInstance().getApiService().getFilterIqiyiEntityResult(idTypeCode);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	}
	
	/**
	 * As in getThirdPartData, only idTypeCode is sent; the UpdateResultEntity is delivered on the
	 * main thread by subscribeRequest.
	 */
	public void checkVersion(SubscriberListener ResponseListener,Context context,String idTypeCode) {
		
		Observable<UpdateResultEntity> Observable=HttpMethods.getInstance().getApiService().getUpdateResult(idTypeCode);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	
	
	
	/**
	 * Asks getSearchRecomResult for a SearchRecomEntity; a null map is sent as empty.
	 */
	public void requestSearchRecommend(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap<String, String> optionalParam) {
		
		if (optionalParam == null) {
			optionalParam=new HashMap<String, String>();
		}
		Observable<SearchRecomEntity> Observable=HttpMethods.getInstance().getApiService().getSearchRecomResult(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	
	/**
	 * Defaults are added only when optionalParam is null: userIP "dataprovider" and version "1.0".
	 * A caller that passes its own map, even an empty one, sends neither of these unless it adds
	 * them itself.
	 */
	public void getChannelList(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap<String, String> optionalParam) {
		
		if (optionalParam == null) {
			optionalParam=new HashMap<String, String>();
			optionalParam.put("userIP", "dataprovider");
			optionalParam.put("version", "1.0");
		}
		Observable<ApiResult<List<ChannleEntity>>> Observable=HttpMethods.getInstance().getApiService().getChannelListResult(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	
	/**
	 * Uses getSearchResult, the same API method and result type as getSearchResultList, so the two
	 * differ only in the idTypeCode and parameters callers pass.
	 */
	public void getSearchClassList(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap<String, String> optionalParam) {
		
		if (optionalParam == null) {
			optionalParam=new HashMap<String, String>();
		}
		Observable<SearchResultDataEntity> Observable=HttpMethods.getInstance().getApiService().getSearchResult(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	
	/**
	 * Identical steps to getSearchClassList: an empty map replaces null, then getSearchResult
	 * yields a SearchResultDataEntity.
	 */
	public void getSearchResultList(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap<String, String> optionalParam) {
		
		if (optionalParam == null) {
			optionalParam=new HashMap<String, String>();
		}
		Observable<SearchResultDataEntity> Observable=HttpMethods.getInstance().getApiService().getSearchResult(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	
	/**
	 * Calls getAuthToVipResult and hands back an AuthManagerEntity; an empty map replaces null.
	 */
	public void getWarrantList(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap<String, String> optionalParam) {
		
		if (optionalParam == null) {
			optionalParam=new HashMap<String, String>();
		}
		Observable<AuthManagerEntity> Observable=HttpMethods.getInstance().getApiService().getAuthToVipResult(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	
	/**
	 * Carousel images come as an ArrayList inside CarouselResultEntity; only idTypeCode is sent.
	 */
	public void getCarouselList(SubscriberListener ResponseListener,Context context,String idTypeCode) {
		
		Observable<CarouselResultEntity<ArrayList<CarouselimageEntity>>> Observable=HttpMethods.getInstance().getApiService().getCarouselResult(idTypeCode);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	
	/**
	 * Fetches AppResultEntity from getAppAllResult using idTypeCode alone.
	 */
	public void getAppList(SubscriberListener ResponseListener,Context context,String idTypeCode) {
		
		Observable<AppResultEntity> Observable=HttpMethods.getInstance().getApiService().getAppAllResult(idTypeCode);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	
	/**
	 * Returns an ApiResult list of FooterRecomEntity from getHomeRecomList; getGroupFooter has the
	 * same result type but calls getGroupRecomList.
	 */
	public void getMobileAppList(SubscriberListener ResponseListener,Context context,String idTypeCode) {
		
		Observable<ApiResult<ArrayList<FooterRecomEntity>>> Observable=HttpMethods.getInstance().getApiService().getHomeRecomList(idTypeCode);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	
	/**
	 * Home channel entries come in the same CarouselResultEntity wrapper used by getCarouselList,
	 * here holding HomeChannleEntity.
	 */
	public void getMenuList(SubscriberListener ResponseListener,Context context,String idTypeCode) {
		
		Observable<CarouselResultEntity<ArrayList<HomeChannleEntity>>> Observable=HttpMethods.getInstance().getApiService().getHomeChannleData(idTypeCode);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	
	/**
	 * GroupResultEntity from getGroupResult, with idTypeCode as the only input.
	 */
	public void getGroupInfo(SubscriberListener ResponseListener,Context context,String idTypeCode) {
		
		Observable<GroupResultEntity> Observable=HttpMethods.getInstance().getApiService().getGroupResult(idTypeCode);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	
	/**
	 * The Integer-valued map is passed as given, with no null substitution, unlike the String-map
	 * methods above.
	 */
	public void fetchTvInfo(SubscriberListener ResponseListener,Context context,String idTypeCode,HashMap<String, Integer> optionalParam) {
		
		Observable<ApiResult<TvInfoEntity>> Observable=HttpMethods.getInstance().getApiService().getTvInfoResult(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	
	
	
	/**
	 * Wraps the network observable in CacheProvider.fetchTypeListCache, keyed by idTypeCode alone;
	 * EvictDynamicKey(false) keeps any live entry, so within the 30-minute lifetime a repeat call
	 * with the same idTypeCode can be answered from cache instead of the server.
	 */
	public void fetchTypeList(SubscriberListener ResponseListener,Context context,String idTypeCode) {
		
		Observable<ApiTypeListResult> beefReply= HttpMethods.getInstance().getCacheProvider().fetchTypeListCache(
               HttpMethods.getInstance().getApiService().getTypeListResult(idTypeCode), new DynamicKey(idTypeCode),
                new EvictDynamicKey(false));
		
		 subscribeRequest(beefReply,new TransactionSubscriber(ResponseListener, context));
		
	}
	
	/**
	 * The cache key adds the media type id but not optionalParam. Example: idTypeCode "live/list"
	 * with MediatypeId 7 gives the key "live/list&typeId=7", so two calls with those values and
	 * different maps share one cached ApiTvListResult for up to 30 minutes.
	 */
	public void fetchTvList(SubscriberListener ResponseListener,Context context,String idTypeCode,HashMap<String, Integer> optionalParam,int MediatypeId) {
		// 缓存键由路径和typeId组成
		String  HISTORY_KEY=idTypeCode+"&typeId="+MediatypeId;
		// RxCache subscribes to this observable only when no live entry exists for the key;
		// otherwise the stored result is returned instead.
		Observable<ApiTvListResult> Observable=HttpMethods.getInstance().getApiService().getLiveDataResult(idTypeCode,optionalParam);
		Observable<ApiTvListResult> beefReply= HttpMethods.getInstance().getCacheProvider().fetchTvListCache(
				Observable, new DynamicKey(HISTORY_KEY),
                new EvictDynamicKey(false));
		subscribeRequest(beefReply,new TransactionSubscriber(ResponseListener, context));
	}
	
	/**
	 * Sends the String map unchanged, with no null check; LiveVipInfoEntity arrives inside
	 * ApiResult.
	 */
	public void fetchLiveVipInfo(SubscriberListener ResponseListener,Context context,String idTypeCode,HashMap<String, String> optionalParam) {
		Observable<ApiResult<LiveVipInfoEntity>> Observable=HttpMethods.getInstance().getApiService().getLiveVipInfoResult(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	}
	
	
	/**
	 * Requests EPG data through getEpgListResult, passing the Integer map through as given.
	 */
	public void fetchProgramList(SubscriberListener ResponseListener,Context context,String idTypeCode,HashMap<String, Integer> optionalParam) {
		Observable<ApiResult<EpgListEntity>> Observable=HttpMethods.getInstance().getApiService().getEpgListResult(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	}
	
	
	/**
	 * Only idTypeCode is sent; requestExpiration makes the same getExpirationResult call with the
	 * same result type.
	 */
	public void getVipExpiration(SubscriberListener ResponseListener,Context context,String idTypeCode) {
		
		Observable<ApiResult<ExpirationEntity>> Observable=HttpMethods.getInstance().getApiService().getExpirationResult(idTypeCode);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	
	/**
	 * Posts the map through postLongTimeToServerResult without replacing a null map; the response
	 * is read as a plain String.
	 */
	public void postCast(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap<String, String> optionalParam) {
		
		Observable<String> Observable=HttpMethods.getInstance().getApiService().postLongTimeToServerResult(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	
	
	/**
	 * Same request and result type as getVipExpiration.
	 */
	public void requestExpiration(SubscriberListener ResponseListener,Context context,String idTypeCode) {
		
		Observable<ApiResult<ExpirationEntity>> Observable=HttpMethods.getInstance().getApiService().getExpirationResult(idTypeCode);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	
	/**
	 * With no caller context, the application instance is used for the subscriber, as in every
	 * wrapper that takes only a URL.
	 */
	public void queryShowVipButtonFlag(SubscriberListener ResponseListener,String url) {
		
		Observable<ApiResult<List<IsShowVipEntity>>> Observable=HttpMethods.getInstance().getApiService().getIsShowVipResult(url);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, VoiceControllerApplication.getInstance()));
		
	}
	
	
	
	/**
	 * getAccountInfo performs the identical getAccountResult request; both deliver
	 * GwwxResultEntity<AccountEntity>.
	 */
	public void getAcctInfo(SubscriberListener ResponseListener,Context context,String idTypeCode) {
		
		Observable<GwwxResultEntity<AccountEntity>> Observable=HttpMethods.getInstance().getApiService().getAccountResult(idTypeCode);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	
	public void getAccountInfo(SubscriberListener ResponseListener,Context context,String idTypeCode) {
		
		Observable<GwwxResultEntity<AccountEntity>> Observable=HttpMethods.getInstance().getApiService().getAccountResult(idTypeCode);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	
	/**
	 * Uses the same getMealAllowanceResult call and MealAllowanceEntity result as
	 * getMealAllowance.
	 */
	public void getOfferAllowance(SubscriberListener ResponseListener,Context context,String idTypeCode) {
		
		Observable<MealAllowanceEntity> Observable=HttpMethods.getInstance().getApiService().getMealAllowanceResult(idTypeCode);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	
	/**
	 * Unlike the String-map methods, the values here are Objects and the map is passed on without
	 * a null check; the reply is a PushDataResult.
	 */
	public void pushData(SubscriberListener ResponseListener,Context context,String idTypeCode,HashMap<String, Object> optionalParam) {
		
		Observable<PushDataResult> Observable=HttpMethods.getInstance().getApiService().getPushresult(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	
	
	/**
	 * Uses its own API method, getPersonalSearchResult, but the same SearchResultDataEntity type
	 * as the general search methods; a null map becomes empty.
	 */
	public void getPersonalSearch(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap<String, String> optionalParam) {
		
		if (optionalParam == null) {
			optionalParam=new HashMap<String, String>();
		}
		Observable<SearchResultDataEntity> Observable=HttpMethods.getInstance().getApiService().getPersonalSearchResult(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
		
	}
	
   /**
    * Serves as the onErrorResumeNext fallback: instead of recovering with a value, it swaps the
    * original throwable for the one built by ApiException.handleException and re-emits it as an
    * error, so the subscriber's onError sees the converted exception rather than the raw
    * throwable.
    */
   private static class ErrorResumeFunction<T> implements Function<Throwable, Observable<T>> {
		
		@Override
		public Observable<T> apply(Throwable throwable) throws Exception {
			
			return toErrorResponse(throwable);
		}
		
		/**
		 * apply delegates here; the returned Observable emits no item, only the converted error,
		 * so the chain ends in onError.
		 */
		public Observable<T> toErrorResponse(Throwable throwable) {
			return Observable.error(ApiException.handleException(throwable));
		}
       
    }
	
   
	 /**
	  * Applies the threading and error rules shared by the request methods: subscribeOn(io) starts
	  * the subscription, and with it the request, on an io thread; unsubscribeOn(io) runs disposal
	  * there too; observeOn(mainThread) moves emissions to the Android main thread so listener
	  * callbacks run there; and because onErrorResumeNext comes after observeOn, the error
	  * conversion and the converted onError also happen on the main thread.
	  */
	 private <T> void subscribeRequest(Observable<T> observable, Observer<T> subscriber) {
        // Catches only exceptions thrown synchronously while the chain is built or subscribed;
        // errors emitted later travel down the stream and are handled by ErrorResumeFunction, not
        // by this catch.
        try {
            AtomicInteger i= new AtomicInteger(0);

            observable
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorResumeNext(new ErrorResumeFunction<T>())
                    .subscribe(subscriber);
        } catch (Exception e) {
            // A failure caught here is only printed and not rethrown, so the calling method still
            // returns normally.
            e.printStackTrace();
        }

    }
	 
	 
	 
	 /**
	  * The raw HashMap lets callers pass any value type; null becomes an empty map before
	  * postCapthaChangeEntityResult is called.
	  */
	 public void getCaptcha(SubscriberListener ResponseListener,Context context,String idTypeCode,HashMap optionalParam) {
	     if (optionalParam == null) {
            optionalParam=new HashMap<String, String>();
        }
        Observable<CapthaEntity> Observable=HttpMethods.getInstance().getApiService().postCapthaChangeEntityResult(idTypeCode,optionalParam);
        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
    }
	 
	 
	 /**
	  * Same raw-map handling, but calls getCapthaEntityResult; the reply is also a CapthaEntity.
	  */
	 public void requestCaptcha(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap optionalParam) {
	        
	        if (optionalParam == null) {
	            optionalParam=new HashMap<String, String>();
	        }
	        Observable<CapthaEntity> Observable=HttpMethods.getInstance().getApiService().getCapthaEntityResult(idTypeCode,optionalParam);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	        
	    }
	 
	 /**
	  * Checks the captcha via getCapthaCheckResult, again returning CapthaEntity, so requesting
	  * and checking share one result type.
	  */
	 public void checkAppCaptcha(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap optionalParam) {
	        
	        if (optionalParam == null) {
	            optionalParam=new HashMap<String, String>();
	        }
	        Observable<CapthaEntity> Observable=HttpMethods.getInstance().getApiService().getCapthaCheckResult(idTypeCode,optionalParam);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	        
	    }
	 
	 
	 /**
	  * The response is parsed straight into the User class rather than an ApiResult wrapper; a
	  * null map becomes empty first.
	  */
	 public void getAppUserInfo(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap optionalParam) {
	        
	        if (optionalParam == null) {
	            optionalParam=new HashMap<String, String>();
	        }
	        Observable<User> Observable=HttpMethods.getInstance().getApiService().getLoginUserResult(idTypeCode,optionalParam);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	        
	    }
	 
	 
	 /**
	  * Posts through postStringResult; the server reply comes back as ApiResult<String>.
	  */
	 public void requestBuyGoods(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap optionalParam) {
	        
	        if (optionalParam == null) {
	            optionalParam=new HashMap<String, String>();
	        }
	        Observable<ApiResult<String>> Observable=HttpMethods.getInstance().getApiService().postStringResult(idTypeCode,optionalParam);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	        
	    }
	 
	 /**
	  * The raw ApiResult type leaves the payload untyped for the listener.
	  */
	 public void postVipFirstTime(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap optionalParam) {
	        
	        if (optionalParam == null) {
	            optionalParam=new HashMap<String, String>();
	        }
	        Observable<ApiResult> Observable=HttpMethods.getInstance().getApiService().postVipFirstTimeResult(idTypeCode,optionalParam);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	        
	    }
	 
	 /**
	  * Same API method and result type as getOfferAllowance.
	  */
	 public void getMealAllowance(SubscriberListener ResponseListener,Context context,String idTypeCode) {
	        
	        Observable<MealAllowanceEntity> Observable=HttpMethods.getInstance().getApiService().getMealAllowanceResult(idTypeCode);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	        
	    }
	 
	 /**
	  * Fetches the offer list through getAddOfferResult, while the two methods below use
	  * getAddOfferByTypeResult.
	  */
	 public void getAddOffers(SubscriberListener ResponseListener,Context context,String idTypeCode) {
	        
	        Observable<GwwxResultEntity<ArrayList<AddOfferEntity>>> Observable=HttpMethods.getInstance().getApiService().getAddOfferResult(idTypeCode);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	        
	    }
	 
	 /**
	  * getAddOffer makes this identical getAddOfferByTypeResult call; any offer type has to be
	  * carried in idTypeCode, since nothing else is sent.
	  */
	 public void getValueAddOffers(SubscriberListener ResponseListener,Context context,String idTypeCode) {
	        
	        Observable<GwwxResultEntity<ArrayList<AddOfferEntity>>> Observable=HttpMethods.getInstance().getApiService().getAddOfferByTypeResult(idTypeCode);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	        
	    }
	 public void getAddOffer(SubscriberListener ResponseListener,Context context,String idTypeCode) {
	        
	        Observable<GwwxResultEntity<ArrayList<AddOfferEntity>>> Observable=HttpMethods.getInstance().getApiService().getAddOfferByTypeResult(idTypeCode);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	        
	    }
	 
	 /**
	  * Group footer recommendations use the FooterRecomEntity list type shared with
	  * getMobileAppList.
	  */
	 public void getGroupFooter(SubscriberListener ResponseListener,Context context,String idTypeCode) {
	        
	        Observable<ApiResult<ArrayList<FooterRecomEntity>>> Observable=HttpMethods.getInstance().getApiService().getGroupRecomList(idTypeCode);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	        
	    }
	 
	 
	 /**
	  * CheckNumEntity from getCheckNumResult, driven only by idTypeCode.
	  */
	 public void getCheckCode(SubscriberListener ResponseListener,Context context,String idTypeCode) {
	        
	        Observable<CheckNumEntity> Observable=HttpMethods.getInstance().getApiService().getCheckNumResult(idTypeCode);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	        
	    }
	 
	 
	 /**
	  * Returns ChangChengGroupEntity items as an ApiResult list.
	  */
	 public void getGroupList(SubscriberListener ResponseListener,Context context,String idTypeCode) {
	        
	        Observable<ApiResult<ArrayList<ChangChengGroupEntity>>> Observable=HttpMethods.getInstance().getApiService().getGroupsList(idTypeCode);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	        
	    }
	 
	 /**
	  * The phone list comes back as plain strings inside GwwxResultEntity.
	  */
	 public void getPhones(SubscriberListener ResponseListener,Context context,String idTypeCode) {
	        
	        Observable<GwwxResultEntity<ArrayList<String>>> Observable=HttpMethods.getInstance().getApiService().getServiceStringArrayResult(idTypeCode);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	        
	    }
	 
	 /**
	  * Returns the offer info as a list of OfferInfoEntity inside GwwxResultEntity.
	  */
	 public void getUserOfferInfo(SubscriberListener ResponseListener,Context context,String idTypeCode) {
	        
	        Observable<GwwxResultEntity<ArrayList<OfferInfoEntity>>> Observable=HttpMethods.getInstance().getApiService().getOfferInfoResult(idTypeCode);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	        
	    }
	 
	 /**
	  * Payment records arrive as List<PayInfoEntity>, typed as List rather than the ArrayList used
	  * by the neighbouring methods.
	  */
	 public void getPaymentRecord(SubscriberListener ResponseListener,Context context,String idTypeCode) {
	        
	        Observable<GwwxResultEntity<List<PayInfoEntity>>> Observable=HttpMethods.getInstance().getApiService().getPayInfoEntityResult(idTypeCode);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	        
	    }
	 /**
	  * Only idTypeCode is sent; the listener receives an AudiInfoentity.
	  */
	 public void getUserAuditInfo(SubscriberListener ResponseListener,Context context,String idTypeCode) {
	        
	        Observable<AudiInfoentity> Observable=HttpMethods.getInstance().getApiService().getAuditInfoentityResult(idTypeCode);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	        
	    }
	 /**
	  * The server time arrives as a boxed Long, delivered on the main thread like every other
	  * result routed through subscribeRequest.
	  */
	 public void fetchServerTime(SubscriberListener ResponseListener,Context context,String idTypeCode) {
	        
	        Observable<Long> Observable=HttpMethods.getInstance().getApiService().getServerTimeResult(idTypeCode);
	        
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	    }
	 
	 /**
	  * The map is serialised with JSONObject and sent as a UTF-8 JSON body. The other JSON-body
	  * wrappers build their bodies the same way.
	  */
	 public void createRechargeOrder(SubscriberListener ResponseListener,Context context,String idTypeCode, Map json) {
	        // The map's entries become the fields of a JSON object whose text is the whole request
	        // body; no query map is sent alongside it.
	        JSONObject listObject = new JSONObject(json);
	        RequestBody body = RequestBody.create(
	                MediaType.parse("application/json; charset=utf-8"), listObject.toString());
	        
			// Posted through gipergeResult; the reply is an untyped GwwxResultEntity.
			Observable<GwwxResultEntity> Observable=HttpMethods.getInstance().getApiService().gipergeResult(idTypeCode,body);
			subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	    }
	 /**
	  * agentOpenCard, selectOpenCard and checkServicePw all post to postGwwxRequestResult with the
	  * same body construction, so only idTypeCode and the map contents tell these requests apart.
	  */
	 public void agentOpenCard(SubscriberListener ResponseListener,Context context,String idTypeCode, Map json) {
	        JSONObject listObject = new JSONObject(json);
	        
	        RequestBody body = RequestBody.create(
	                MediaType.parse("application/json; charset=utf-8"), listObject.toString());
			Observable<GwwxResultEntity> Observable=HttpMethods.getInstance().getApiService().postGwwxRequestResult(idTypeCode,body);
			subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	    }
	 
	 /**
	  * Same body and endpoint method as agentOpenCard.
	  */
	 public void selectOpenCard(SubscriberListener ResponseListener,Context context,String idTypeCode, Map json) {
	        JSONObject listObject = new JSONObject(json);
	        
	        RequestBody body = RequestBody.create(
	                MediaType.parse("application/json; charset=utf-8"), listObject.toString());
			Observable<GwwxResultEntity> Observable=HttpMethods.getInstance().getApiService().postGwwxRequestResult(idTypeCode,body);
			subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	    }
	 /**
	  * Same body and endpoint method as agentOpenCard; the map is sent exactly as the caller built
	  * it.
	  */
	 public void checkServicePw(SubscriberListener ResponseListener,Context context,String idTypeCode, Map json) {
	        JSONObject listObject = new JSONObject(json);
	        
	        RequestBody body = RequestBody.create(
	                MediaType.parse("application/json; charset=utf-8"), listObject.toString());
			Observable<GwwxResultEntity> Observable=HttpMethods.getInstance().getApiService().postGwwxRequestResult(idTypeCode,body);
			subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	    }
	 
	 /**
	  * Returns an IsYunGaoEntity from getIsYunGaoResult, with the url string as the only request
	  * input.
	  */
	 public void getIsYunGao(SubscriberListener ResponseListener,String url) {
	        
			Observable<IsYunGaoEntity> Observable=HttpMethods.getInstance().getApiService().getIsYunGaoResult(url);
			subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, VoiceControllerApplication.getInstance()));
	    }
	 /**
	  * The start-page ad is read from getCarouselBgResult into SplashAdEntity.
	  */
	 public void getStartPageAd(SubscriberListener ResponseListener,String url) {
	        
			Observable<SplashAdEntity> Observable=HttpMethods.getInstance().getApiService().getCarouselBgResult(url);
			subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, VoiceControllerApplication.getInstance()));
	    }
	 /**
	  * Returns ApiResult<VipJumpEntity>; fetchVipJump calls this method directly, so both names
	  * send the same request.
	  */
	 public void getVipJump(SubscriberListener ResponseListener,String url) {
	        
	        Observable<ApiResult<VipJumpEntity>> Observable=HttpMethods.getInstance().getApiService().getVipFromResult(url);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener,VoiceControllerApplication.getInstance()));
	    }
	 
	 public void fetchVipJump(SubscriberListener ResponseListener,String url) {
	        getVipJump(ResponseListener,url);
	    }
	 
	 /**
	  * Parses the reply into BillSmsEntity; the call and threading match the other bill methods.
	  */
	 public void getBillSmsDetail(SubscriberListener ResponseListener,String url) {
	        
	        Observable<BillSmsEntity> Observable=HttpMethods.getInstance().getApiService().getBillSmsEntityResult(url);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener,VoiceControllerApplication.getInstance()));
	    }
	 
	 /**
	  * DispatchEntity through getDispatchResult, using the caller's context for the subscriber.
	  */
	 public void fetchDispatch(SubscriberListener ResponseListener,Context context,String idTypeCode) {
	        
			Observable<DispatchEntity> Observable=HttpMethods.getInstance().getApiService().getDispatchResult(idTypeCode);
			subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	        
	    }
	 /**
	  * Builds the same JSON body as createRechargeOrder but posts to pochOfferResult, whose reply
	  * carries a typed OfferInfoEntity.
	  */
	 public void changeOffer(SubscriberListener ResponseListener,Context context,String idTypeCode, Map json) {
	        JSONObject listObject = new JSONObject(json);
	        
	        RequestBody body = RequestBody.create(
	                MediaType.parse("application/json; charset=utf-8"), listObject.toString());
			Observable<GwwxResultEntity<OfferInfoEntity>> Observable=HttpMethods.getInstance().getApiService().pochOfferResult(idTypeCode,body);
			subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	    }
	 /**
	  * Forwards all four arguments unchanged to changeOffer.
	  */
	 public void getChangeOffer(SubscriberListener ResponseListener,Context context,String idTypeCode, Map json) {
	        changeOffer(ResponseListener,context,idTypeCode,json);
	    }
	 /**
	  * Posts the JSON body through postChangeServerResult; the map is sent exactly as supplied, so
	  * field names come from the caller.
	  */
	 public void changePassword(SubscriberListener ResponseListener,Context context,String idTypeCode, Map json) {
	        JSONObject listObject = new JSONObject(json);
	        
	        RequestBody body = RequestBody.create(
	                MediaType.parse("application/json; charset=utf-8"), listObject.toString());
			Observable<GwwxResultEntity> Observable=HttpMethods.getInstance().getApiService().postChangeServerResult(idTypeCode,body);
			subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	    }
	 /**
	  * Sends the JSON body to postUserRealnameResult and returns a RealnameIDentity.
	  */
	 public void uploadRealnameInfo(SubscriberListener ResponseListener,Context context,String idTypeCode, Map json) {
	        JSONObject listObject = new JSONObject(json);
	        
	        RequestBody body = RequestBody.create(
	                MediaType.parse("application/json; charset=utf-8"), listObject.toString());
			Observable<RealnameIDentity> Observable=HttpMethods.getInstance().getApiService().postUserRealnameResult(idTypeCode,body);
			subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	    }
	 
	 /**
	  * Posts the JSON body to postIsnotAuditResult and returns CheckAuditInfoentity.
	  */
	 public void changeUserAuditInfo(SubscriberListener ResponseListener,Context context,String idTypeCode, Map json) {
	        JSONObject listObject = new JSONObject(json);
	        
	        RequestBody body = RequestBody.create(
	                MediaType.parse("application/json; charset=utf-8"), listObject.toString());
			Observable<CheckAuditInfoentity> Observable=HttpMethods.getInstance().getApiService().postIsnotAuditResult(idTypeCode,body);
			subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	    }
	 
	 /**
	  * Parses the reply into BillCallEntity, using only the given url.
	  */
	 public void getBillCallDetail(SubscriberListener ResponseListener,String url) {
	        
	        Observable<BillCallEntity> Observable=HttpMethods.getInstance().getApiService().getBillCallEntityResult(url);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, VoiceControllerApplication.getInstance()));
	    }
	 
	 /**
	  * Parses the getBillGprsEntityResult reply into BillGprsEntity.
	  */
	 public void getBillGprsDetail(SubscriberListener ResponseListener,String url) {
	        
	        Observable<BillGprsEntity> Observable=HttpMethods.getInstance().getApiService().getBillGprsEntityResult(url);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, VoiceControllerApplication.getInstance()));
	    }
	 /**
	  * Reads getBillMoneyEntityResult into BillMoneyEntity from the given url.
	  */
	 public void getBilling(SubscriberListener ResponseListener,String url) {
	        
	        Observable<BillMoneyEntity> Observable=HttpMethods.getInstance().getApiService().getBillMoneyEntityResult(url);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, VoiceControllerApplication.getInstance()));
	    }
	 /**
	  * checkPhoneNumber issues the identical getMerbonusResult request; both return an untyped
	  * GwwxResultEntity.
	  */
	 public void checkMobileNumber(SubscriberListener ResponseListener,String url) {
	        
	        Observable<GwwxResultEntity> Observable=HttpMethods.getInstance().getApiService().getMerbonusResult(url);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, VoiceControllerApplication.getInstance()));
	    }
	 
	 public void checkPhoneNumber(SubscriberListener ResponseListener,String url) {
	        
	        Observable<GwwxResultEntity> Observable=HttpMethods.getInstance().getApiService().getMerbonusResult(url);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, VoiceControllerApplication.getInstance()));
	    }
	 /**
	  * VIP goods list as ApiResult<List<VipGoodsListEntity>>; getVipGoodsPrice uses a separate API
	  * method and takes a caller context instead.
	  */
	 public void requestGoodsList(SubscriberListener ResponseListener,String url) {
	        
	        Observable<ApiResult<List<VipGoodsListEntity>>> Observable=HttpMethods.getInstance().getApiService().getVipGoodsList(url);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, VoiceControllerApplication.getInstance()));
	    }
	 /**
	  * LoginBgentity from getLoginBgResult, fetched by url alone.
	  */
	 public void getLoginBackground(SubscriberListener ResponseListener,String url) {
	        
	        Observable<LoginBgentity> Observable=HttpMethods.getInstance().getApiService().getLoginBgResult(url);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, VoiceControllerApplication.getInstance()));
	    }
	 
	 /**
	  * ActivationListEntity comes straight from getActivationList with no wrapper type.
	  */
	 public void getActivationList(SubscriberListener ResponseListener,String url) {
	        
	        Observable<ActivationListEntity> Observable=HttpMethods.getInstance().getApiService().getActivationList(url);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, VoiceControllerApplication.getInstance()));
	    }
	 /**
	  * Purchase records arrive as one PurchaseRecordsListEntity.
	  */
	 public void getPurchaseRecords(SubscriberListener ResponseListener,String url) {
	        
	        Observable<PurchaseRecordsListEntity> Observable=HttpMethods.getInstance().getApiService().getPurchaseResult(url);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, VoiceControllerApplication.getInstance()));
	    }
	 
	 /**
	  * YunGaoEntity from getYunGaoResult; like the other url-only methods it needs no caller
	  * context.
	  */
	 public void requestYunGaoAd(SubscriberListener ResponseListener,String url) {
	        
	        Observable<YunGaoEntity> Observable=HttpMethods.getInstance().getApiService().getYunGaoResult(url);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, VoiceControllerApplication.getInstance()));
	    }
	 
	 /**
	  * Menu content through getMenuResult into HomeMenuResultEntity.
	  */
	 public void getMenuContent(SubscriberListener ResponseListener,Context context,String idTypeCode) {
	        
			Observable<HomeMenuResultEntity> Observable=HttpMethods.getInstance().getApiService().getMenuResult(idTypeCode);
			subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	    }
	 /**
	  * VIP goods prices in an ApiResult list, requested with the caller's context.
	  */
	 public void getVipGoodsPrice(SubscriberListener ResponseListener,Context context,String idTypeCode) {
	        
			Observable<ApiResult<List<VipGoodsPriceEntity>>> Observable=HttpMethods.getInstance().getApiService().getVipGoodsPrice(idTypeCode);
			subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	    }
	 
	 /**
	  * Looks up the phone info with idTypeCode alone and returns
	  * GwwxResultEntity<PhoneInfoEntity>.
	  */
	 public void getPhoneInfoByIccId(SubscriberListener ResponseListener,Context context,String idTypeCode) {
	        
	        Observable<GwwxResultEntity<PhoneInfoEntity>> Observable=HttpMethods.getInstance().getApiService().getQueryPhoneInfoResult(idTypeCode);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	    }

}
