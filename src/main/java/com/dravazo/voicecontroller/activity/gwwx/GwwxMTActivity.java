/*
 * Lets a user with a bound phone number look up phone numbers by entering the last four digits of
 * an ID number, and lists footer recommendations below the results. onCreate binds the views, sets
 * up the two-column result grid only when the stored binding flag is true, and starts the footer
 * request. The submit button validates the input and then calls getPhones, which fills the grid
 * from the response. The result adapter doubles as the binding check: it stays null when nothing
 * was bound at creation, and submitQuery refuses to query in that case.
 */
package com.dravazo.voicecontroller.activity.gwwx;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.BaseActivity;
import com.dravazo.voicecontroller.adapter.FooterRecomAdapter;
import com.dravazo.voicecontroller.adapter.MealPhonesAdapter;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.entity.ApiResult;
import com.dravazo.voicecontroller.entity.FooterRecomEntity;
import com.dravazo.voicecontroller.entity.GwwxResultEntity;
import com.dravazo.voicecontroller.exception.ApiException;
import com.dravazo.voicecontroller.subscriber.SubscriberListener;
import com.dravazo.voicecontroller.utils.AddOfferDecoration;
import com.dravazo.voicecontroller.utils.ChangeManOfferDecoration;
import com.dravazo.voicecontroller.utils.DensityUtil;
import com.dravazo.voicecontroller.utils.DialogUtils;
import com.dravazo.voicecontroller.utils.JumpUtils;
import com.dravazo.voicecontroller.utils.PreferenceStore;
import com.dravazo.voicecontroller.utils.ToastUtils;
import com.dravazo.voicecontroller.utils.log.HiveLogger;
import com.dravazo.voicecontroller.view.dialog.DialogManager;
import com.zhy.autolayout.AutoRelativeLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import io.reactivex.disposables.Disposable;

@ParallaxBack
public class GwwxMTActivity extends BaseActivity implements View.OnClickListener {
	private AutoRelativeLayout topBgLayout;
	private TextView tabBar;

	private Button backButton;
	private TextView titleView;
	private AutoRelativeLayout contentLayout;
	private EditText phoneInput;
	private AutoRelativeLayout inputLayout;
	private Button submitButton;
	private RecyclerView resultRecycler;
	private TextView recomTitleView;
	private RecyclerView recomRecycler;
	private AutoRelativeLayout recomLayout;
	private AutoRelativeLayout rootView;

	/**
	 * Created once in bindViews and reused by getPhones to show the server message when the lookup
	 * code is non-zero; released in onDestroy.
	 */
	private AlertDialog alertDialog;

	private MealPhonesAdapter mealPhonesAdapter;
	private FooterRecomAdapter footerAdapter;

