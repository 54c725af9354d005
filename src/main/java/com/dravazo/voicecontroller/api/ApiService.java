/*
 * Declares the app's HTTP endpoints for Retrofit, with RxJava 2 Observables as results. Callers
 * first fill one of the URL templates with String.format, then pass the finished address to a
 * method as its @Url argument. An absolute @Url replaces the Retrofit base URL, so one proxy can
 * reach every host listed here. Some methods also take a map that Retrofit turns into query
 * parameters or form fields. Each method's generic return type tells the configured converter
 * which entity to build from the response body.
 */
package com.dravazo.voicecontroller.api;

import com.dravazo.voicecontroller.activity.live.entity.EpgListEntity;
import com.dravazo.voicecontroller.activity.live.entity.LiveVipInfoEntity;
import com.dravazo.voicecontroller.activity.live.entity.TvInfoEntity;
import com.dravazo.voicecontroller.activity.livePay.source.entity.ExpirationEntity;
import com.dravazo.voicecontroller.comman.ResultEntitys;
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
import com.dravazo.voicecontroller.utils.yungao.IsYunGaoEntity;
import com.dravazo.voicecontroller.utils.yungao.YunGaoEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit builds the implementation of this interface at runtime, so no class here implements it.
 * Every field is implicitly public, static and final; the String fields are format templates or
 * fixed addresses, and each method returns a cold Observable that sends its request only when
 * subscribed.
 */
