/*
 * Shows a list of value-added offers for the phone number kept in preferences and lets the user
 * order or cancel one. onCreate finds the views, then loadChangeOffers checks a stored flag,
 * builds the RecyclerView and adapter, and requests the offers. The reply fills the adapter, or,
 * when it has no offers, opens ErrorTipActivity and finishes. Tapping an item goes through a
 * static listener that opens a popup with the offer's details. The popup's button calls
 * submitChangeOffer, which posts the change and, on a non-null reply, shows the outcome screen,
 * closes the popup and finishes.
 */
package com.dravazo.voicecontroller.activity.gwwx;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.BaseActivity;
import com.dravazo.voicecontroller.adapter.ValueAddAdapter;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.entity.AddOfferEntity;
import com.dravazo.voicecontroller.entity.GwwxResultEntity;
import com.dravazo.voicecontroller.entity.OfferInfoEntity;
import com.dravazo.voicecontroller.exception.ApiException;
import com.dravazo.voicecontroller.subscriber.SubscriberListener;
import com.dravazo.voicecontroller.utils.ChangeManOfferDecoration;
import com.dravazo.voicecontroller.utils.DensityUtil;
import com.dravazo.voicecontroller.utils.DialogUtils;
import com.dravazo.voicecontroller.utils.PopupWindowManager;
import com.dravazo.voicecontroller.utils.PreferenceStore;
import com.dravazo.voicecontroller.utils.ToastUtils;
import com.dravazo.voicecontroller.utils.LogUtils;
import com.dravazo.voicecontroller.view.dialog.DialogManager;
import com.zhy.autolayout.AutoRelativeLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import io.reactivex.disposables.Disposable;

/**
 * 增值业务订购集合界面
 */
