/*
 * Presenter for a media detail screen that fetches album details, episode pages, product info,
 * recommendations, playback authentication, server time, VIP user info, network info, level-market
 * data and channel show types, and pushes data. Each contract method formats a request URL from
 * its arguments and the static constants, then passes an anonymous SubscriberListener to the
 * application's shared service. Each listener unwraps the nested ResultEntitys envelope and
 * forwards the payload to a matching success or error method on the view. Views are attached with
 * setView and cleared with detachView, and the listeners re-read the field when a response
 * arrives. The static loadChannelList reports to a CountCallback rather than the view.
 */
package com.dravazo.voicecontroller.activity.dmdetail;

import android.util.Log;

import com.dravazo.voicecontroller.comman.ResultEntitys;
import com.dravazo.voicecontroller.comman.ShowTypeManager;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.entity.AlbumEntity;
import com.dravazo.voicecontroller.entity.DetailRecommendListEntity;
import com.dravazo.voicecontroller.entity.EpisodeInnerListEntity;
import com.dravazo.voicecontroller.entity.EpisodeListEntity;
import com.dravazo.voicecontroller.entity.FilmAuthenticationEntity;
import com.dravazo.voicecontroller.entity.LevelEntity;
import com.dravazo.voicecontroller.entity.NetEntitiy;
import com.dravazo.voicecontroller.entity.ProductInfoEntity;
import com.dravazo.voicecontroller.entity.PushDataEntity;
import com.dravazo.voicecontroller.entity.PushDataResult;
import com.dravazo.voicecontroller.entity.ServiceTimeEntity;
import com.dravazo.voicecontroller.entity.VideoChannelEntity;
import com.dravazo.voicecontroller.entity.VipInfoResultEntity;
import com.dravazo.voicecontroller.exception.ApiException;
import com.dravazo.voicecontroller.subscriber.SubscriberListener;
import com.dravazo.voicecontroller.utils.DateUtils;
import com.dravazo.voicecontroller.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class DetailPresenterImpl implements DamaiDetailContract.DetailCallback {
    private static final String TAG = DetailPresenterImpl.class.getSimpleName();
    /**
     * Target for every instance-method result; it may be null, so each listener checks it when a
     * response arrives rather than when the request is made.
     */
    private DamaiDetailContract.DamaiDetailView view;

    /**
     * Must be called before requests are issued for their results to be shown, because listeners
     * deliver only to a non-null view.
     */
    public void setView(DamaiDetailContract.DamaiDetailView view) {
        this.view = view;
    }

    public DamaiDetailContract.DamaiDetailView getView() {
        return this.view;
    }

    /**
     * Clearing the field does not cancel requests already in flight, since no listener keeps its
     * Disposable; late responses are silently dropped by the null checks.
     */
    public void detachView() {
        this.view = null;
    }

    /**
     * 请求专辑详情
     */
    @Override
    public void showTip(String programsetId) {
        // The type, the package name and the id fill the three path segments in order, so
        // programsetId "123" produces the segments 1, com.dravazo.cloudscreen.vipvideo and 123.
        String url = String.format("http://api.bc.example/api/open/special/video/videoSetDetail-%s-%s-%s.json", TYPE_VIP, VIP_VIDEO_PACKAGE, programsetId);
        // The service takes the listener, the application as context, the URL and a null parameter
        // map; the same call shape is used by every request here except the push.
        VoiceControllerApplication.getInstance().getDomyShowService().getAlbumDetail(new SubscriberListener<ResultEntitys<AlbumEntity>>() {

            // The Disposable is ignored, so this request cannot be cancelled from the presenter.
            @Override
            public void onSubscribe(Disposable d) {

            }

            // Transport or API failures go to the network-error path, which is kept separate from
            // the empty-payload error used in onNext.
            @Override
            public void onError(ApiException apiException) {
                if (view != null) {
                    view.showDamaiDetailsNetError("");
                }
            }

            @Override
            public void onNext(ResultEntitys<AlbumEntity> entitysResultEntitys) {
                // The album is nested as data then result, and a missing level at any depth
                // reports the same empty error.
                if (entitysResultEntitys != null) {
                    if (entitysResultEntitys.getData() != null) {
                        if (entitysResultEntitys.getData().getResult() != null) {
                            if (view != null) {
                                view.showDamaiDetails(entitysResultEntitys.getData().getResult());
                            }
                        } else {
                            if (view != null) {
                                view.showDamaiDetailsError("");
                            }
                        }
                    } else {
                        if (view != null) {
                            view.showDamaiDetailsError("");
                        }
                    }
                } else {
                    if (view != null) {
                        view.showDamaiDetailsError("");
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        }, VoiceControllerApplication.getInstance(), url, null);
    }

    public String sourceId = "0";

    /**
     * 分页请求剧集列表
     *
     * @param albumEntity
     * @param page
     * @param size
     */
    @Override
    public void onAlbumLoaded(AlbumEntity albumEntity, final int page, final int size) {
        // Album id, channel id, stype, page and size fill the path in that order, ending in a
        // fixed version suffix; page 2 with size 20 puts "2" and "20" in the fourth and fifth
        // slots.
        String url = String.format("http://api.bc.example/api/open/special/video/videoList/%s-%s-%s-%s-%s-1.0.json", albumEntity.getProgramsetId(), albumEntity.getChnId(), albumEntity.getStype(), page, size);
        // The response type is three envelopes deep, and the episode list sits in the page content
        // of the innermost result.
        VoiceControllerApplication.getInstance().getDomyShowService().getEpisodeList(new SubscriberListener<ResultEntitys<ResultEntitys<ResultEntitys<List<EpisodeListEntity>>>>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(ApiException apiException) {
                if (view != null) {
                    view.showDamaiVideoListError("");
                }
            }

            @Override
            public void onNext(ResultEntitys<ResultEntitys<ResultEntitys<List<EpisodeListEntity>>>> entitysResultEntitys) {
                if (entitysResultEntitys != null) {
                    if (entitysResultEntitys.getData() != null) {
                        if (entitysResultEntitys.getData().getResult() != null) {
                            // Only a present page-content list reaches the view; a null at any of
                            // the four levels reports the list error instead.
                            if (entitysResultEntitys.getData().getResult().getPageContent() != null) {
                                List<EpisodeListEntity> videos = new ArrayList<>();
                                videos = entitysResultEntitys.getData().getResult().getPageContent();
                                if (videos != null) {
                                    if (view != null) {
                                        view.showDamaiVideoList(videos);
                                    }
                                }
                            } else {
                                if (view != null) {
                                    view.showDamaiVideoListError("");
                                }
                            }
                        } else {
                            if (view != null) {
                                view.showDamaiVideoListError("");
                            }
                        }
                    } else {
                        if (view != null) {
                            view.showDamaiVideoListError("");
                        }
                    }
                } else {
                    if (view != null) {
                        view.showDamaiVideoListError("");
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        }, VoiceControllerApplication.getInstance(), url, null);
    }

    @Override
    public void onWarn(String programId) {

    }

    /**
     * 请求商品信息
     */
    @Override
    public void onNotice(String programId) {
        // The literal 1.0 is a double, so %s formats it as "1.0" in the last path segment after
        // type, package and program id.
        String url = String.format("http://pbs-api.bc.example/api/open/pbsGoods/confirmPbsGoodsContent/%s-%s-%s-%s.json", TYPE_VIP, VIP_VIDEO_PACKAGE, programId, 1.0);
        VoiceControllerApplication.getInstance().getDomyShowService().getProductInfo(new SubscriberListener<ResultEntitys<ProductInfoEntity>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(ApiException apiException) {
                if (view != null) {
                    view.showDamaiProductInfoError("");
                }
            }

            @Override
            public void onNext(ResultEntitys<ProductInfoEntity> productInfoEntityResultEntitys) {
                // Unlike the album and episode responses, this payload is read straight from the
                // top-level result, not from data.
                if (productInfoEntityResultEntitys != null) {
                    if (productInfoEntityResultEntitys.getResult() != null) {
                        if (productInfoEntityResultEntitys.getResult() != null) {
                            // Logs the product entity through its toString before handing it to
                            // the view.
                            Log.d(TAG, "requestCommodityInfoNew=" + productInfoEntityResultEntitys.getResult());
                            if (view != null) {
                                view.showDamaiProductInfo(productInfoEntityResultEntitys.getResult());
                            }
                        } else {
                            if (view != null) {
                                view.showDamaiProductInfoError("");
                            }
                        }
                    }
                } else {
                    if (view != null) {
                        view.showDamaiProductInfoError("");
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        }, VoiceControllerApplication.getInstance(), url, null);
    }

    /**
     * 请求推荐列表
     */
    @Override
    public void onSelectionChanged(String type, final int progresetsetId) {
        // The type string and the numeric id are placed directly as two path segments; the source
        // query parameter is fixed.
        String url = String.format("http://api.live.example/api/recommend/getRecommend/%s/%s.json?source=cctv", type, progresetsetId);
        VoiceControllerApplication.getInstance().getDomyShowService().getDetailRecommendList(new SubscriberListener<ResultEntitys<List<DetailRecommendListEntity>>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(ApiException apiException) {
                if (view != null) {
                    view.showDamaiRecommendError();
                }
            }

            @Override
            public void onNext(ResultEntitys<List<DetailRecommendListEntity>> listResultEntitys) {
                if (listResultEntitys != null) {
                    // The recommendation list is read from the top-level result, with no data
                    // wrapper.
                    if (listResultEntitys.getResult() != null) {
                        if (listResultEntitys.getResult() != null) {
                            List<DetailRecommendListEntity> videosList = new ArrayList<>();
                            videosList = listResultEntitys.getResult();
                            if (videosList != null) {
                                if (view != null) {
                                    view.showDamaiRecommend(videosList);
                                }
                            }
                        }
                    }
                } else {
                    // A null response reaches the view through the no-argument recommendation
                    // error.
                    if (view != null) {
                        view.showDamaiRecommendError();
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        }, VoiceControllerApplication.getInstance(), url, null);
    }

    /**
     * 请求影片鉴权
     */
    @Override
    public void onRequestError(final int epgid, String cibntvid) {
        // A blank id reports the authentication error immediately and sends no request, so the
        // view still always gets a callback for this case.
        if (DateUtils.isBlank(cibntvid)) {
            if (view != null) {
                view.showDamaiAuthenticationError();
            }
            return;
        }
        // The epg id is prefixed before formatting, so epgid 42 becomes the segment "1:42",
        // followed by the id and two fixed segments.
        String url = String.format("http://api.bc.example/api/open/special/goodsOrder/confirmEpg/%s-%s-%s-%s-%s-%s.json", TYPE_VIP, VIP_VIDEO_PACKAGE, "1:" + epgid, cibntvid, "12", "pbs1.0");
        VoiceControllerApplication.getInstance().getDomyShowService().getFilmAuthentication(new SubscriberListener<ResultEntitys<FilmAuthenticationEntity>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(ApiException apiException) {
                if (view != null) {
                    view.showDamaiAuthenticationError();
                }
            }

            @Override
            public void onNext(ResultEntitys<FilmAuthenticationEntity> filmAuthenticationEntityResultEntitys) {
                if (filmAuthenticationEntityResultEntitys != null) {
                    if (filmAuthenticationEntityResultEntitys.getData() != null) {
                        if (filmAuthenticationEntityResultEntitys.getData().getResult() != null) {
                            // The authentication entity comes from data then result, like the
                            // album response.
                            FilmAuthenticationEntity authenticationEntity = filmAuthenticationEntityResultEntitys.getData().getResult();
                            if (authenticationEntity != null) {
                                if (view != null) {
                                    view.showDamaiAuthentication(authenticationEntity);
                                }
                            } else {
                                if (view != null) {
                                    view.showDamaiAuthenticationError();
                                }
                            }
                        } else {
                            if (view != null) {
                                view.showDamaiAuthenticationError();
                            }
                        }
                    } else {
                        if (view != null) {
                            view.showDamaiAuthenticationError();
                        }
                    }
                } else {
                    if (view != null) {
                        view.showDamaiAuthenticationError();
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        }, VoiceControllerApplication.getInstance(), url, null);
    }

    @Override
    public void onEpisodesLoaded(final int type, final List<EpisodeInnerListEntity> episodes) {
        // String.format with no arguments returns the pattern as is, so this request always uses
        // the same fixed URL.
        String url = String.format("http://api.bc.example/api/open/vip/first/getTime.json");
        VoiceControllerApplication.getInstance().getDomyShowService().getServiceTime(new SubscriberListener<ResultEntitys<ServiceTimeEntity>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(ApiException apiException) {
                if (view != null) {
                    // Every failure path for the server time passes the same fixed Chinese retry
                    // message to the view.
                    view.showDamaiServiceTimeError("获取服务器时间失败，请重试！");
                }
            }

            @Override
            public void onNext(ResultEntitys<ServiceTimeEntity> serviceTimeEntityResultEntitys) {
                if (serviceTimeEntityResultEntitys != null) {
                    if (serviceTimeEntityResultEntitys.getData() != null) {
                        ServiceTimeEntity serviceTimeEntity = serviceTimeEntityResultEntitys.getData();
                        if (serviceTimeEntityResultEntitys != null) {
                            Log.d(TAG, "serviceTimeEntity=" + serviceTimeEntity);
                            if (view != null) {
                                // The type and episodes given to onEpisodesLoaded are not used in
                                // the request; they are carried through the listener and handed
                                // back with the server time, so the view can continue with the
                                // same episodes once the time is known.
                                view.showDamaiServiceTime(serviceTimeEntity, type, episodes);
                            }
                        } else {
                            if (view != null) {
                                view.showDamaiServiceTimeError("获取服务器时间失败，请重试！");
                            }
                        }
                    } else {
                        if (view != null) {
                            view.showDamaiServiceTimeError("获取服务器时间失败，请重试！");
                        }
                    }
                } else {
                    if (view != null) {
                        view.showDamaiServiceTimeError("获取服务器时间失败，请重试！");
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        }, VoiceControllerApplication.getInstance(), url, null);
    }

    /**
     * 请求用户VIP信息
     */
    @Override
    public void onFailed(String cibn) {
        // Missing user id short-circuits to the VIP error without any network call.
        if (DateUtils.isBlank(cibn)) {
            if (view != null) {
                view.showDamaiUserVipError("");
            }
            return;
        }
        // Only the user id and TYPE_VIP are used here; the package name is not part of this URL.
        final String url = String.format("http://api.bc.example/api/open/special/vipUserInfo/getUserInfo/%s-%s.json", cibn, TYPE_VIP);
        VoiceControllerApplication.getInstance().getDomyShowService().getVipUserInfo(new SubscriberListener<ResultEntitys<ResultEntitys<List<VipInfoResultEntity>>>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(ApiException apiException) {
                if (view != null) {
                    view.showDamaiUserVipError("");
                }
            }

            @Override
            public void onNext(ResultEntitys<ResultEntitys<List<VipInfoResultEntity>>> listResultEntitys) {
                if (listResultEntitys != null) {
                    if (listResultEntitys.getData() != null) {
                        if (listResultEntitys.getData().getResult() != null) {
                            if (view != null) {
                                // The inner result is a list of VIP records and is forwarded
                                // whole, even when it is empty.
                                view.showDamaiUserVip(listResultEntitys.getData().getResult());
                            }
                        } else {
                            if (view != null) {
                                view.showDamaiUserVipError("");
                            }
                        }
                    } else {
                        if (view != null) {
                            view.showDamaiUserVipError("");
                        }
                    }
                } else {
                    if (view != null) {
                        view.showDamaiUserVipError("");
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        }, VoiceControllerApplication.getInstance(), url, null);
    }

    @Override
    public void clearAll() {
        // A fixed URL with no arguments; the response tells the view about the current network.
        final String url = String.format("http://api.util.example/api/ip/isGroupUser.json");
        VoiceControllerApplication.getInstance().getDomyShowService().fetchNetInfo(new SubscriberListener<ResultEntitys<NetEntitiy>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(ApiException apiException) {
                if (view != null) {
                    view.showDamaiNetError("");
                }
            }

            @Override
            public void onNext(ResultEntitys<NetEntitiy> netEntitiyResultEntitys) {
                if (netEntitiyResultEntitys != null) {
                    // The network entity is read from the top-level result.
                    if (netEntitiyResultEntitys.getResult() != null) {
                        if (view != null) {
                            view.showDamaiNet(netEntitiyResultEntitys.getResult());
                        }
                    } else {
                        if (view != null) {
                            view.showDamaiNetError("");
                        }
                    }
                } else {
                    if (view != null) {
                        view.showDamaiNetError("");
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        }, VoiceControllerApplication.getInstance(), url, null);
    }

    @Override
    public void saveValue(String programerId, String cid) {
        // The first path segment is the fixed string "mobile" and the second is cid.
        String url = String.format("http://api.launcher.example/launcherapi/firstload/levelMarket/%s/%s/1.0.json", "mobile", cid);
        VoiceControllerApplication.getInstance().getDomyShowService().getPayInfoLevel(new SubscriberListener<ResultEntitys<LevelEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onError(ApiException apiException) {
                if (view != null) {
                    view.showDamaiLevelMarketError("");
                }
            }

            @Override
            public void onNext(ResultEntitys<LevelEntity> resultEntitys) {
                // A single check covers both the envelope and its data, and any null reports the
                // level-market error.
                if (resultEntitys != null && resultEntitys.getData() != null) {
                    if (view != null) {
                        view.showDamaiLevelMarket(resultEntitys.getData());
                    }
                } else {
                    if (view != null) {
                        view.showDamaiLevelMarketError("");
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        }, VoiceControllerApplication.getInstance(), url, null);
    }

    /**
     * Formatted as "1" in every URL that uses it, always as the first segment after the path
     * prefix.
     */
    public static final int TYPE_VIP = 1;
    /**
     * Package name sent as the second segment of the VIP URLs.
     */
    public static final String VIP_VIDEO_PACKAGE = "com.dravazo.cloudscreen.vipvideo";

    /**
     * Static because it needs no view; results go only to the callback passed in, which may be
     * null.
     */
    public static void loadChannelList(final DamaiDetailContract.CountCallback callback) {
        String url = String.format("http://api.bc.example/api/open/special/channel/getChannelList/%s-%s-1.0.json", TYPE_VIP, VIP_VIDEO_PACKAGE);
        VoiceControllerApplication.getInstance().getDomyShowService().getVideoChannelList(new SubscriberListener<ResultEntitys<VideoChannelEntity>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(ApiException apiException) {
                if (callback != null) {
                    callback.onEmpty();
                }
            }

            @Override
            public void onNext(ResultEntitys<VideoChannelEntity> integerResultEntitysResultEntitys) {
                // The data's result is taken as a raw List, so each element is cast to
                // VideoChannelEntity when read below; a missing envelope or data yields null here.
                List educationChannelEntities = (integerResultEntitysResultEntitys != null && integerResultEntitysResultEntitys.getData() != null) ? integerResultEntitysResultEntitys.getData().getResult() : null;

                // Maps channel id to the show type that ShowTypeManager resolves for that channel.
                HashMap<Integer, Integer> descriptors = new HashMap<Integer, Integer>();
                if (educationChannelEntities != null) {
                    Log.d(TAG, "educationChannelEntitys=" + educationChannelEntities.toString());
                    for (int i = 0; i < educationChannelEntities.size(); i++) {
                        final VideoChannelEntity entity = (VideoChannelEntity) educationChannelEntities.get(i);
                        // The show type is derived from the whole entity, not just its id.
                        int showType = ShowTypeManager.resolveShowType(entity);
                        // HashMap.put replaces earlier values, so if two channels share id 5 only
                        // the show type of the later one stays.
                        descriptors.put(entity.getId() /*channel id*/, showType);
                    }
                    // A present but empty list still reaches onCountsLoaded, with an empty map,
                    // not onEmpty.
                    if (callback != null) {
                        callback.onCountsLoaded(descriptors);
                    }
                } else {
                    // Null data and request errors both end in onEmpty, so the caller cannot tell
                    // them apart.
                    if (callback != null) {
                        callback.onEmpty();
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        }, VoiceControllerApplication.getInstance(), url, null);
    }

    @Override
    public void onParamsReady(LinkedHashMap<String, Object> requstParams) {
        // Unlike the other requests, the caller's parameter map is sent with the request and the
        // reply is a PushDataResult rather than a ResultEntitys envelope.
        VoiceControllerApplication.getInstance().getDomyShowService().pushData(new SubscriberListener<PushDataResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(ApiException apiException) {
                if (view != null) {
                    // The error text comes straight from the exception's message field.
                    view.showPushDataError(apiException.message);
                }
            }

            @Override
            public void onNext(PushDataResult pushDataResult) {
                if (pushDataResult != null) {
                    PushDataEntity pushDataEntity = pushDataResult.getResult();
                    if (pushDataEntity != null) {
                        LogUtils.log("requestPush " + pushDataEntity.toString());
                        String code = pushDataEntity.getCode();
                        String message = pushDataEntity.getMessage();
                        // Success is a substring match, so "SUCCESS" and any longer code
                        // containing it both count; a null code falls to the error branch with the
                        // server message, which may itself be null.
                        if (code != null && code.contains("SUCCESS")) {
                            if (view != null) {
                                view.showPushData(pushDataEntity);
                            }
                        } else {
                            if (view != null) {
                                view.showPushDataError(message);
                            }
                        }
                    } else {
                        // A missing entity or response sends a fixed Chinese data-error message.
                        if (view != null) {
                            view.showPushDataError("数据异常");
                        }
                    }
                } else {
                    if (view != null) {
                        view.showPushDataError("数据异常");
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        }, VoiceControllerApplication.getInstance(), "http://mesgc.api.example/fm/pushData.json", requstParams);
    }
}