public interface ApiService {
    String DEVICE_API_HOST = "http://deviceapi.vendor.example";
    /**
     * The %S conversion upper-cases its argument, so String.format(DEVICE_CODE_URL, "ab:cd", "x1")
     * yields mac=AB:CD&sn=X1; a lower-case %s would keep the caller's casing.
     */
    String DEVICE_CODE_URL = "http://deviceapi.vendor.example/device/code.json?mac=%S&sn=%S";
    /**
     * This float is a compile-time constant, so code that reads it gets the value built into the
     * class that uses it.
     */
    float API_VERSION = 1.0F;
    /**
     * Takes two arguments, joined by hyphens in the file name, before the fixed "-1.0.json"
     * suffix; String.format throws MissingFormatArgumentException if one is missing and ignores
     * any extra.
     */
    String CHANNEL_LIST_URL = "http://api.bc.vendor.example/api/open/special/channel/getChannelList/%s-%s-1.0.json";
    String VIDEO_SET_DETAIL_URL = "http://api.bc.vendor.example/api/open/special/video/videoSetDetail-%s-%s-%s.json";
    /**
     * Takes four hyphen-separated arguments, so the values themselves should not contain hyphens
     * or the server cannot split them back out.
     */
    String CONFIRM_PBS_GOODS_URL = "http://pbs-api.bc.vendor.example/api/open/pbsGoods/confirmPbsGoodsContent/%s-%s-%s-%s.json";
    /**
     * The two arguments fill path segments, while source=cctv is fixed in the query.
     */
    String LIVE_RECOMMEND_URL = "http://api.live.vendor.example/api/recommend/getRecommend/%s/%s.json?source=cctv";
    /**
     * Takes six hyphen-separated arguments, in the order the server expects them.
     */
    String CONFIRM_EPG_URL = "http://api.bc.vendor.example/api/open/special/goodsOrder/confirmEpg/%s-%s-%s-%s-%s-%s.json";
    String VIP_FIRST_TIME_URL = "http://api.bc.vendor.example/api/open/vip/first/getTime.json";
    String VIP_USER_INFO_URL = "http://api.bc.vendor.example/api/open/special/vipUserInfo/getUserInfo/%s-%s.json";
    /**
     * Takes five arguments before the fixed "-1.0.json" suffix.
     */
    String VIDEO_LIST_URL = "http://api.bc.vendor.example/api/open/special/video/videoList/%s-%s-%s-%s-%s-1.0.json";
    String IS_GROUP_USER_URL = "http://api.util.vendor.example/api/ip/isGroupUser.json";
    /**
     * The two arguments are path segments placed before the fixed "/1.0.json" segment.
     */
    String LEVEL_MARKET_URL = "http://api.launcher.vendor.example/vendor-launcherapi/firstload/levelMarket/%s/%s/1.0.json";
    /**
     * The three search templates share one query layout and differ only in the endpoint name. Each
     * takes seven arguments in order (index, type, kw, template_id, apk_bag_name, start, limit).
     * Arguments go in unescaped, so a keyword with spaces or & must be URL-encoded by the caller
     * first.
     */
    String SEARCH_ALL_LIST_URL = "http://api.search.vendor.example/search-api/open/bc/getAllList.json?index=%s&type=%s&kw=%s&template_id=%s&apk_bag_name=%s&start=%s&limit=%s&source=cctv";
    String SEARCH_CLASS_LIST_URL = "http://api.search.vendor.example/search-api/open/bc/getClassList.json?index=%s&type=%s&kw=%s&template_id=%s&apk_bag_name=%s&start=%s&limit=%s&source=cctv";
    String SEARCH_LIST_BY_CP_URL = "http://api.search.vendor.example/search-api/open/bc/getListByCp.json?index=%s&type=%s&kw=%s&template_id=%s&apk_bag_name=%s&start=%s&limit=%s&source=cctv";
    String PUSH_DATA_URL = "http://mesgc.api.vendor.example/fm/pushData.json";
    /**
     * Takes three arguments in the order tabId, page, row.
     */
    String GROUP_INFO_URL = "http://api.app.vendor.example/group/getGroupInfo.json?tabId=%s&page=%s&row=%s";
    String APP_CAPTCHA_URL = "http://passport.vendor.example/api/user/getAppCaptcha.json";
    String CHECK_APP_CAPTCHA_URL = "http://passport.vendor.example/api/user/checkAppCaptcha.json";
    String APP_USER_INFO_URL = "http://passport.vendor.example/api/user/getAppUserInfo.json";
    String LOGIN_BACKGROUND_URL = "http://api.app.vendor.example/login/page/background/image";
    String ACTIVATION_PAGE_URL = "http://api.app.vendor.example/activation/page/index";
    /**
     * APP_BASE_URL followed by this path gives exactly ACTIVATION_PAGE_URL, so it is the relative
     * form of that address for use against the app base URL.
     */
    String ACTIVATION_PAGE_PATH = "activation/page/index";
    /**
     * The first argument fills a path segment after the leading slash, and the next four fill
     * userId, loginStatus, phoneNumber and boxId in that order. If the string it is appended to
     * already ends with "/", the result has a doubled slash.
     */
    String USER_QUERY_FORMAT = "/%s?userId=%s&loginStatus=%s&phoneNumber=%s&boxId=%s";
    String ROUTER_URL = "https://dev.router.example/router/index.html";
    /**
     * A compile-time constant, so the compiler drops code guarded by a false test on it.
     */
    boolean IS_ONLINE = true;
    /**
     * Takes two arguments, the phone number and then the month.
     */
    String BILLING_URL = "http://hall.carrier.example/wechathall/app/getBilling?phone_number=%s&month=%s";
    /**
     * Takes five arguments in the order phone_number, month, type, offset, limit.
     */
    String BILL_DETAIL_URL = "http://hall.carrier.example/wechathall/app/getBillDetail?phone_number=%s&month=%s&type=%s&offset=%s&limit=%s";
    /**
     * Paging is fixed to offset 0 and limit 100, so only the first hundred records can be fetched
     * with this template.
     */
    String PAYMENT_RECORD_URL = "http://hall.carrier.example/wechathall/app/paymentRecord?phone_number=%s&offset=0&limit=100";
    String CHANGE_PASSWORD_URL = "http://hall.carrier.example/wechathall/app/changePassword";
    String USER_AUDIT_INFO_URL = "http://hall.carrier.example/wechathall/app/getUserAuditInfo?phone_number=%s";
    String UPLOAD_PHOTO_URL = "http://hall.carrier.example/wechathall/app/uploadPhoto";
    String CHANGE_USER_AUDIT_INFO_URL = "http://hall.carrier.example/wechathall/app/changeUserAuditInfo";
    String PHONE_INFO_BY_ICCID_URL = "http://hall.carrier.example/wechathall/app/getPhoneInfosByIccId?iccId=%s";
    String AGENT_OPEN_CARD_URL = "http://hall.carrier.example/wechathall/app/agentOpenCard";
    String SELECT_OPEN_CARD_URL = "http://hall.carrier.example/wechathall/app/selOpenCard";
    String CHECK_NUM_URL = "http://hall.carrier.example/wechathall/app/check_num?phone_number=%s";
    String PHONES_URL = "http://hall.carrier.example/wechathall/app/getPhones?phone_number=%s&certNum=%s";
    String CREATE_RECHARGE_ORDER_URL = "http://hall.carrier.example/wechathall/app/createRechargeOrder";
    String CHECK_CODE_URL = "http://hall.carrier.example/wechathall/app/getCheckCode?phone_number=%s";
    String CHECK_SERVICE_PASSWORD_URL = "http://hall.carrier.example/wechathall/app/checkServicePw";
    String NUM_MARKET_URL = "http://hall.carrier.example/wechathall/app/view/num_market?userId=%s";
    /**
     * Is ROUTER_URL with a phone query parameter added; it takes one argument.
     */
    String ROUTER_PHONE_URL = "https://dev.router.example/router/index.html?phone=%s";
    String AUTHORIZE_APP_USER_URL = "http://passport.vendor.example/api/user/authorizeAppUser.json";
    String WARRANT_LIST_URL = "http://api.app.vendor.example/warrant/getList.json";
    String THIRD_PART_DATA_URL = "http://api.app.vendor.example/api/getThirdPartData.json?channelId=%s&topType=%s&page=%s&rows=%s";
    String LIVE_TV_URL = "http://api.applive.vendor.example/app/tv/get.json";
    String LIVE_TYPE_LIST_URL = "http://api.applive.vendor.example/app/type/list.json";
    String LIVE_TV_LIST_URL = "http://api.applive.vendor.example/app/tv/list.json";
    String LIVE_VIP_URL = "http://api.applive.vendor.example/app/vip/get.json";
    String LIVE_PROGRAM_LIST_URL = "http://api.applive.vendor.example/app/program/list.json";
    String LIVE_TIME_URL = "http://api.applive.vendor.example/app/time/get.json";
    String LIVE_TV_CAST_URL = "http://api.applive.vendor.example/app/tv/cast.json";
    String SHOW_VIP_BUTTON_FLAG_URL = "http://api.app.vendor.example/config/queryShowVipButtonFlag";
    /**
     * Takes the user id first and the phone number second, while VIP_ORDER_LIST_URL uses the same
     * order under the names user_id and phone_number.
     */
    String USER_ACTIVATION_LIST_URL = "http://api.app.vendor.example/activation/getUserActivationList?userId=%s&phoneNumber=%s";
    String VIP_ORDER_LIST_URL = "http://api.app.vendor.example/api/vip/order/list?user_id=%s&phone_number=%s";
    String START_PAGE_AD_URL = "http://api.app.vendor.example/login/page/start/page/ad";
    /**
     * Takes the phone number first and the user id second, the reverse of VIP_ORDER_LIST_URL.
     */
    String VIP_EXPIRATION_URL = "http://api.app.vendor.example/api/vip/expiration/get.json?phone_number=%s&user_id=%s";
    String VIP_GOODS_BUY_URL = "http://api.app.vendor.example/api/vip/goods/buy.json";
    /**
     * Every hall address above and below starts with this prefix, so a relative path resolved
     * against it reaches the same host and directory.
     */
    String HALL_BASE_URL = "http://hall.carrier.example/wechathall/app/";
    String RECHARGE_URL = "http://hall.carrier.example/wechathall/app/recharge";
    /**
     * Asks for offerType=1 with validType=0, while USER_OFFER_URL below has no offerType and uses
     * validType=2; both take only the phone number.
     */
    String USER_MAIN_OFFER_URL = "http://hall.carrier.example/wechathall/app/getUserOfferInfo?phone_number=%s&offerType=1&validType=0&queryType=1";
    String USER_OFFER_URL = "http://hall.carrier.example/wechathall/app/getUserOfferInfo?phone_number=%s&validType=2&queryType=1";
    /**
     * Takes three arguments in the order phone_number, specId, offer_id.
     */
    String CHANGE_MAIN_OFFER_INFO_URL = "http://hall.carrier.example/wechathall/app/getChangeMainOffer?phone_number=%s&specId=%s&offer_id=%s";
    String CHANGE_OFFER_URL = "http://hall.carrier.example/wechathall/app/changeOffer";
    String ADD_OFFER_URL = "http://hall.carrier.example/wechathall/app/getAddOffer?phone_number=%s&type=%s";
    String ACCOUNT_INFO_URL = "http://hall.carrier.example/wechathall/app/getAcctInfo?phone_number=%s";
    String OFFER_ALLOWANCE_URL = "http://hall.carrier.example/wechathall/app/getOfferAllowance?phone_number=%s";
    /**
     * Like the other base URLs, it ends with "/", as Retrofit requires of a base URL.
     */
    String NEWS_BASE_URL = "http://api.newsapp.cnr.cn/news/";
    String PARTNER_LIVE_HOST = "partner.live.vendor.example";
    String PARTNER_OUTSIDE_LIVE_HOST = "partner.outside.live.vendor.example";
    String PARTNER_DOMAIN = "www.partner.example";
    String PARTNER_OUTSIDE_DOMAIN = "www.partner.outside.example";
    String CONTENT_BASE_URL = "http://api.bc.vendor.example/";
    String PBS_BASE_URL = "http://pbs-api.bc.vendor.example/";
    String APP_BASE_URL = "http://api.app.vendor.example/";
    String PASSPORT_BASE_URL = "http://passport.vendor.example/";
    String APP_LIVE_BASE_URL = "http://api.applive.vendor.example/";
    String SEARCH_BASE_URL = "http://api.search.vendor.example/";
    /**
     * Takes six hyphen-separated arguments.
     */
    String VIP_SEARCH_RECOM_URL = "http://api.bc.vendor.example/api/open/vip/getVipSearchRecomList/%s-%s-%s-%s-%s-%s.json";
    String LIVE_BASE_URL = "http://api.live.vendor.example/";
    /**
     * The first placeholder is %d, so it needs an integer argument. Passing a String there throws
     * IllegalFormatConversionException, for example String.format(CAROUSEL_LIST_URL, "1", "a").
     */
    String CAROUSEL_LIST_URL = "http://api.app.vendor.example/carousel/getList.json?relationType=%d&fixedParameter=%s";
    String FOOTER_LIST_URL = "http://api.app.vendor.example/mobile/group/footer/list?pageAction=%s";
    String MOBILE_GROUP_LIST_URL = "http://api.app.vendor.example/mobile/group/list?page=%s&rows=%s";
    String MOBILE_APP_LIST_URL = "http://api.app.vendor.example/mobile/application/list?phoneType=android";
    String VIP_JUMP_URL = "http://api.app.vendor.example/api/vip/jump/get?vip_source=%s";
    String VIP_GOODS_LIST_URL = "http://api.app.vendor.example/api/vip/goods/list";
    String VIP_PRICE_LIST_URL = "http://api.app.vendor.example/api/vip/price/list?goods_id=%s";
    /**
     * Both placeholders are %d, so id and contentType must be passed as integer types.
     */
    String MENU_CONTENT_URL = "http://api.app.vendor.example/menu/getContent.json?id=%d&contentType=%d";
    /**
     * versionCode=200 is fixed in the address rather than taken from an argument.
     */
    String MENU_LIST_URL = "http://api.app.vendor.example/menu/getList.json?versionCode=200";
    String APP_LIST_URL = "http://api.app.vendor.example/application/getList.json?phoneType=android";
    String APP_VERSION_CODE_URL = "http://api.app.vendor.example/application/getVersionCode?androidPackageName=%s";
    /**
     * Takes one integer versionCode; for example, 35 gives "...checkVersion.json?versionCode=35".
     */
    String CHECK_VERSION_URL = "http://api.app.vendor.example/apkVersion/checkVersion.json?versionCode=%d";

