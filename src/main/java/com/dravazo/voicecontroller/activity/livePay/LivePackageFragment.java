/*
 * The VIP store: the goods (LivePayTypeAdapter), the prices of the chosen goods
 * (LivePayPriceAdapter), the logged-in user's expiry dates, and "buy", which creates an order for the
 * chosen price, requests its payment (PayDataSource) and checks the order, again when the user comes
 * back to the store: a paid order opens PaySuccessActivity, an unpaid one is reported as such. Shown
 * as tab 2 of TabActivity and inside LivePackageFragmentActivity.
 */
package com.dravazo.voicecontroller.activity.livePay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.LoginActivity;
import com.dravazo.voicecontroller.activity.livePay.source.GoodsDataSource;
import com.dravazo.voicecontroller.activity.livePay.source.GoodsDataSourceProxy;
import com.dravazo.voicecontroller.activity.livePay.source.PayDataSource;
import com.dravazo.voicecontroller.activity.livePay.source.PayDataSourceProxy;
import com.dravazo.voicecontroller.activity.livePay.source.dummy.NoopPayDataSource;
import com.dravazo.voicecontroller.activity.livePay.source.entity.CheckOrderResultEntity;
import com.dravazo.voicecontroller.activity.livePay.source.entity.PayEntranceEntity;
import com.dravazo.voicecontroller.activity.livePay.source.remote.DefaultPayDataSource;
import com.dravazo.voicecontroller.activity.livePay.source.dummy.GoodsListDataSource;
import com.dravazo.voicecontroller.activity.livePay.source.entity.ExpirationEntity;
import com.dravazo.voicecontroller.activity.livePay.source.remote.RemoteGoodsDataSource;
import com.dravazo.voicecontroller.api.ApiConstant;
import com.dravazo.voicecontroller.activity.livePay.utils.PayConstants;
import com.dravazo.voicecontroller.api.ApiService;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.data.UserResultBean;
import com.dravazo.voicecontroller.data.login.PassportClient;
import com.dravazo.voicecontroller.data.login2.LoginRepository;
import com.dravazo.voicecontroller.data.user.UserResultStore;
import com.dravazo.voicecontroller.entity.ApiResult;
import com.dravazo.voicecontroller.entity.VipGoodsListEntity;
import com.dravazo.voicecontroller.entity.VipGoodsPriceEntity;
import com.dravazo.voicecontroller.exception.ApiException;
import com.dravazo.voicecontroller.fragment.BaseFragment;
import com.dravazo.voicecontroller.subscriber.BaseSubscriber;
import com.dravazo.voicecontroller.subscriber.SubscriberListener;
import com.dravazo.voicecontroller.utils.AppContext;
import com.dravazo.voicecontroller.utils.DateUtils;
import com.dravazo.voicecontroller.utils.LogUtils;
import com.dravazo.voicecontroller.utils.ToastUtils;

import java.util.List;

import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

/**
 * Handles clicks for back, agreement and buy itself. Screen state is held in the selected and
 * pending fields below, and network replies change them only after checking isAdded().
 */
