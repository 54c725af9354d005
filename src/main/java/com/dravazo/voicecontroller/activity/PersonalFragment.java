/*
 * Shows the account tab and refreshes it on every resume and whenever the fragment is unhidden.
 * The refresh reads the cached user from LoginRepository. With no user, it shows the logged-out
 * view. With a user, it first requests a flag list that decides which of two VIP types (1 and 2)
 * to offer, then requests expiration dates to fill in each VIP row. The flags and VIP names sit in
 * fields shared by the callbacks of these two requests. The fragment also shows the update count,
 * the cache size and the version, and routes row clicks to other screens, cache clearing, the
 * update check and logout.
 */
package com.dravazo.voicecontroller.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.livePay.LivePackageFragmentActivity;
import com.dravazo.voicecontroller.activity.livePay.utils.PayConstants;
import com.dravazo.voicecontroller.activity.livePay.source.GoodsDataSourceProxy;
import com.dravazo.voicecontroller.activity.livePay.source.dummy.GoodsListDataSource;
import com.dravazo.voicecontroller.activity.livePay.source.entity.ExpirationEntity;
import com.dravazo.voicecontroller.activity.livePay.source.remote.RemoteGoodsDataSource;
import com.dravazo.voicecontroller.api.AppService;
import com.dravazo.voicecontroller.contract.EmptyContract;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.data.UserResultBean;
import com.dravazo.voicecontroller.data.login2.LoginRepository;
import com.dravazo.voicecontroller.data.user.UserResultStore;
import com.dravazo.voicecontroller.data.login.PassportClient;
import com.dravazo.voicecontroller.entity.ApiResult;
import com.dravazo.voicecontroller.entity.IsShowVipEntity;
import com.dravazo.voicecontroller.exception.ApiException;
import com.dravazo.voicecontroller.fragment.BaseFragment;
import com.dravazo.voicecontroller.presenter.VipPresenter;
import com.dravazo.voicecontroller.subscriber.SubscriberListener;
import com.dravazo.voicecontroller.utils.AppContext;
import com.dravazo.voicecontroller.utils.CacheUtils;
import com.dravazo.voicecontroller.utils.DateUtils;
import com.dravazo.voicecontroller.utils.DeviceInfoUtils;
import com.dravazo.voicecontroller.utils.DialogUtils;
import com.dravazo.voicecontroller.utils.PreferenceStore;
import com.dravazo.voicecontroller.utils.ToastUtils;
import com.dravazo.voicecontroller.utils.UiUtils;
import com.dravazo.voicecontroller.view.UserInfoView;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * EmptyContract.EmptyView lets the fragment be passed as the view to VipPresenter.
 */
public class PersonalFragment extends BaseFragment implements View.OnClickListener, EmptyContract.EmptyView {
    private AutoRelativeLayout authorizationLayout;
    private AutoRelativeLayout loginInfoLayout;
    private AutoRelativeLayout connectLayout;
    private AutoRelativeLayout recoLayout;
    private AutoRelativeLayout cleanLayout;
    private AutoRelativeLayout versionLayout;
    private AutoRelativeLayout ticklLayout;
    private AutoRelativeLayout appManagerLayout;
    private TextView quitButton;
    private AutoRelativeLayout agreeLayout;
    private AutoRelativeLayout buyRecoLayout;
    private TextView cleanTextView;
    private TextView versionTextView;
    /**
     * Holds the last text read from CacheUtils.getCacheSize, updated on each refresh and after a
     * clear.
     */
    private String cacheSize;
    private TextView updateTipView;
    /**
     * Created once in onActivityCreated and handed to DialogUtils on each clean click; onDestroy
     * dismisses it.
     */
    private AlertDialog clearCacheDialog;

    /**
     * Only REQUEST_AUTHORIZATION is checked in onActivityResult. After login, the new state is
     * picked up by onResume when this fragment comes back.
     */
    private static final int REQUEST_AUTHORIZATION = 10;
    private static final int REQUEST_LOGIN = 11;

    private UserInfoView userInfoView;

    /**
     * Stays null until onActivityCreated, so each use is guarded by a null check.
     */
    private LoginRepository userManager;