    @GET
    Observable<DispatchEntity> getDispatchResult(@Url String url);

    @GET
    @Headers("cache:true")
    Observable<CarouselResultEntity<ArrayList<HomeChannleEntity>>> getHomeChannleData(@Url String url);

    @GET
    @Headers("cache:true")
    Observable<CarouselResultEntity<ArrayList<CarouselimageEntity>>> getCarouselResult(@Url String url);

    @GET
    @Headers("cache:true")
    Observable<GroupResultEntity> getGroupResult(@Url String url);

    @GET
    @Headers("cache:true")
    Observable<AppResultEntity> getAppAllResult(@Url String url);

    @GET
    @Headers("cache:true")
    Observable<HomeMenuResultEntity> getMenuResult(@Url String url);

    @GET
    @Headers("cache:true")
    Observable<UpdateResultEntity> getUpdateResult(@Url String url);

    @GET
    @Headers("cache:true")
    Observable<ResultEntitys<VideoChannelEntity>> getVideochannelData(@Url String url,@QueryMap HashMap<String,String> map);

    @GET
    Observable<ResultEntitys<AlbumEntity>> getAlbumResult(@Url String url,@QueryMap HashMap<String,String> map);

    /**
     * The converter must unwrap three nested ResultEntitys layers to reach the episode list, so
     * the JSON must nest to the same depth.
     */
    @GET
    Observable<ResultEntitys<ResultEntitys<ResultEntitys<List<EpisodeListEntity>>>>> getAlbumListResult(@Url String url,@QueryMap HashMap<String,String> map);