public class LivePackageFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle key that newInstance writes and onCreate reads.
     */
    private static final String ARG_SOURCE = "source";
    /**
     * onActivityResult reloads the expiry dates only for this request code together with
     * RESULT_OK.
     */
    private static final int REQUEST_LOGIN = 1001;
    /** Payment channel sent with an order (WeChat pay). */
    private static final int PAYMENT_CHANNEL = 1;

    /**
     * Kept as TYPE_SECOND when the argument is absent, and passed to PaySuccessActivity as the
     * "source" extra.
     */
    private String source = PayConstants.TYPE_SECOND;

    /**
     * Shows either the not-logged-in text or two lines: live expiry first, then qiyi expiry.
     */
    private TextView expirationView;
    /**
     * Reports a failed order or an unpaid order, and is cleared once an order is seen paid.
     */
    private TextView stateView;
    private RecyclerView typeRecyclerView;
    private RecyclerView priceRecyclerView;

    /**
     * Assigned in onCreate, before onActivityCreated starts any load that uses it.
     */
    private GoodsDataSource goodsDataSource;
    private PayDataSource payDataSource;
    private LoginRepository userManager;

    /**
     * Changes only when a row with a different goods_id is reported. loadPrices compares it by
     * reference to drop stale price replies.
     */
    private VipGoodsListEntity selectedGoods;
    /**
     * Reset to null whenever prices start loading, so buy() refuses until a price row of the
     * current goods is picked.
     */
    private VipGoodsPriceEntity selectedPrice;

    /** The order whose payment was requested and not yet seen paid, with what it buys. */
    private String pendingTradeNo;
    /**
     * Read by requestPayment for the product id and by checkOrder for the check request. Unlike
     * pendingTradeNo, these fields are not cleared after payment.
     */
    private PayEntranceEntity pendingEntrance;
    private VipGoodsListEntity pendingGoods;
    private VipGoodsPriceEntity pendingPrice;

    /**
     * The source goes into the arguments bundle, which Android keeps when it re-creates the
     * fragment.
     */
    public static LivePackageFragment newInstance(String source) {
        LivePackageFragment fragment = new LivePackageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SOURCE, source);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing bundle or a null value under the key keeps the default.
        if (getArguments() != null && getArguments().getString(ARG_SOURCE) != null) {
            source = getArguments().getString(ARG_SOURCE);
        }
        // The fragment talks only to the proxy, which is given a remote source and a list source.
        goodsDataSource = GoodsDataSourceProxy.getInstance(RemoteGoodsDataSource.getInstance(), GoodsListDataSource.getInstance());
        payDataSource = PayDataSourceProxy.getInstance(DefaultPayDataSource.getInstance(), new NoopPayDataSource());
        // getCachedUser on this repository decides the logged-in state in loadExpiration and buy.
        userManager = LoginRepository.getInstance(
                PassportClient.getInstance(),
                UserResultStore.getInstance(AppContext.getContext()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_package, container, false);
        expirationView = (TextView) view.findViewById(R.id.live_package_expiration);
        stateView = (TextView) view.findViewById(R.id.live_package_state);
        typeRecyclerView = (RecyclerView) view.findViewById(R.id.live_package_type_rv);
        priceRecyclerView = (RecyclerView) view.findViewById(R.id.live_package_price_rv);
        // Goods scroll sideways in one row; prices stack vertically.
        typeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        priceRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        ImageView backButton = (ImageView) view.findViewById(R.id.live_package_back);
        // Inside its own screen the store can be left with the back arrow; as a tab it cannot.
        if (getActivity() instanceof LivePackageFragmentActivity) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(this);
        }
        view.findViewById(R.id.live_package_agreement).setOnClickListener(this);
        ((Button) view.findViewById(R.id.live_package_buy)).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views these loaders write to already exist.
        loadGoods();
        loadExpiration();
    }

    /** Back from paying (or from anywhere else): the pending order is checked again. */
    @Override
    public void onResume() {
        super.onResume();
        // A freshly created fragment has no pending order, and a paid order clears pendingTradeNo,
        // so the check repeats only while an order is unpaid.
        if (pendingTradeNo != null) {
            checkOrder();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.live_package_back:
                // Reachable only inside LivePackageFragmentActivity, the one case where the back
                // arrow gets this listener.
                getActivity().onBackPressed();
                break;
            case R.id.live_package_agreement:
                Intent intent = new Intent(getActivity(), ServiceAgreementActivity.class);
                // belong_to_renewal equal to 1 gives "continuous"; any other value, or no chosen
                // price, gives "charging".
                intent.putExtra("type", selectedPrice != null && selectedPrice.getBelong_to_renewal() == 1
                        ? "continuous" : "charging");
                startActivity(intent);
                break;
            case R.id.live_package_buy:
                buy();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled login leaves the expiry text as it was.
        if (requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK) {
            loadExpiration();
        }
    }

    private void loadGoods() {
        goodsDataSource.getGoodsList(new SubscriberListener<ApiResult<List<VipGoodsListEntity>>>() {
            @Override
            public void onNext(ApiResult<List<VipGoodsListEntity>> result) {
                // Drops replies that arrive after the fragment was detached, when its views and
                // getString can no longer be used.
                if (result == null || result.getData() == null || !isAdded()) {
                    return;
                }
                // Each successful reply replaces the previous adapter with a new one.
                LivePayTypeAdapter typeAdapter = new LivePayTypeAdapter(result.getData());
                // The adapter reports the selected row on every bind of it, so only a change of
                // goods reloads the prices.
                typeAdapter.setOnItemClickListener(new LivePayTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, VipGoodsListEntity item) {
                        // Example: with goods 3 selected, a re-bind reporting goods 3 does
                        // nothing, while tapping goods 5 selects it and loads its prices.
                        if (selectedGoods == null || selectedGoods.getGoods_id() != item.getGoods_id()) {
                            selectedGoods = item;
                            loadPrices(item);
                        }
                    }
                });
                typeRecyclerView.setAdapter(typeAdapter);
            }

            @Override
            public void onError(ApiException e) {
                // On failure the goods row keeps whatever adapter it had, and the user sees
                // nothing.
                LogUtils.log(TAG, "getGoodsList onError: " + e.message);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        });
    }

    private void loadPrices(final VipGoodsListEntity goods) {
        // Cleared before the request, so a price of the previous goods cannot be bought under the
        // new goods.
        selectedPrice = null;
        // The goods id is formatted into VIP_PRICE_LIST_URL to address that goods' price list.
        String url = String.format(ApiService.VIP_PRICE_LIST_URL, goods.getGoods_id());
        VoiceControllerApplication.getInstance().getDomyShowService().getVipGoodsPrice(new SubscriberListener<ApiResult<List<VipGoodsPriceEntity>>>() {
            @Override
            public void onNext(ApiResult<List<VipGoodsPriceEntity>> result) {
                // The reference check drops a reply for goods the user has since left, so quick
                // switching shows only the last goods' prices.
                if (result == null || result.getData() == null || !isAdded() || selectedGoods != goods) {
                    return;
                }
                // This adapter's listener is the only place selectedPrice is set.
                LivePayPriceAdapter priceAdapter = new LivePayPriceAdapter(getContext(), result.getData());
                priceAdapter.setOnItemClickListener(new LivePayPriceAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, VipGoodsPriceEntity item) {
                        selectedPrice = item;
                    }
                });
                priceRecyclerView.setAdapter(priceAdapter);
            }

            @Override
            public void onError(ApiException e) {
                // On failure the old price list stays, but selectedPrice was already cleared, so
                // buy asks for a price.
                LogUtils.log(TAG, "getVipGoodsPrice onError: " + e.message);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        }, getContext(), url);
    }

    /**
     * Shows the live and video VIP expiry dates of the logged-in user; a date in the past or none
     * shows "not a member".
     */
    private void loadExpiration() {
        // Reads only the cached user, so a login made elsewhere appears here only when this method
        // runs again.
        UserResultBean user = userManager.getCachedUser();
        if (user == null) {
            expirationView.setText(R.string.live_package_not_logged_in);
            return;
        }
        goodsDataSource.getExpiration(user.getUserPhone(), user.getId().intValue(), new SubscriberListener<ApiResult<ExpirationEntity>>() {
            @Override
            public void onNext(ApiResult<ExpirationEntity> result) {
                if (!isAdded()) {
                    return;
                }
                // A null result or null data counts as no membership, so both lines say not a
                // member instead of staying blank.
                ExpirationEntity entity = result == null ? null : result.getData();
                String live = entity == null ? null : entity.getLiveExpiration();
                String qiyi = entity == null ? null : entity.getQiyiExpiration();
                expirationView.setText(getString(R.string.live_package_live_expiration, expiryText(live))
                        + "\n" + getString(R.string.live_package_qiyi_expiration, expiryText(qiyi)));
            }

            @Override
            public void onError(ApiException e) {
                // On failure the previous text stays.
                LogUtils.log(TAG, "getExpiration onError: " + e.message);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        });
    }

    private String expiryText(String expiration) {
        // Null or empty gives the no-VIP text, and so does a date that DateUtils.isFutureDate
        // rejects.
        if (!TextUtils.isEmpty(expiration) && DateUtils.isFutureDate(expiration)) {
            return expiration;
        }
        return getString(R.string.live_package_no_vip);
    }

    /**
     * Logged out: opens the login screen. Logged in: creates an order for the chosen price; the
     * reply is the order's trade number, which is then checked.
     */
    private void buy() {
        // Final so the reply builds the order details from the user seen at tap time.
        final UserResultBean user = userManager.getCachedUser();
        if (user == null) {
            // The purchase does not continue after login; the user taps buy again, while
            // onActivityResult refreshes the expiry dates.
            startActivityForResult(new Intent(getActivity(), LoginActivity.class), REQUEST_LOGIN);
            return;
        }
        if (selectedGoods == null || selectedPrice == null) {
            ToastUtils.getInstance().show(getString(R.string.live_package_choose_price));
            return;
        }
        // The goods and price are copied so that selection changes during the request do not alter
        // what this order records.
        final VipGoodsListEntity goods = selectedGoods;
        final VipGoodsPriceEntity price = selectedPrice;
        // Ids are sent as strings, along with the user's phone, the payment channel and the app's
        // package name.
        goodsDataSource.buyGoods(String.valueOf(goods.getGoods_id()), String.valueOf(price.getPrice_id()),
                user.getUserPhone(), String.valueOf(user.getId()), PAYMENT_CHANNEL, AppContext.getContext().getPackageName(),
                new SubscriberListener<ApiResult<String>>() {
                    @Override
                    public void onNext(ApiResult<String> result) {
                        if (!isAdded()) {
                            return;
                        }
                        // An empty trade number is reported like a network error, as a failed
                        // order.
                        if (result == null || TextUtils.isEmpty(result.getData())) {
                            stateView.setText(R.string.live_package_order_failed);
                            return;
                        }
                        // Collects what the check later sends: the trade number, the phone as
                        // user_uuid, the price id as product id, the goods name, and the present
                        // price in fen.
                        PayEntranceEntity entrance = new PayEntranceEntity();
                        entrance.setOut_trade_no(result.getData());
                        entrance.setUser_uuid(user.getUserPhone());
                        entrance.setProduct_id(String.valueOf(price.getPrice_id()));
                        entrance.setProduct_name(goods.getGoods_name());
                        entrance.setTotal_amount(price.getPresent_fen());
                        // Set before requestPayment, which reads pendingEntrance and
                        // pendingTradeNo. A newer order overwrites an older pending one, so
                        // checkOrder ignores replies for the older one.
                        pendingTradeNo = result.getData();
                        pendingEntrance = entrance;
                        pendingGoods = goods;
                        pendingPrice = price;
                        requestPayment();
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (isAdded()) {
                            stateView.setText(R.string.live_package_order_failed);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    /**
     * Asks the pay centre for the pending order's payment (its pay page); then the order is checked.
     */
    private void requestPayment() {
        // Sends the price id, the trade number and the pay page URL.
        payDataSource.requestPaymentWithId(getContext(), pendingEntrance.getProduct_id(), pendingTradeNo,
                ApiConstant.payPageUrl, new BaseSubscriber<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody body) {
                        // The body is closed without being read; only the request's completion
                        // matters.
                        body.close();
                        if (isAdded()) {
                            checkOrder();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Both success and error lead to checkOrder, so the store ends up showing
                        // either the paid screen or the unpaid text.
                        LogUtils.log(TAG, "requestPayment onError: " + e.message);
                        if (isAdded()) {
                            checkOrder();
                        }
                    }
                });
    }

    /**
     * Checks the pending order: paid opens PaySuccessActivity, otherwise the store shows that the
     * order is unpaid.
     */
    private void checkOrder() {
        // Snapshots of the pending order, so the reply handles the order it asked about even if
        // buy replaced the pending fields meanwhile.
        final String tradeNo = pendingTradeNo;
        final VipGoodsListEntity goods = pendingGoods;
        final VipGoodsPriceEntity price = pendingPrice;
        payDataSource.checkOrderByChannel(getContext(), pendingEntrance, tradeNo, PAYMENT_CHANNEL, new BaseSubscriber<CheckOrderResultEntity>() {
            @Override
            public void onNext(CheckOrderResultEntity result) {
                // Example: if order A's check answers after order B was created, tradeNo is A
                // while pendingTradeNo is B, so the reply is ignored.
                if (!isAdded() || !tradeNo.equals(pendingTradeNo)) {
                    return;
                }
                if (result != null && result.isPaid()) {
                    // Cleared first, so onResume stops rechecking this order.
                    pendingTradeNo = null;
                    stateView.setText("");
                    Intent intent = new Intent(getActivity(), PaySuccessActivity.class);
                    intent.putExtra("source", source);
                    intent.putExtra("vipname", goods.getGoods_name());
                    // Shows the present yuan price, or the original price when the present one is
                    // empty.
                    intent.putExtra("paymoney", TextUtils.isEmpty(price.getPresent_yuan())
                            ? price.getOriginal_yuan() : price.getPresent_yuan());
                    startActivity(intent);
                    // Refreshes the expiry dates so they include what was just bought.
                    loadExpiration();
                    return;
                }
                // Any unpaid state, including a null result, shows the trade number as unpaid. The
                // order stays pending and is checked again on the next resume.
                stateView.setText(getString(R.string.live_package_order_unpaid, tradeNo));
            }

            @Override
            public void onError(ApiException e) {
                // Uses the same guards as onNext, so an error for a replaced order changes
                // nothing.
                if (isAdded() && tradeNo.equals(pendingTradeNo)) {
                    stateView.setText(getString(R.string.live_package_order_unpaid, tradeNo));
                }
            }
        });
    }
}