	/**
	 * Read once in initPhoneResultList and null when no number is bound; it is not re-read if the
	 * binding changes while this screen stays open.
	 */
	private String phoneNumber;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gwwx_mt);
		bindViews();
		initPhoneResultList();
		loadFooterRecommendations();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing and dropping the dialog created in bindViews keeps a dialog that is still
		// showing from outliving the activity window.
		if (alertDialog != null){
			alertDialog.dismiss();
			alertDialog.cancel();
			alertDialog = null;
		}
	}

	private void initPhoneResultList() {
		// When the flag is false, the grid gets no layout manager or adapter, so mealPhonesAdapter
		// stays null and later submits only repeat this toast.
		boolean isBind = PreferenceStore.getDefault().getBoolean("move_is_chang_cheng_mombile", false);
		if (!isBind) {
			ToastUtils.getInstance().show("请先绑定示例运营商手机号码");
		} else {
			phoneNumber = PreferenceStore.getDefault().getString("move_mobile_number");
			GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
			layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			resultRecycler.setNestedScrollingEnabled(false);
			resultRecycler.setLayoutManager(layoutManager);
			// The Rect carries 18dp, converted to pixels for the device density, as its left and
			// top values, with right and bottom zero.
			resultRecycler.addItemDecoration(new AddOfferDecoration(new Rect(
					DensityUtil.dip2px(getApplicationContext(), 18.0F), DensityUtil.dip2px(getApplicationContext(), 18.0F), 0, 0)));
			mealPhonesAdapter = new MealPhonesAdapter(getApplicationContext());
			resultRecycler.setAdapter(mealPhonesAdapter);
		}
	}

	private void loadFooterRecommendations() {
		LinearLayoutManager recomLayoutManager = new LinearLayoutManager(getApplicationContext());
		recomLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recomRecycler.setNestedScrollingEnabled(false);
		recomRecycler.setLayoutManager(recomLayoutManager);
		recomRecycler.addItemDecoration(new ChangeManOfferDecoration(new Rect(0, DensityUtil.dip2px(getApplicationContext(), 18.0F), 0, 0)));
		footerAdapter = new FooterRecomAdapter(getApplicationContext());
		// The handler holds this activity only weakly, so an adapter that outlives the screen does
		// not keep it alive.
		footerAdapter.setOnItemClickListener(new ItemClickHandler(this));
		recomRecycler.setAdapter(footerAdapter);
		// The adapter is attached before the request starts, so onNext only has to hand it the
		// entities; the page action "phoneNumbers" picks which footer group the server returns.
		VoiceControllerApplication.getInstance().getDomyShowService().getGroupFooter(new SubscriberListener<ApiResult<ArrayList<FooterRecomEntity>>>() {
			@Override
			public void onSubscribe(Disposable d) {

			}

			@Override
			public void onNext(ApiResult<ArrayList<FooterRecomEntity>> arrayListApiResult) {
				// A null result, null data or an empty list leaves the adapter and the title
				// untouched and is only logged.
				if (arrayListApiResult != null && arrayListApiResult.getData() != null && arrayListApiResult.getData().size() > 0) {
					HiveLogger.info(TAG, "getGroupFooter  onNext  :" + arrayListApiResult.toString());
					footerAdapter.setEntities(arrayListApiResult.getData());
					// The title comes from the first entity; a flag of 1 shows it only when it is
					// non-empty, and a flag other than 0 or 1 leaves the title view as the layout
					// set it.
					if (arrayListApiResult.getIsShowGroupName() == 1) {
						if (!TextUtils.isEmpty(arrayListApiResult.getData().get(0).getGroupContentTitle())) {
							recomTitleView.setVisibility(View.VISIBLE);
							recomTitleView.setText(arrayListApiResult.getData().get(0).getGroupContentTitle());
						} else {
							recomTitleView.setVisibility(View.GONE);
						}
					} else if (arrayListApiResult.getIsShowGroupName() == 0) {
						recomTitleView.setVisibility(View.GONE);
					}
				} else {
					HiveLogger.info(TAG, "getGroupFooter  onNext null :");
				}
			}

			@Override
			public void onError(ApiException e) {
				HiveLogger.info(TAG, "getUserOfferInfo onError:" + e.toString());
			}

			@Override
			public void onComplete() {

			}
		}, VoiceControllerApplication.getInstance(), String.format("http://api.example/mobile/group/footer/list?pageAction=%s", "phoneNumbers"));
	}

	private void bindViews() {
		// Created before the views are bound, so the dialog exists by the time any response can
		// reach getPhones's onNext.
		alertDialog = new AlertDialog.Builder(this).create();
		topBgLayout = findViewById(R.id.gwwx_mt_top_bg);
		tabBar = findViewById(R.id.gwwx_mt_tabar);
		backButton = findViewById(R.id.gwwx_mt_back_name);
		titleView = findViewById(R.id.gwwx_mt_title);
		contentLayout = findViewById(R.id.gwwx_mt_rl);
		phoneInput = findViewById(R.id.meal_change_num);
		inputLayout = findViewById(R.id.gwwx_mt_edit_rl);
		submitButton = findViewById(R.id.gwwx_mt_btn);
		resultRecycler = findViewById(R.id.result__rv);
		recomTitleView = findViewById(R.id.offer_recom_title);
		recomRecycler = findViewById(R.id.offer_recom_rv);
		recomLayout = findViewById(R.id.offer_recom_rl);
		rootView = findViewById(R.id.rootview);

		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.gwwx_mt_back_name:
				finish();
				break;
			case R.id.gwwx_mt_btn:
				submitQuery();
				break;
		}
	}

	private void submitQuery() {
		// Input that is only whitespace counts as empty and gets a toast asking for the last four
		// digits.
		if (TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
			Toast.makeText(GwwxMTActivity.this, "输入证件号码后四位", Toast.LENGTH_SHORT).show();
		} else if (mealPhonesAdapter == null) {
			ToastUtils.getInstance().show("请先绑定示例运营商手机号码");
		} else {
			// The shared loading dialog opens here and is closed by both onNext and onError in
			// getPhones.
			DialogManager.getInstance().showDialog();
			getPhones();
		}
	}

	public void getPhones() {
		// Both the stored number and the typed text are URI-encoded, so spaces or symbols in them
		// cannot break the query string.
		String url = String.format("http://hall.example/wechathall/app/getPhones?phone_number=%s&certNum=%s", Uri.encode(phoneNumber), Uri.encode(phoneInput.getText().toString()));
		VoiceControllerApplication.getInstance().getDomyShowService().getPhones(new SubscriberListener<GwwxResultEntity<ArrayList<String>>>() {
			@Override
			public void onSubscribe(Disposable d) {
			}

			@Override
			public void onNext(GwwxResultEntity<ArrayList<String>> arrayListGwwxResultEntity) {
				// Cancelling first closes the loading dialog even when the response entity is
				// null.
				DialogManager.getInstance().cancelDialog();
				if (arrayListGwwxResultEntity != null) {
					int code = arrayListGwwxResultEntity.getCode();
					HiveLogger.info(TAG, "getPhones onNext:" + arrayListGwwxResultEntity.toString());
					// Both branches replace the grid with whatever numbers came back; a non-zero
					// code also pops the server message through the shared alertDialog.
					if (code == 0) {
						mealPhonesAdapter.setPhones(arrayListGwwxResultEntity.getPhoneNums());
					} else {
						mealPhonesAdapter.setPhones(arrayListGwwxResultEntity.getPhoneNums());
						DialogUtils.showMealPhoneDialog(alertDialog, VoiceControllerApplication.getInstance(), arrayListGwwxResultEntity.getMessage());
					}
				}
			}

			@Override
			public void onError(ApiException e) {
				// On failure the grid keeps its previous results and only the loading dialog is
				// closed.
				DialogManager.getInstance().cancelDialog();
				HiveLogger.info(TAG, "getPhones onError:" + e.toString());
			}

			@Override
			public void onComplete() {

			}
		}, VoiceControllerApplication.getInstance(), url);
	}

	/** Opens the content behind a footer recommendation without leaking the activity. */
	private static class ItemClickHandler implements FooterRecomAdapter.OnItemClickListener {
		WeakReference<GwwxMTActivity> activityRef;

		public ItemClickHandler(GwwxMTActivity activity) {
			this.activityRef = new WeakReference<GwwxMTActivity>(activity);
		}

		@Override
		public void onItemClick(View itemView, int position, FooterRecomEntity entity) {
			// If the activity has already been collected, the click is ignored; otherwise the
			// content opens through the application context.
			GwwxMTActivity activity = activityRef.get();
			if (activity != null) {
				JumpUtils.startRelationContent(activity.getApplicationContext(), entity);
			}
		}
	}
}