    /**
     * Needs two wrapper layers around the list; getBulkVipAutoResult below expects the same shape.
     */
    @GET
    Observable<ResultEntitys<ResultEntitys<List<VipInfoResultEntity>>>> getVipInfoResult(@Url String url,@QueryMap HashMap<String,String> map);

    @GET
    Observable<ResultEntitys<ProductInfoEntity>> getProductInfoResult(@Url String url,@QueryMap HashMap<String,String> map);

    @GET
    Observable<ResultEntitys<ServiceTimeEntity>> getServiceTimeResult(@Url String url,@QueryMap HashMap<String,String> map);

    @GET
    Observable<ResultEntitys<FilmAuthenticationEntity>> getFilmAuthenticationResult(@Url String url,@QueryMap HashMap<String,String> map);

    @GET
    Observable<ResultEntitys<List<DetailRecommendListEntity>>> getDetailRecommendListResult(@Url String url,@QueryMap HashMap<String,String> map);

    @GET
    Observable<ResultEntitys<LevelEntity>> getPayinfoLevelResult(@Url String url,@QueryMap HashMap<String,String> map);

    /**
     * This is a POST with no body: the map entries go into the URL query string, not into form
     * fields.
     */
    @POST
    Observable<ResultEntitys<NetEntitiy>> getNetResult(@Url String url,@QueryMap HashMap<String,String> map);

