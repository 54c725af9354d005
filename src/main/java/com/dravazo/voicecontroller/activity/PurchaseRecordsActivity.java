/*
 * Shows a user's purchase records and activation records in two vertical lists, switched by two
 * tabs. The user bean comes in as a serializable intent extra. When the bean is present, initViews
 * asks PurchaseRecordsPresenter for both lists, and the presenter answers through the
 * RecordsContract.RecordsView methods, which build a fresh adapter for each result. ButterKnife
 * fills the annotated view fields in onCreate before initViews runs. onClick keeps the tab state:
 * the chosen tab gets the selected colour, its underline and its list, and the other tab is greyed
 * and hidden.
 */
package com.dravazo.voicecontroller.activity;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.adapter.ActivatrecordsAdapter;
import com.dravazo.voicecontroller.adapter.PurchaseRecordsAdapter;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.contract.RecordsContract;
import com.dravazo.voicecontroller.data.UserResultBean;
import com.dravazo.voicecontroller.entity.ActivationListEntity;
import com.dravazo.voicecontroller.entity.PurchaseRecordsListEntity;
import com.dravazo.voicecontroller.presenter.PurchaseRecordsPresenter;
import com.dravazo.voicecontroller.utils.DefinItemDecoration;
import com.zhy.autolayout.AutoRelativeLayout;

@ParallaxBack
public class PurchaseRecordsActivity extends BaseActivity implements  View.OnClickListener, RecordsContract.RecordsView {
    @BindView(R.id.add_offer_back_name)
    Button addOfferBackName;
    @BindView(R.id.records_purchas)
    TextView recordsPurchas;
    @BindView(R.id.records_activate)
    TextView recordsActivate;
    @BindView(R.id.records_button)
    AutoRelativeLayout recordsButton;
    @BindView(R.id.ry_records_purchase)
    RecyclerView ryRecordsPurchase;
    @BindView(R.id.ry_records_activate)
    RecyclerView ryRecordsActivate;
    @BindView(R.id.puechas_line)
    ImageView puechasLine;
    @BindView(R.id.activate_line)
    ImageView activateLine;

    /**
     * A single decoration instance, added to both lists so that both get the same spacing between
     * items.
     */
    private DefinItemDecoration itemDecoration;
    private PurchaseRecordsPresenter presenter;
    private UserResultBean userResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchaserecords);
        // Binding must come after setContentView, so the ids can be found, and before initViews,
        // which reads the bound fields.
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * 初始化
     */
    private void initViews() {
        // The purchase tab starts out selected; the activation tab keeps whatever colour and line
        // state the layout gives it.
        recordsPurchas.setTextColor(VoiceControllerApplication.getInstance().getColor(R.color.records_selected));
        puechasLine.setVisibility(View.VISIBLE);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ryRecordsActivate.setLayoutManager(mLayoutManager);//这里用线性显示 类似于listview
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.px_40);
        // A Rect with only a bottom value puts spacingInPixels below each item and nothing on the
        // other sides.
        itemDecoration = new DefinItemDecoration(new Rect(0, 0, 0, spacingInPixels));
        ryRecordsActivate.addItemDecoration(itemDecoration);
        // If the extra is missing, userResult stays null, no request is made and both lists stay
        // without an adapter.
        userResult = (UserResultBean) getIntent().getSerializableExtra("userResultBean");
        presenter = new PurchaseRecordsPresenter(this);

        if (userResult != null) {
            // Both requests send the same phone and id, and their results come back through
            // showActivatList and showPurchaseRecordsList.
            presenter.activate(userResult.getUserPhone(), userResult.getId().intValue());
            presenter.queryRecords(userResult.getUserPhone(), userResult.getId().intValue());
            Log.i(TAG, "purchaseRecordsPresenter");
        }

        LinearLayoutManager mManger = new LinearLayoutManager(this);
        mManger.setOrientation(LinearLayoutManager.VERTICAL);
        ryRecordsPurchase.setLayoutManager(mManger);
        ryRecordsPurchase.addItemDecoration(itemDecoration);

        addOfferBackName.setOnClickListener(this);
        recordsPurchas.setOnClickListener(this);
        recordsActivate.setOnClickListener(this);
    }

    /**
     * 显示激活记录
     * @param listEntity
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void showActivatList(ActivationListEntity listEntity) {
        // A null result leaves the list as it was, with no adapter set.
        if (listEntity != null) {
            // A new adapter is built for each result instead of updating an existing one.
            ActivatrecordsAdapter activateAdapter = new ActivatrecordsAdapter(this,listEntity);
            ryRecordsActivate.setAdapter(activateAdapter);
        }
    }

    /**
     * 显示购买记录
     * @param purchaseRecordsListEntity
     */
    @Override
    public void showPurchaseRecordsList(PurchaseRecordsListEntity purchaseRecordsListEntity) {
        if (purchaseRecordsListEntity != null) {
            // Besides filling the list, this branch shows the purchase list and highlights its tab
            // again, but it leaves the activation tab's state unchanged.
            PurchaseRecordsAdapter mAdapter = new PurchaseRecordsAdapter(this,purchaseRecordsListEntity);
            ryRecordsPurchase.setAdapter(mAdapter);
            ryRecordsPurchase.setVisibility(View.VISIBLE);

            recordsPurchas.setTextColor(VoiceControllerApplication.getInstance().getColor(R.color.records_selected));
            puechasLine.setVisibility(View.VISIBLE);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View view) {
        // Each tab branch sets the colour, underline and list of both tabs, so that only one tab
        // is ever shown as selected after a click.
        switch (view.getId()){
            case R.id.add_offer_back_name:
                finish();
                break;
            case R.id.records_purchas:
                recordsPurchas.setTextColor(VoiceControllerApplication.getInstance().getColor(R.color.records_selected));
                puechasLine.setVisibility(View.VISIBLE);
                ryRecordsPurchase.setVisibility(View.VISIBLE);

                recordsActivate.setTextColor(VoiceControllerApplication.getInstance().getColor(R.color.purchase_records));
                activateLine.setVisibility(View.GONE);
                ryRecordsActivate.setVisibility(View.GONE);
                break;
            case R.id.records_activate:
                recordsPurchas.setTextColor(VoiceControllerApplication.getInstance().getColor(R.color.purchase_records));
                puechasLine.setVisibility(View.GONE);
                ryRecordsPurchase.setVisibility(View.GONE);

                recordsActivate.setTextColor(VoiceControllerApplication.getInstance().getColor(R.color.records_selected));
                activateLine.setVisibility(View.VISIBLE);
                ryRecordsActivate.setVisibility(View.VISIBLE);
                break;
        }
    }
}