@ParallaxBack
public class AddActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in loadChangeOffers; it stays null when the flag check fails, and then no list is
     * set up.
     */
    private ValueAddAdapter adapter;

    private Button backButton;
    private TextView titleView;
    private TextView tabBar;
    private AutoRelativeLayout contentLayout;
    private RecyclerView recyclerView;
    private AutoRelativeLayout recyclerLayout;
    private AutoRelativeLayout rootLayout;

    /**
     * Read from preferences in loadChangeOffers and reused as phone_number in both the offers
     * query and the change request.
     */
    private String phoneNumber;

    /**
     * Created in initViews but not shown there; the item listener passes it to DialogUtils when an
     * offer cannot be changed today.
     */
    private AlertDialog dialog;

    /**
     * Kept from onSubscribe of the offers request so onDestroy can dispose it; the change
     * request's subscription is not kept.
     */
    private Disposable offersDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_value_add);
        initViews();
        loadChangeOffers();
    }

    private void loadChangeOffers() {
        // A missing flag reads as false, so the method shows a toast and returns before the
        // progress dialog, the list setup or any request.
        boolean isChangCheng = PreferenceStore.getDefault().getBoolean("move_is_chang_cheng_mombile", false);
        if(!isChangCheng) {
            ToastUtils.getInstance().show2("请先绑定长城移动手机号码");
            return;
        }
        phoneNumber = PreferenceStore.getDefault().getString("move_mobile_number");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Stops the list from dispatching nested scroll events to a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        // Only the Rect's top is set: 18 dp converted to pixels by DensityUtil for the current
        // screen density; left, right and bottom are zero.
        recyclerView.addItemDecoration(new ChangeManOfferDecoration(new Rect(0, DensityUtil.dip2px(this.getApplicationContext(), 18.0F), 0, 0)));
        adapter = new ValueAddAdapter(this.getApplicationContext());
        adapter.setRecyclerView(recyclerView);
        // The listener holds the activity only through a WeakReference, so the adapter does not
        // keep it alive.
        adapter.setOnItemClickListener(new AddActivityItemClickListener(AddActivity.this));
        recyclerView.setAdapter(adapter);

        // The progress dialog shown here is cancelled in onNext and onError; onComplete leaves it
        // alone.
        DialogManager.getInstance().showDialog();
        VoiceControllerApplication.getInstance().getDomyShowService().getValueAddOffers(new SubscriberListener<GwwxResultEntity<ArrayList<AddOfferEntity>>>() {

            @Override
            public void onSubscribe(Disposable disposable) {
                offersDisposable = disposable;
            }

            @Override
            public void onNext(GwwxResultEntity<ArrayList<AddOfferEntity>> tGwwxResultEntity) {
                DialogManager.getInstance().cancelDialog();
                // Needs a non-null reply with code 0 and at least one offer; a null reply, any
                // other code, or a null or empty list all take the error tip branch.
                if (tGwwxResultEntity != null && tGwwxResultEntity.getCode() == 0
                        && tGwwxResultEntity.getOffer_info() != null && tGwwxResultEntity.getOffer_info().size() > 0) {
                    LogUtils.log(TAG,"getChangeMainOffer onNext: " + tGwwxResultEntity.toString());
                    adapter.setOffers(tGwwxResultEntity.getOffer_info());
                } else {
                    LogUtils.log(TAG,"getChangeMainOffer onNext: null");
                    ErrorTipActivity.startErrorTipActivity(AddActivity.this, "增值与流量业务订购与退订", R.mipmap.order_success, null,
                            "目前没有提供可订购的增值包.尽情期待", R.color.gwwx_title_color);
                    // Closing this screen after starting the tip screen keeps back navigation from
                    // returning to an empty list.
                    finish();
                }
            }

            @Override
            public void onError(ApiException e) {
                // On failure only the dialog is closed and the error logged; the list stays empty
                // and the screen stays open.
                DialogManager.getInstance().cancelDialog();
                LogUtils.log(TAG,"getChangeMainOffer onError:" + e.toString());
            }

            @Override
            public void onComplete() {
            }
        }, VoiceControllerApplication.getInstance(), String.format("http://wx.carrier.example/wechathall/app/getAddOffer?phone_number=%s&type=%s", phoneNumber, "3"));
    }

    /**
     * Posts an order or cancellation for one offer and shows the outcome. It relies on
     * loadChangeOffers having set phoneNumber, and it is reached only from the popup button of a
     * loaded list item.
     */
    private void submitChangeOffer(final AddOfferEntity addOfferEntity) {
        DialogManager.getInstance().showDialog();
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone_number",phoneNumber);
        map.put("offer_id", addOfferEntity.getOffer_id());
        map.put("type", 0);
        // operType carries the item's can_order value unchanged, 0 or 1 here, since the listener
        // returns early on 2.
        map.put("operType", addOfferEntity.getCan_order());

        VoiceControllerApplication.getInstance().getDomyShowService().changeOffer(new SubscriberListener<GwwxResultEntity<OfferInfoEntity>>() {

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(GwwxResultEntity<OfferInfoEntity> gwwxResultEntity) {
                DialogManager.getInstance().cancelDialog();
                // A null reply only closes the progress dialog, leaving the popup open and the
                // screen running.
                if (gwwxResultEntity != null) {
                    if (gwwxResultEntity.getCode() == 0) {
                        LogUtils.log(TAG,"getChangeOffer onNext: " + gwwxResultEntity.toString());
                        ErrorTipActivity.startErrorTipActivity(AddActivity.this, "增值业务订购结果", R.mipmap.order_success, null,
                                gwwxResultEntity.getMessage(), R.color.gwwx_title_color);
                        PopupWindowManager.getInstance().dismiss();
                        finish();
                    } else {
                        String desc = "失败原因：" + gwwxResultEntity.getMessage();
                        // The failure call passes -1 where the success call passes its icon
                        // resource, adds a heading, and prefixes the server message with the
                        // failure label.
                        ErrorTipActivity.startErrorTipActivity(AddActivity.this, "增值业务订购结果", -1, "业务处理异常",
                                desc, android.R.color.black);
                        PopupWindowManager.getInstance().dismiss();
                        finish();
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                DialogManager.getInstance().cancelDialog();
                LogUtils.log(TAG,"getChangeOffer onError:" + e.toString());
            }

            @Override
            public void onComplete() {

            }
        }, VoiceControllerApplication.getInstance(), "http://wx.carrier.example/wechathall/app/changeOffer", map);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the pending offers request stops further callbacks into this activity once it
        // is destroyed.
        if (offersDisposable != null && !offersDisposable.isDisposed()) {
            offersDisposable.dispose();
            offersDisposable = null;
        }
        // Closes the AlertDialog if it is still showing and drops the reference.
        if(dialog != null) {
            dialog.dismiss();
            dialog.cancel();
            dialog = null;
        }
    }

    private void initViews() {
        dialog = new AlertDialog.Builder(this).create();
        tabBar = (TextView) findViewById(R.id.value_add_tabar);
        backButton = (Button) findViewById(R.id.value_add_back_name);
        titleView = (TextView) findViewById(R.id.value_add_title);
        contentLayout = (AutoRelativeLayout) findViewById(R.id.value_add_rl);
        recyclerView = (RecyclerView) findViewById(R.id.value_add_rv);
        recyclerLayout = (AutoRelativeLayout) findViewById(R.id.value_add_rv_rl);
        rootLayout = (AutoRelativeLayout) findViewById(R.id.rootview);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.value_add_back_name:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Static, so it holds no implicit reference to the activity; the WeakReference is its only
     * link, and a click after the activity is collected does nothing.
     */
    private static class AddActivityItemClickListener implements ValueAddAdapter.ItemClickListener {

        WeakReference<AddActivity> activityRef;

        public AddActivityItemClickListener(AddActivity app) {
            activityRef = new WeakReference<AddActivity>(app);
        }

        @Override
        public void onItemClick(View v, int position, final AddOfferEntity addOfferEntity) {
            final AddActivity app = activityRef.get();
            if(app == null) {
                return;
            }

            // can_order decides the action. A value of 2 shows the cannot-operate-today dialog and
            // stops; 1 labels the button for cancelling and 0 for ordering. Any other value keeps
            // the layout's button text.
            if (addOfferEntity.getCan_order() == 2) {
                DialogUtils.showMealPhoneDialog(app.dialog, VoiceControllerApplication.getInstance(), "今日不可操作");
                return;
            }

            View contentView = app.getLayoutInflater().inflate(R.layout.activity_add_traffic_pop, null);
            // The popup is shown first and filled afterwards, anchored at the activity's root
            // layout through PopupWindowManager.
            PopupWindowManager.getInstance().show(app, app.rootLayout, contentView);

            TextView title = (TextView) contentView.findViewById(R.id.add_traffic_pop_title1);
            TextView des = (TextView) contentView.findViewById(R.id.add_traffic_pop_title3);
            TextView offers = (TextView) contentView.findViewById(R.id.add_traffic_pop_title5);
            TextView btn = (TextView) contentView.findViewById(R.id.add_traffic_pop_btn);
            if (addOfferEntity.getCan_order() == 1) {
                btn.setText("退订");
            } else if (addOfferEntity.getCan_order() == 0) {
                btn.setText("订购");
            }
            title.setText(addOfferEntity.getOffer_name());
            // The description line joins the offer name, the fee label and offer_desc into one
            // string.
            des.setText(addOfferEntity.getOffer_name() + "收费标准 " + addOfferEntity.getOffer_desc());

            String[] array = addOfferEntity.getOffer_note();
            String words = "";
            // Joins the notes with line breaks but none after the last, so ["a","b","c"] gives
            // "a\nb\nc"; a null or empty array leaves the empty string.
            if (array != null && array.length > 0) {
                for (int j = 0; j < array.length; j++) {
                    if (j == array.length - 1) {
                        words = words + array[j];
                    } else {
                        words = words + array[j] + "\n";
                    }
                }
            }
            offers.setText(words);

            // dim the activity behind the popup
            WindowManager.LayoutParams lp = app.getWindow().getAttributes();
            lp.alpha = 0.7f;
            app.getWindow().setAttributes(lp);

            // The handler holds app and the entity directly, so the button works without going
            // back through the weak reference.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    app.submitChangeOffer(addOfferEntity);
                }
            });
        }
    }
}