    @GET
    Observable<SearchRecomEntity> getSearchRecomResult(@Url String url,@QueryMap HashMap<String,String> map);

    @GET
    Observable<SearchResultDataEntity> getSearchResult(@Url String url,@QueryMap HashMap<String,String> map);

    @FormUrlEncoded
    @POST
    Observable<PushDataResult> getPushresult(@Url String url, @FieldMap HashMap<String,Object> map);

    @FormUrlEncoded
    @POST
    Observable<ApiResult<String>> postStringResult(@Url String url, @FieldMap HashMap<String,Object> map);

    @GET
    Observable<SearchResultDataEntity> getSearchResultStyle2(@Url String url,@QueryMap HashMap<String,String> map);

    @GET
    Observable<SearchResultDataEntity> getPersonalSearchResult(@Url String url,@QueryMap HashMap<String,String> map);

    @GET
    Observable<RecListEntity> getDetailRecommendResult(@Url String url,@QueryMap HashMap<String,String> map);

    /**
     * These methods take only a finished URL, so every parameter must already be formatted into
     * it, for example from one of the hall templates.
     */
    @GET
    Observable<GwwxResultEntity<PhoneInfoEntity>> getQueryPhoneInfoResult(@Url String url);

    @GET
    Observable<GwwxResultEntity<ArrayList<String>>> getServiceStringArrayResult(@Url String url);