    private VipPresenter presenter;

    /**
     * These say whether VIP type 1 and type 2 are offered. A server entry with flag "1" turns its
     * type off. Both reset to true when the flag query fails, returns null or returns an empty
     * list.
     */
    private boolean showQiyiVip = true;
    private boolean showLiveVip = true;

    /**
     * These display names come from the flag query and are passed to the expiration rows. They are
     * set to empty when the query gives no entries or fails.
     */
    private String qiyiVipName;
    private String liveVipName;

    public static PersonalFragment newInstance() {
        return new PersonalFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_personal, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here rather than in onCreateView because it needs the activity. The same instance
        // serves every cache-clear confirmation.
        clearCacheDialog = new AlertDialog.Builder(getActivity()).create();
        // Both VIP rows open the same package screen with the same source extra.
        userInfoView.setOnVipItemListener(new UserInfoView.OnVipItemListener() {
            @Override
            public void onDamaiVipClick() {
                Log.i(TAG, "onDamaiVipItemClick");
                //购买会员
                Intent intent = new Intent(getActivity(), LivePackageFragmentActivity.class);
                intent.putExtra("source", PayConstants.TYPE_SECOND);
                startActivity(intent);
            }

            @Override
            public void onLiveVipClick() {
                Log.i(TAG, "onLiveVipItemClick");
                //购买会员
                Intent intent = new Intent(getActivity(), LivePackageFragmentActivity.class);
                intent.putExtra("source", PayConstants.TYPE_SECOND);
                startActivity(intent);
            }
        });

        GoodsDataSourceProxy dataSource = GoodsDataSourceProxy.getInstance(RemoteGoodsDataSource.getInstance(), GoodsListDataSource.getInstance());
        // The repository below is assigned only in this method, after which refreshUserState and
        // the click paths can act.
        presenter = new VipPresenter(dataSource, this);
        //获取用户管理类的实例
        userManager = LoginRepository.getInstance(
                PassportClient.getInstance(),
                UserResultStore.getInstance(AppContext.getContext()));
    }

    /**
     * Hiding and showing a fragment does not call onResume, so this refreshes the info when the
     * tab becomes visible again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(TAG, "onHiddenChanged: hidden = " + hidden);
        if (!hidden) {
            refreshPersonalInfo();
        }
    }

    private void initViews(View view) {
        authorizationLayout = (AutoRelativeLayout) view.findViewById(R.id.personal_authorization_info);
        loginInfoLayout = (AutoRelativeLayout) view.findViewById(R.id.personal_login_info);
        connectLayout = (AutoRelativeLayout) view.findViewById(R.id.personal_connect1);
        recoLayout = (AutoRelativeLayout) view.findViewById(R.id.personal_reco1);
        cleanLayout = (AutoRelativeLayout) view.findViewById(R.id.personal_clean1);
        versionLayout = (AutoRelativeLayout) view.findViewById(R.id.personal_version1);
        ticklLayout = (AutoRelativeLayout) view.findViewById(R.id.personal_tickl1);
        agreeLayout = (AutoRelativeLayout) view.findViewById(R.id.personal_agree1);
        buyRecoLayout = (AutoRelativeLayout) view.findViewById(R.id.personal_buy_reco1);
        quitButton = (TextView) view.findViewById(R.id.personal_quit);
        userInfoView = (UserInfoView) view.findViewById(R.id.userinfo);
        appManagerLayout = (AutoRelativeLayout) view.findViewById(R.id.personal_app_manager);
        updateTipView = (TextView) view.findViewById(R.id.personal_tv_update_tip);

        buyRecoLayout.setOnClickListener(this);
        agreeLayout.setOnClickListener(this);
        loginInfoLayout.setOnClickListener(this);
        authorizationLayout.setOnClickListener(this);
        connectLayout.setOnClickListener(this);
        recoLayout.setOnClickListener(this);
        cleanLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        ticklLayout.setOnClickListener(this);
        appManagerLayout.setOnClickListener(this);
        quitButton.setOnClickListener(this);

        cleanTextView = (TextView) view.findViewById(R.id.personal_clean4);
        versionTextView = (TextView) view.findViewById(R.id.personal_version4);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshPersonalInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: resultCode = " + resultCode);
        Log.d(TAG, "onActivityResult: requestCode = " + requestCode);
        // Only result code 2 from the authorization screen reloads expirations. It also needs the
        // stored auth user id to be non-empty and not "0".
        if (requestCode == REQUEST_AUTHORIZATION && resultCode == 2) {
            String userId = PreferenceStore.getDefault().getString("auth_user_id");
            if (!TextUtils.isEmpty(userId) && !"0".equals(userId)) {
                loadVipExpiration();
            }
        }
    }

    /**
     * A cached user shows the authorization and purchase rows and starts the flag query, which
     * draws the user when it answers. No cached user hides those rows and the quit button and
     * shows the logged-out view.
     */
    private void refreshUserState() {
        if (userManager != null) {
            //获取用户信息
            UserResultBean userResultBean = userManager.getCachedUser();
            if (userResultBean != null) {
                Log.i(TAG, "userResultBean " + userResultBean.getId() + " boxid " + userResultBean.getUserId());
                authorizationLayout.setVisibility(View.VISIBLE);
                buyRecoLayout.setVisibility(View.VISIBLE);
                loadVipFlags(userResultBean);
            } else {
                authorizationLayout.setVisibility(View.GONE);
                buyRecoLayout.setVisibility(View.GONE);
                if (quitButton != null) {
                    quitButton.setVisibility(View.GONE);
                }
                showLoggedOut();
            }
        }
    }

