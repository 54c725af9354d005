/*
 * Lists value-added traffic offers for the bound phone number and lets the user order or cancel
 * one of them. onCreate binds the views, then loadChangeOffers checks the binding flag, stores
 * phoneNumber, wires the RecyclerView and adapter, and requests the offer list. A tap on an offer
 * goes through ValueAddItemClickHandler, which either shows a refusal dialog or opens a popup
 * whose button calls changeOffer. changeOffer reuses the stored phoneNumber and, on success,
 * passes the offer name and expiry date to TrafficResultActivity as the extras "name" and
 * "expireDate" before finishing. A loading dialog from DialogManager is shown before each request
 * and cancelled at the start of its onNext and onError.
 */
package com.dravazo.voicecontroller.activity.gwwx;

import android.app.AlertDialog;
import android.content.Intent;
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
import com.dravazo.voicecontroller.utils.log.HiveLogger;
import com.dravazo.voicecontroller.view.dialog.DialogManager;
import com.zhy.autolayout.AutoRelativeLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

@ParallaxBack
public class TrafficActivity extends BaseActivity implements View.OnClickListener {

    private TextView tabBar;//普通文字
    private Button backButton;//返回
    private TextView titleText;//标题
    private AutoRelativeLayout contentLayout;//内容布局
    private RecyclerView recyclerView;//增值服务列表
    private AutoRelativeLayout recyclerLayout;