    @GET
    Observable<GwwxResultEntity<ArrayList<OfferInfoEntity>>> getServiceOfferInfoArrayResult(@Url String url);

    @GET
    Observable<CheckNumEntity> getCheckNumResult(@Url String url);

    @GET
    Observable<CheckNumEntity> getCheckNumStatusResult(@Url String url);

    @GET
    Observable<GwwxResultEntity<ArrayList<OfferInfoEntity>>> getOfferInfoResult(@Url String url);

    @GET
    Observable<GwwxResultEntity<ArrayList<AddOfferEntity>>> getAddOfferResult(@Url String url);

    @GET
    Observable<GwwxResultEntity<ArrayList<AddOfferEntity>>> getAddOfferByTypeResult(@Url String url);

    @GET
    Observable<MealAllowanceEntity> getMealAllowanceResult(@Url String url);

    @GET
    Observable<GwwxResultEntity<AccountEntity>> getAccountResult(@Url String url);

    /**
     * Integer values in the query map are written out as decimal text in the URL.
     */
    @POST
    Observable<ApiTvListResult> getLiveDataResult(@Url String url,@QueryMap HashMap<String,Integer> map);

    @POST
    Observable<ApiResult<TvInfoEntity>> getTvInfoResult(@Url String url,@QueryMap HashMap<String,Integer> map);

    @POST
    Observable<ApiResult<EpgListEntity>> getEpgListResult(@Url String url,@QueryMap HashMap<String,Integer> map);

    @POST
    Observable<ApiResult<LiveVipInfoEntity>> getLiveVipInfoResult(@Url String url,@QueryMap HashMap<String,String> map);

    /**
     * A POST with neither a body nor a query map; everything the server needs must already be in
     * the URL.
     */
    @POST
    Observable<ApiResult<ExpirationEntity>> getExpirationResult(@Url String url);

    @POST
    Observable<ApiTypeListResult> getTypeListResult(@Url String url);

    /**
     * The response body must be something the configured converter can read directly as a Long,
     * such as a bare JSON number. If it cannot be converted, the Observable ends with an error.
     */
    @GET
    Observable<Long> getServerTimeResult(@Url String url);

    @GET
    Observable<GwwxResultEntity<List<PayInfoEntity>>> getPayInfoEntityResult(@Url String url);

    /**
     * The response body must be convertible to a String by the configured converters.
     */
    @POST
    Observable<String> postLongTimeToServerResult(@Url String url,@QueryMap HashMap<String,String> map);

    @GET
    Observable<BillMoneyEntity> getBillMoneyEntityResult(@Url String url);

    @GET
    Observable<BillCallEntity> getBillCallEntityResult(@Url String url);

    @GET
    Observable<BillGprsEntity> getBillGprsEntityResult(@Url String url);

    @GET
    Observable<BillSmsEntity> getBillSmsEntityResult(@Url String url);

    @GET
    Observable<AudiInfoentity> getAuditInfoentityResult(@Url String url);

    @GET
    Observable<ApiResult<ArrayList<FooterRecomEntity>>> getHomeRecomList(@Url String url);

    @GET
    Observable<ApiResult<ArrayList<ChangChengGroupEntity>>> getGroupsList(@Url String url);

    @GET
    Observable<ApiResult<ArrayList<FooterRecomEntity>>> getGroupRecomList(@Url String url);

    /**
     * The wrapper has no type argument, so the converter cannot type its payload and callers get
     * whatever the raw type holds.
     */
    @GET
    Observable<GwwxResultEntity> getMerbonusResult(@Url String url);

    @GET
    Observable<ApiResult<VipJumpEntity>> getVipFromResult(@Url String url);

    @GET
    Observable<ApiResult<List<VipGoodsListEntity>>> getVipGoodsList(@Url String url);

    @GET
    Observable<ApiResult<List<VipGoodsPriceEntity>>> getVipGoodsPrice(@Url String url);

    @GET
    Observable<LoginBgentity> getLoginBgResult(@Url String url);