    /**
     * Entries are handled in list order, so for a repeated type the last entry wins. A type
     * missing from a non-empty list keeps the value left by the previous query, because the fields
     * are not reset before the loop. Example: entries type 1 with flag "1" and type 2 with flag
     * "0" set showQiyiVip false and showLiveVip true. That leads to showUser(user, false, true).
     */
    private void loadVipFlags(final UserResultBean user) {
        VoiceControllerApplication.getInstance().getDomyShowService().queryShowVipButtonFlag(new SubscriberListener<ApiResult<List<IsShowVipEntity>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ApiResult<List<IsShowVipEntity>> result) {
                // A null result falls back to offering both types with empty names, the same as
                // onError.
                if (result == null) {
                    showQiyiVip = true;
                    showLiveVip = true;
                    qiyiVipName = "";
                    liveVipName = "";
                    showUser(user, true, true);
                } else {
                    Log.v(TAG, result.toString());
                    List<IsShowVipEntity> list = result.getData();
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            IsShowVipEntity entity = list.get(i);
                            // Any flag value other than "1" goes to the else branch and turns the
                            // type back on.
                            if (entity != null && entity.getFlag() != null && entity.getFlag().equals("1")) {
                                if (entity.getVipType() == 1) {
                                    showQiyiVip = false;
                                    qiyiVipName = entity.getVipName();
                                }
                                if (entity.getVipType() == 2) {
                                    showLiveVip = false;
                                    liveVipName = entity.getVipName();
                                }
                            } else {
                                if (entity.getVipType() == 1) {
                                    showQiyiVip = true;
                                    qiyiVipName = entity.getVipName();
                                }
                                if (entity.getVipType() == 2) {
                                    showLiveVip = true;
                                    liveVipName = entity.getVipName();
                                }
                            }
                        }
                    } else {
                        showQiyiVip = true;
                        showLiveVip = true;
                        qiyiVipName = "";
                        liveVipName = "";
                    }
                    // When both types are hidden, only the login state and phone are drawn and no
                    // expiration request is made. Otherwise showUser also loads expirations.
                    if (showQiyiVip == false && showLiveVip == false) {
                        showUserWithoutVip(user);
                    } else {
                        showUser(user, showQiyiVip, showLiveVip);
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                showQiyiVip = true;
                showLiveVip = true;
                qiyiVipName = "";
                liveVipName = "";
                showUser(user, true, true);
            }

            @Override
            public void onComplete() {
            }
        }, "http://vipservice.example/config/queryShowVipButtonFlag");
    }

    /**
     * Draws the logged-in state with both VIP states false and shows the quit button, without any
     * expiration request.
     */
    private void showUserWithoutVip(UserResultBean user) {
        //有数据，展示用户信息
        boolean[] vipStates= new boolean[2];
        vipStates[0]=false;
        vipStates[1]=false;
        userInfoView.updateLoginState(true, vipStates);
        userInfoView.setUserPhone(user);
        if (quitButton != null) {
            quitButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * vipStates carries the show flags in the order loadVipFlags passes them, type 1 then type 2.
     * The expiration request fills in dates after binding.
     */
    private void showUser(UserResultBean user,boolean ... vipStates){
            //有数据，展示用户信息
            bindUserInfo(user,vipStates);
            loadVipExpiration();
    }


    /**
     * 刷新用户信息
     */
    private void refreshPersonalInfo() {
        // The user state comes first. The update tip, cache size and version lines below do not
        // depend on it.
        refreshUserState();
        // 刷新更新提示
        int count = AppService.getInstance().getUpdateCount();
        // A count of zero hides the tip. Otherwise the count fills the placeholder in upate_tip,
        // so 3 produces the tip text with 3 in it.
        if (count == 0) {
            updateTipView.setVisibility(View.GONE);
        } else {
            updateTipView.setVisibility(View.VISIBLE);
            updateTipView.setText(String.format(UiUtils.getString2(R.string.upate_tip), count));
        }

        // 缓存
        try {
            cacheSize = CacheUtils.getCacheSize(getActivity());
            cleanTextView.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 版本号
        versionTextView.setText(DeviceInfoUtils.getVersionName(getActivity()));
    }


    /**
     * 绑定用户信息
     *
     * @param userResultBean 用户信息
     */
    private void bindUserInfo(UserResultBean userResultBean,boolean ... vipStates) {
        // The null checks let this run even when the views are not bound; vipStates is passed
        // through unchanged.
        if (quitButton != null) {
            quitButton.setVisibility(View.VISIBLE);
        }
        if(userInfoView!=null){
            userInfoView.updateLoginState(true, vipStates);
            userInfoView.setUserPhone(userResultBean);
        }
    }

    /**
     * 显示登录请求
     */
    private void showLoggedOut() {
        if (quitButton != null) {
            quitButton.setVisibility(View.GONE);
        }
        // The logged-out state is drawn with a single true as the VIP state argument.
        userInfoView.updateLoginState(false, true);
    }

    @Override
    public void onClick(View view) {
        final Intent intent;
        switch (view.getId()) {
            case R.id.personal_reco1:
                intent = new Intent(getActivity(), HistoryVideoActivity.class);
                startActivity(intent);
                break;
            case R.id.personal_clean1:
                // On confirm, the cache is cleared and its size is read again so the row shows the
                // new value. Cancel and back do nothing.
                DialogUtils.showExitDialog(clearCacheDialog,VoiceControllerApplication.getInstance(), "", new DialogUtils.DialogActionListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm(String text) {
                        CacheUtils.clearCache(getActivity());
                        ToastUtils.showShortToast("缓存已清除");

                        // 显示缓存
                        try {
                            cacheSize = CacheUtils.getCacheSize(getActivity());
                            cleanTextView.setText(cacheSize);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onBack() {

                    }
                }, "清空", "取消", "确认清空所有缓存数据吗?");
                break;
            case R.id.personal_version1:
                checkUpdate();
                break;
            case R.id.personal_tickl1:
                intent = new Intent(getActivity(), TicklActivity.class);
                startActivity(intent);
                break;
            case R.id.personal_connect1:
                intent = new Intent(getActivity(), CollectionActivity.class);
                startActivity(intent);
                break;
            case R.id.personal_quit:
                // Two stored preferences are reset before logout. refreshUserState then redraws
                // the rows from whatever user the repository caches afterwards.
                PreferenceStore.getDefault().putBoolean2("move_is_chang_cheng_mombile", false);
                PreferenceStore.getDefault().putString2("move_mobile_number", "");
                if (userManager != null) {
                    userManager.logout();
                    //刷新状态
                    refreshUserState();
                }
                break;
            case R.id.personal_buy_reco1:
                Log.i("startActivity", "startActivity1");
                // Purchase records open only with a cached user, passed as the userResultBean
                // extra. Without one the click does nothing.
                if (userManager != null) {
                    UserResultBean userResultBean = userManager.getCachedUser();
                    if (userResultBean != null) {
                        intent = new Intent(getActivity(), PurchaseRecordsActivity.class);
                        intent.putExtra("userResultBean", userResultBean);
                        startActivity(intent);
                        Log.i("startActivity", "startActivity2");
                    }
                }
                break;
            case R.id.personal_agree1:
                startActivity(new Intent(getActivity(), PrivacyPolicyActivity.class));
                break;
            case R.id.personal_authorization_info:
                intent = new Intent(getActivity(), DeviceAuthManagementActivity.class);
                // The result comes back to onActivityResult, which may reload the VIP expirations.
                startActivityForResult(intent,REQUEST_AUTHORIZATION);
                break;
            case R.id.personal_app_manager:
                startActivity(new Intent(getActivity(), ApplicationManagementActivity.class));
                break;
            case R.id.personal_login_info:
                // The login screen opens only when no user is cached; for a logged-in user this
                // row does nothing.
                if (userManager != null) {
                    //获取用户信息
                    UserResultBean userResultBean = userManager.getCachedUser();
                    if (userResultBean == null) {
                        // 登录
                        intent = new Intent(getActivity(), LoginActivity.class);
                        startActivityForResult(intent,REQUEST_LOGIN);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 检测更新
     */
    private void checkUpdate() {
        HomeFragment.checkVersion(getActivity(), null);
    }


    /**
     * Also called from onActivityResult, so it reads the cached user itself and returns early
     * without one. The user's phone and id go into the query string. A VIP row is marked active
     * with its date only when the date is non-empty and DateUtils.isFutureDate accepts it.
     * Otherwise, and on error, the row is marked inactive with a null date. Either way it keeps
     * the name from the last flag query.
     */
    public void loadVipExpiration() {
        if (userManager != null) {
            //获取用户信息
            UserResultBean userResultBean = userManager.getCachedUser();
            if (userResultBean == null) {
                return;
            }
            String url = String.format("http://vipservice.example/api/vip/expiration/get.json?phone_number=%s&user_id=%s",
                    userResultBean.getUserPhone(), userResultBean.getId());
            VoiceControllerApplication.getInstance().getDomyShowService().getVipExpiration(new SubscriberListener<ApiResult<ExpirationEntity>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ApiResult<ExpirationEntity> result) {
                // A null result, null data or an unbound userInfoView leaves both rows as they
                // were.
                if (result!=null&&result.getData()!=null&&userInfoView!=null) {
                        ExpirationEntity entityData=result.getData();
                        if(entityData!=null) {
                            String liveExpiration = entityData.getLiveExpiration();
                            if (!TextUtils.isEmpty(liveExpiration) && DateUtils.isFutureDate(liveExpiration)) {
                                userInfoView.setLiveVipState(true, liveExpiration,liveVipName);
                            } else {
                                userInfoView.setLiveVipState(false, null,liveVipName);
                            }
                            String qiyiExpiration = entityData.getQiyiExpiration();
                            if (!TextUtils.isEmpty(qiyiExpiration) && DateUtils.isFutureDate(qiyiExpiration)) {
                                userInfoView.setDamaiVipState(true, qiyiExpiration,qiyiVipName);
                            } else {
                                userInfoView.setDamaiVipState(false, null,qiyiVipName);
                            }
                        }else{
                            userInfoView.setLiveVipState(false, null,liveVipName);
                            userInfoView.setDamaiVipState(false, null,qiyiVipName);
                        }
                    }
                }

                @Override
                public void onError(ApiException e) {
                    // On error, both rows are marked inactive with a null date.
                    userInfoView.setLiveVipState(false, null,liveVipName);
                    userInfoView.setDamaiVipState(false, null,qiyiVipName);
                }

                @Override
                public void onComplete() {
                }
            }, VoiceControllerApplication.getInstance(), url);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a confirmation that may still be showing and drops the reference together with
        // the fragment.
        if(clearCacheDialog!=null){
            clearCacheDialog.dismiss();
            clearCacheDialog.cancel();
            clearCacheDialog= null;
        }
    }
}