    /**
     * Created in loadChangeOffers only after the binding check passes, so it stays null when that
     * check fails.
     */
    private ValueAddAdapter valueAddAdapter;
    //提示弹框
    private AlertDialog alertDialog;
    /**
     * Anchor view that the click handler passes to PopupWindowManager when it shows the offer
     * popup.
     */
    private AutoRelativeLayout rootLayout;
    //手机号码
    private String phoneNumber;
    /**
     * Holds the subscription of the offer-list request so onDestroy can dispose it in one call.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_value_add);
        // Views must be bound first, because loadChangeOffers configures recyclerView directly.
        initViews();
        loadChangeOffers();

    }

    /**
     * 获取流量产品列表
     */
    private void loadChangeOffers() {
        // Precondition: the preference flag must be true; otherwise a toast is shown and the
        // method returns before the adapter is built or any request is sent, leaving the activity
        // open with an empty list.
        if(!PreferenceStore.getDefault().getBoolean("move_is_chang_cheng_mombile",false)){
            ToastUtils.getInstance().show2("请先绑定示例移动手机号码");
            return;
        }
        // Kept in a field because changeOffer sends the same number later; an item click can only
        // happen after this point, since the adapter is created below.
        phoneNumber = PreferenceStore.getDefault().getString("move_mobile_number");
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The decoration receives a Rect whose only non-zero side is the top, 18dp converted to
        // pixels for the device density.
        recyclerView.addItemDecoration(new ChangeManOfferDecoration(new Rect(0,DensityUtil.dpToPx(getApplicationContext(),18.0F),0,0)));
        valueAddAdapter=new ValueAddAdapter(getApplicationContext());
        valueAddAdapter.setRecyclerView(recyclerView);
        // The handler holds the activity weakly, so the adapter's listener reference alone does
        // not keep the activity reachable.
        valueAddAdapter.setOnItemClickListener(new ValueAddItemClickHandler(this));
        recyclerView.setAdapter(valueAddAdapter);

        DialogManager.getInstance().showDialog();
        String address =  String.format("http://mobile-hall.example/wechathall/app/getAddOffer?phone_number=%s&type=%s",phoneNumber,"2");
        VoiceControllerApplication.getInstance().getDomyShowService().getAddOffer(new SubscriberListener<GwwxResultEntity<ArrayList<AddOfferEntity>>>() {
            @Override
            public void onNext(GwwxResultEntity<ArrayList<AddOfferEntity>> addOfferEntityList) {
                DialogManager.getInstance().cancelDialog();
                // Success needs a non-null result, code 0 and at least one offer; a null, non-zero
                // or empty response all take the else branch.
                if(addOfferEntityList!=null&&addOfferEntityList.getCode()==0&&addOfferEntityList.getOffer_info()!=null
                        &&addOfferEntityList.getOffer_info().size()>0){
                    HiveLogger.info(TAG,"getChangeMainOffer onNext: "+addOfferEntityList.toString());
                    valueAddAdapter.setOffers(addOfferEntityList.getOffer_info());
                }else{
                    HiveLogger.info(TAG,"getChangeMainOffer onNext: null");
                    // With nothing to show, the user is sent to ErrorTipActivity and this screen
                    // finishes, so leaving the tip does not come back to an empty list.
                    ErrorTipActivity.startErrorTipActivity(TrafficActivity.this, "增值与流量业务订购与退订", R.mipmap.order_success, null, "目前没有提供可订购的增值包.尽情期待"
                            ,R.color.gwwx_title_color);
                    finish();
                }
            }

            @Override
            public void onError(ApiException e) {
                // On failure the dialog is cancelled and the error logged; the list stays empty
                // and the activity stays open.
                DialogManager.getInstance().cancelDialog();
                HiveLogger.info(TAG,"getChangeMainOffer onError:"+e.toString());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {
                // Registered so onDestroy disposes a request still running when the screen closes.
                disposables.add(d);
            }
        },VoiceControllerApplication.getInstance(),address);
    }

    /**
     * Static, so it carries no implicit outer reference; the activity is reached only through
     * activityRef, and a click after it has been collected does nothing.
     */
    private static class ValueAddItemClickHandler implements ValueAddAdapter.ItemClickListener{
        /** 弱引用*/
        WeakReference<TrafficActivity> activityRef;

        public ValueAddItemClickHandler(TrafficActivity activity){
            activityRef=new WeakReference<TrafficActivity>(activity);
        }
        @Override
        public void onItemClick(View v, final int position, final AddOfferEntity offerEntity) {
            final TrafficActivity trafficActivity = activityRef.get();
            if(trafficActivity != null){
                // can_order decides the flow: 2 shows a refusal dialog and no popup, 1 labels the
                // popup button for cancelling, 0 for ordering; any other value opens the popup
                // with the button text from the layout.
                if (offerEntity.getCan_order()==2){
                    DialogUtils.showMealPhoneDialog(trafficActivity.alertDialog,VoiceControllerApplication.getInstance(),"今日不可操作");
                }else{
                    View view = trafficActivity.getLayoutInflater().inflate(R.layout.activity_add_traffic_pop,null);
                    PopupWindowManager.getInstance().show(trafficActivity, trafficActivity.rootLayout,view);
                    final TextView titleofferName=(TextView)view.findViewById(R.id.add_traffic_pop_title1);
                    final TextView descLeft=(TextView)view.findViewById(R.id.add_traffic_pop_title3);
                    final TextView descRight=(TextView)view.findViewById(R.id.add_traffic_pop_title5);
                    final TextView button=(TextView)view.findViewById(R.id.add_traffic_pop_btn);
                    if (offerEntity.getCan_order()==1){
                        button.setText("退订");
                    }else if (offerEntity.getCan_order()==0){
                        button.setText("订购");
                    }

                    titleofferName.setText(offerEntity.getOffer_name());
                    descLeft.setText(offerEntity.getOffer_desc());
                    // Joins the note lines with newlines and no trailing one: for {"A","B","C"}
                    // the text is "A\nB\nC"; a null or empty array gives an empty string.
                    final String[] tipShowStr = offerEntity.getOffer_note();
                    String s = "";
                    if (tipShowStr != null && tipShowStr.length > 0) {
                        for (int i = 0; i < tipShowStr.length; i++) {
                            if (i == tipShowStr.length - 1) {
                                s += tipShowStr[i];
                            } else {
                                s += tipShowStr[i] + "\n";
                            }
                        }
                    }
                    descRight.setText(s);
                    // Dims this activity's window to 0.7 alpha while the popup is shown over it.
                    WindowManager.LayoutParams params = trafficActivity.getWindow().getAttributes();
                    params.alpha = 0.7f;
                    trafficActivity.getWindow().setAttributes(params);
                    // changeOffer sends can_order as the operation type, so the label chosen above
                    // matches the request this button triggers.
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            trafficActivity.changeOffer(offerEntity);
                        }



                    });
                }

            }

        }
    }
    //订购退订
    private void changeOffer( final AddOfferEntity addOfferEntity) {

        // Posts the stored phone number, the offer id, a fixed type of 0 and the offer's can_order
        // as operType, then routes the result.
        DialogManager.getInstance().showDialog();
        final String address = "http://mobile-hall.example/wechathall/app/changeOffer";
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone_number",phoneNumber);
        params.put("offer_id",addOfferEntity.getOffer_id());
        params.put("type",0);
        params.put("operType",addOfferEntity.getCan_order());//0 订购 1退订
        VoiceControllerApplication.getInstance().getDomyShowService().getChangeOffer(new SubscriberListener<GwwxResultEntity<OfferInfoEntity>>() {
            @Override
            public void onNext(GwwxResultEntity<OfferInfoEntity> result) {
                DialogManager.getInstance().cancelDialog();
                // A null result only cancels the dialog; the popup stays open.
                if(result!=null){
                    if(result.getCode()==0){
                        HiveLogger.info(TAG,"getChangeOffer onNext: "+result.toString());
                        // On code 0 the popup closes, TrafficResultActivity reads the name and
                        // expiry date from these extras, and finishing here takes the offer list
                        // off the back stack.
                        PopupWindowManager.getInstance().dismiss();
                        Intent intent=new Intent(TrafficActivity.this,TrafficResultActivity.class);
                        intent.putExtra("name",result.getOffer_info().getOffer_name());
                        intent.putExtra("expireDate",result.getOffer_info().getExpireDate());
                        startActivity(intent);
                        finish();
                    }else{
                        // A non-zero code shows the server message in ErrorTipActivity, closes the
                        // popup and finishes this activity.
                        final String failReason = "失败原因：" + result.getMessage();
                        ErrorTipActivity.startErrorTipActivity(TrafficActivity.this, "增值业务订购结果", -1, "业务处理异常", failReason, android.R.color.black);
                        PopupWindowManager.getInstance().dismiss();
                        finish();
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                // An error only cancels the dialog and logs; the popup remains, so its button can
                // be tapped again.
                DialogManager.getInstance().cancelDialog();
                HiveLogger.info(TAG,"getChangeOffer onError:"+e.toString());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        },VoiceControllerApplication.getInstance(),address,params);
    }
    private void initViews() {
        // Created once here and handed to DialogUtils for the refusal message, so it exists before
        // any item click.
        alertDialog = new AlertDialog.Builder(this).create();
        tabBar=(TextView) findViewById(R.id.value_add_tabar);
        backButton=(Button)findViewById(R.id.value_add_back_name);
        titleText=(TextView) findViewById(R.id.value_add_title);
        contentLayout=(AutoRelativeLayout) findViewById(R.id.value_add_rl);
        recyclerView=(RecyclerView) findViewById(R.id.value_add_rv);
        recyclerLayout=(AutoRelativeLayout) findViewById(R.id.value_add_rv_rl);
        rootLayout = (AutoRelativeLayout)findViewById(R.id.rootview);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Disposes the collected subscriptions so no callback touches this activity's views after
        // it is destroyed.
        disposables.dispose();
        super.onDestroy();
        // The dialog is dismissed and the field cleared so it does not outlive the destroyed
        // window.
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog.cancel();
            alertDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.value_add_back_name:
                finish();
                break;
            default:
                break;
        }
    }

}