    /**
     * The map values are sent as form fields in the request body, not in the URL.
     */
    @FormUrlEncoded
    @POST
    Observable<CapthaEntity> getCapthaEntityResult(@Url String url, @FieldMap HashMap<String,String> map);

    /**
     * The caller builds the RequestBody, so this method does not control how the JSON is
     * serialized. The header only states the content type.
     */
    @POST
    @Headers("Content-Type:application/json")
    Observable<GwwxResultEntity> postLoginToServerResult(@Url String url, @Body RequestBody requestBody);

    @GET
    Observable<ActivationListEntity> getActivationList(@Url String url);

    @FormUrlEncoded
    @POST
    Observable<CapthaEntity> getCapthaCheckResult(@Url String url, @FieldMap HashMap<String,String> map);

    @POST
    @Headers("Content-Type:application/json")
    Observable<GwwxResultEntity<OfferInfoEntity>> pochOfferResult(@Url String url, @Body RequestBody requestBody);

    @GET
    Observable<PurchaseRecordsListEntity> getPurchaseResult(@Url String url);

    @FormUrlEncoded
    @POST
    Observable<User> getLoginUserResult(@Url String url, @FieldMap HashMap<String,String> map);

    @POST
    @Headers("Content-Type:application/json")
    Observable<GwwxResultEntity> gipergeResult(@Url String url, @Body RequestBody requestBody);

    @GET
    Observable<SplashAdEntity> getCarouselBgResult(@Url String url);

    @FormUrlEncoded
    @POST
    Observable<CapthaEntity> postCapthaChangeEntityResult(@Url String url, @FieldMap HashMap<String,String> map);

    /**
     * Uses PATCH rather than POST, with a JSON body built by the caller.
     */
    @PATCH
    @Headers("Content-Type:application/json")
    Observable<GwwxResultEntity> postNewIphoneResult(@Url String url, @Body RequestBody requestBody);

    @GET
    Observable<FilterIqiyiEntity> getFilterIqiyiEntityResult(@Url String url);

    @GET
    Observable<AuthManagerEntity> getAuthToVipResult(@Url String url,@QueryMap HashMap<String,String> map);

    @POST
    @Headers("Content-Type:application/json")
    Observable<RealnameIDentity> postUserRealnameResult(@Url String url, @Body RequestBody requestBody);

    @GET
    Observable<ApiResult<List<IsShowVipEntity>>> getIsShowVipResult(@Url String url);

    /**
     * The ApiResult wrapper has no type argument, so its payload is not typed for the converter.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResult> postVipFirstTimeResult(@Url String url, @FieldMap HashMap<String,String> map);

    @POST
    @Headers("Content-Type:application/json")
    Observable<CheckAuditInfoentity> postIsnotAuditResult(@Url String url, @Body RequestBody requestBody);

    @POST
    @Headers("Content-Type:application/json")
    Observable<GwwxResultEntity> postChangeServerResult(@Url String url, @Body RequestBody requestBody);

    @POST
    @Headers("Content-Type:application/json")
    Observable<GwwxResultEntity> postGwwxRequestResult(@Url String url, @Body RequestBody requestBody);

    /**
     * The query map is appended to the URL, so a filled CHANNEL_LIST_URL can carry extra
     * parameters this way.
     */
    @GET
    Observable<ApiResult<List<ChannleEntity>>> getChannelListResult(@Url String url,@QueryMap HashMap<String,String> map);

    @GET
    Observable<IsYunGaoEntity> getIsYunGaoResult(@Url String url);

    @GET
    Observable<YunGaoEntity> getYunGaoResult(@Url String url);

    @GET
    Observable<AlbumListEntity> getFamilyListResult(@Url String url,@QueryMap HashMap<String,String> map);

    @GET
    Observable<RecEntity> getConsultRecResult(@Url String url, @QueryMap HashMap<String,String> map);

    @GET
    @Streaming
    Observable<ResponseBody> downloadStream(@Url String url);

    /**
     * Returns the same nested shape as getVipInfoResult but takes no query map, so all parameters
     * must be in the URL.
     */
    @GET
    Observable<ResultEntitys<ResultEntitys<List<VipInfoResultEntity>>>> getBulkVipAutoResult(@Url String url);

}
