/*
 * Shows the account page for the phone number stored in preferences: the formatted number, account
 * balance, remaining data and voice allowance, and a set of action rows. Each onResume calls
 * refreshBindStatus, which reads the binding flag and either shows dashes with a bind prompt or
 * formats the number and starts getAcctInfo and getOfferAllowance, whose callbacks fill the three
 * value views. Unbinding clears both preference keys. Binding and recharging open other screens
 * under a shared request code, and a successful result from them is passed on to this activity's
 * caller through setResult. GwwxMTActivity reads the same flag and number keys.
 */
package com.dravazo.voicecontroller.activity.gwwx;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.BaseActivity;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.entity.AccountEntity;
import com.dravazo.voicecontroller.entity.GwwxResultEntity;
import com.dravazo.voicecontroller.entity.MealAllowanceEntity;
import com.dravazo.voicecontroller.exception.ApiException;
import com.dravazo.voicecontroller.subscriber.SubscriberListener;
import com.dravazo.voicecontroller.utils.AppContext;
import com.dravazo.voicecontroller.utils.CacheUtils;
import com.dravazo.voicecontroller.utils.DialogUtils;
import com.dravazo.voicecontroller.utils.PreferenceStore;
import com.dravazo.voicecontroller.utils.log.HiveLogger;
import com.zhy.autolayout.AutoRelativeLayout;

import io.reactivex.disposables.Disposable;

@ParallaxBack
public class GwwxPersonalActivity extends BaseActivity implements View.OnClickListener {
	private AutoRelativeLayout topBgLayout;
	private TextView tabBar;

	private Button backButton;
	private TextView titleView;
	private AutoRelativeLayout contentLayout;
	private ImageView personIcon;
	private TextView phoneNumView;
	private TextView unbindView;
	private TextView bindView;
	private AutoRelativeLayout content1TopLayout;
	private TextView offerName1;
	private TextView offerName2;
	private TextView offerName3;
	private TextView offerName1Type;
	private TextView offerName2Type;
	private TextView offerName3Type;
	private AutoRelativeLayout content1Layout;
	private ImageView type1Icon1;
	private TextView type1Name;
	private ImageView type1Icon2;
	private AutoRelativeLayout type1Layout;
	private ImageView type2Icon1;
	private TextView type2Name;
	private ImageView type2Icon2;
	private AutoRelativeLayout type2Layout;
	private ImageView type3Icon1;
	private TextView type3Name;
	private ImageView type3Icon2;
	private AutoRelativeLayout type3Layout;
	private ImageView type4Icon1;
	private TextView type4Name;
	private ImageView type4Icon2;
	private AutoRelativeLayout type4Layout;
	private ImageView type5Icon1;
	private TextView type5Name;
	private ImageView type5Icon2;
	private AutoRelativeLayout type5Layout;
	private AutoRelativeLayout content2Layout;
	private ImageView type6Icon1;
	private TextView type6Name;
	private ImageView type6Icon2;
	private AutoRelativeLayout type6Layout;
	private TextView actionButton;
	private AutoRelativeLayout rootView;
	/**
	 * Created in bindViews and reused for the unbind confirmation; released in onDestroy.
	 */
	private AlertDialog alertDialog;

	/**
	 * Set by refreshBindStatus only when bound, and read by both request builders to form their
	 * query strings.
	 */
	private String phoneNumber;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gwwx_personal);
		bindViews();
	}

	/**
	 * Called from onResume and after an unbind is confirmed, so the header and the three values
	 * always follow what preferences hold at that moment.
	 */
	private void refreshBindStatus(){
		boolean isBind = PreferenceStore.getDefault().getBoolean("move_is_chang_cheng_mombile",false);
		if(!isBind){
			phoneNumView.setVisibility(View.GONE);
			unbindView.setVisibility(View.GONE);
			bindView.setVisibility(View.VISIBLE);
			// Unbound state shows dashes in all three value views; no request is made.
			offerName1.setText("-");
			offerName2.setText("-");
			offerName3.setText("-");
		}else{
			phoneNumber = PreferenceStore.getDefault().getString("move_mobile_number");
			// Groups the number as 3-4-4, for example "12345678901" becomes "123 4567 8901"; this
			// assumes the stored number has at least 11 characters.
			phoneNumView.setText(phoneNumber.substring(0,3)+" "+phoneNumber.substring(3,7)+" "+phoneNumber.substring(7,11));
			phoneNumView.setVisibility(View.VISIBLE);
			unbindView.setVisibility(View.VISIBLE);
			bindView.setVisibility(View.GONE);
			// If getAcctInfo throws while building or starting its request, the exception is
			// caught and getOfferAllowance is skipped for this refresh.
			try{
				getAcctInfo();
				getOfferAllowance();
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches the account balance for phoneNumber and writes it into offerName1, falling back to a
	 * dash on a non-zero code or an error.
	 */
	public void getAcctInfo(){
		String url=String.format("http://hall.example/wechathall/app/getAcctInfo?phone_number=%s",Uri.encode(phoneNumber));
		VoiceControllerApplication.getInstance().getDomyShowService().getAcctInfo(new SubscriberListener<GwwxResultEntity<AccountEntity>>() {
			@Override
			public void onSubscribe(Disposable d) {
			}

			@Override
			public void onNext(GwwxResultEntity<AccountEntity> arrayListGwwxResultEntity) {
				if(arrayListGwwxResultEntity!=null){
					int code=arrayListGwwxResultEntity.getCode();
					if(code==0){
						AccountEntity accountEntity=arrayListGwwxResultEntity.getAcct_info();
						// The amount is enlarged 2.1 times and the final unit character keeps its
						// normal size; for a balance of "35.5" the text "35.5元" has length 5, so
						// the span covers indexes 0 to 4, which is "35.5".
						SpannableString spannableString = new SpannableString(accountEntity.getAcct_balance()+"元");
						spannableString.setSpan(new RelativeSizeSpan(2.1f), 0, spannableString.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						offerName1.setText(spannableString);

					}else{
						offerName1.setText("-");
						HiveLogger.info(TAG,"getAcctInfo onNext:"+arrayListGwwxResultEntity.getMessage());

					}
				}
			}

			@Override
			public void onError(ApiException e) {
				offerName1.setText("-");
				HiveLogger.info(TAG,"getAcctInfo onError:"+e.toString());

			}

			@Override
			public void onComplete() {

			}
		},VoiceControllerApplication.getInstance(),url);
	}

	/**
	 * Fetches the remaining data and voice allowance and writes them into offerName2 and
	 * offerName3. A response without allowance_info is ignored entirely, so both views keep their
	 * previous text.
	 */
	public void getOfferAllowance(){
		String url=String.format("http://hall.example/wechathall/app/getOfferAllowance?phone_number=%s",Uri.encode(phoneNumber));
		VoiceControllerApplication.getInstance().getDomyShowService().getOfferAllowance(new SubscriberListener<MealAllowanceEntity>() {
			@Override
			public void onSubscribe(Disposable d) {
			}

			@Override
			public void onNext(MealAllowanceEntity mealAllowanceEntity) {
				if(mealAllowanceEntity!=null&&mealAllowanceEntity.getAllowance_info()!=null){
					int code=mealAllowanceEntity.getCode();
					if(code==0){
						SpannableString spannableString;
						SpannableString spannableString1;
						// An unlimited plan shows fixed text enlarged across its full length, with
						// no unit to exclude.
						if(mealAllowanceEntity.getAllowance_info().getIs_unlimited()==1){
							spannableString= new SpannableString("不限量");
							spannableString.setSpan(new RelativeSizeSpan(2.1f), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}else{
							// residue_grps arrives as a string and is parsed to a double before
							// compact size formatting; text that is not numeric throws here.
							String str_tra_sing= CacheUtils.formatSizeCompact(Double.parseDouble(mealAllowanceEntity.getAllowance_info().getResidue_grps()));
							spannableString = new SpannableString(str_tra_sing);
							// the unit suffix ("GB" or a single letter) keeps the normal size
							int tail_char_to_keep=2;
							if(str_tra_sing.contains("GB")){
								tail_char_to_keep=2;
							}else{
								tail_char_to_keep=1;
							}
							// For "1.5GB" the length is 5 and two tail characters are kept, so the
							// span covers indexes 0 to 3 and enlarges only "1.5".
							spannableString.setSpan(new RelativeSizeSpan(2.1f), 0, spannableString.length()-tail_char_to_keep, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						// The two-character minutes suffix stays at normal size; a value of 120
						// gives a text of length 5, and the span covering indexes 0 to 3 enlarges
						// "120".
						spannableString1 = new SpannableString(mealAllowanceEntity.getAllowance_info().getResidue_voice()+"分钟");
						spannableString1.setSpan(new RelativeSizeSpan(2.1f), 0, spannableString1.length()-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						offerName2.setText(spannableString);
						offerName3.setText(spannableString1);
					}else{
						offerName2.setText("-");
						offerName3.setText("-");
						HiveLogger.info(TAG,"getOfferAllowance onNext:"+mealAllowanceEntity.getMessage());
					}
				}
			}

			@Override
			public void onError(ApiException e) {
				offerName2.setText("-");
				offerName3.setText("-");
				HiveLogger.info(TAG,"getOfferAllowance onError:"+e.toString());
			}

			@Override
			public void onComplete() {

			}
		},VoiceControllerApplication.getInstance(),url);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// This refresh runs on the first show and on every return from the bind, recharge or other
		// screens, after any onActivityResult, so the new binding is picked up here.
		refreshBindStatus();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(alertDialog!=null){
			alertDialog.dismiss();
			alertDialog.cancel();
			alertDialog=null;
		}
	}

	private void bindViews() {
		// Created before the views are bound, so the unbind confirmation always has a dialog to
		// fill.
		alertDialog = new AlertDialog.Builder(this).create();
		topBgLayout = findViewById(R.id.gwwx_personal_top_bg);
		tabBar = findViewById(R.id.gwwx_personal_tabar);
		backButton = findViewById(R.id.gwwx_personal_back_name);
		titleView = findViewById(R.id.gwwx_personal_title);
		contentLayout = findViewById(R.id.gwwx_personal_rl);
		personIcon = findViewById(R.id.gwwx_persion_icon);
		phoneNumView = findViewById(R.id.gwwx_persion_phonenum);
		unbindView = findViewById(R.id.gwwx_persion_unbind);
		bindView = findViewById(R.id.gwwx_persion_bind);
		content1TopLayout = findViewById(R.id.content1_top_rl);
		offerName1 = findViewById(R.id.personal_offer_name1);
		offerName2 = findViewById(R.id.personal_offer_name2);
		offerName3 = findViewById(R.id.personal_offer_name3);
		offerName1Type = findViewById(R.id.personal_offer_name1_type);
		offerName2Type = findViewById(R.id.personal_offer_name2_type);
		offerName3Type = findViewById(R.id.personal_offer_name3_type);
		content1Layout = findViewById(R.id.content1_rl);
		type1Icon1 = findViewById(R.id.personal_type1_icon1);
		type1Name = findViewById(R.id.personal_type1_name);
		type1Icon2 = findViewById(R.id.personal_type1_icon2);
		type1Layout = findViewById(R.id.personal_type1_rl);
		type2Icon1 = findViewById(R.id.personal_type2_icon1);
		type2Name = findViewById(R.id.personal_type2_name);
		type2Icon2 = findViewById(R.id.personal_type2_icon2);
		type2Layout = findViewById(R.id.personal_type2_rl);
		type3Icon1 = findViewById(R.id.personal_type3_icon1);
		type3Name = findViewById(R.id.personal_type3_name);
		type3Icon2 = findViewById(R.id.personal_type3_icon2);
		type3Layout = findViewById(R.id.personal_type3_rl);
		type4Icon1 = findViewById(R.id.personal_type4_icon1);
		type4Name = findViewById(R.id.personal_type4_name);
		type4Icon2 = findViewById(R.id.personal_type4_icon2);
		type4Layout = findViewById(R.id.personal_type4_rl);
		type5Icon1 = findViewById(R.id.personal_type5_icon1);
		type5Name = findViewById(R.id.personal_type5_name);
		type5Icon2 = findViewById(R.id.personal_type5_icon2);
		type5Layout = findViewById(R.id.personal_type5_rl);
		content2Layout = findViewById(R.id.content2_rl);
		type6Icon1 = findViewById(R.id.personal_type6_icon1);
		type6Name = findViewById(R.id.personal_type6_name);
		type6Icon2 = findViewById(R.id.personal_type6_icon2);
		type6Layout = findViewById(R.id.personal_type6_rl);
		actionButton = findViewById(R.id.gwwx_personal_btn);
		rootView = findViewById(R.id.rootview);

		backButton.setOnClickListener(this);
		actionButton.setOnClickListener(this);
		unbindView.setOnClickListener(this);
		bindView.setOnClickListener(this);
		type1Layout.setOnClickListener(this);
		type2Layout.setOnClickListener(this);
		type3Layout.setOnClickListener(this);
		type4Layout.setOnClickListener(this);
		type5Layout.setOnClickListener(this);
		type6Layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.gwwx_personal_back_name:
				finish();
				break;
			case R.id.gwwx_persion_unbind:
				// Cancel and back only close the dialog; the binding changes only when the user
				// confirms.
				DialogUtils.showGroupMoveExitDialog(alertDialog, this, AppContext.getString(R.string.is_band), new DialogUtils.DialogActionListener() {
					@Override
					public void onCancel() {
						alertDialog.dismiss();
					}

					@Override
					public void onBack() {
						alertDialog.dismiss();
					}
					@Override
					public void onConfirm(String text) {
						alertDialog.dismiss();
						// Both keys are cleared so that this screen and GwwxMTActivity see no
						// binding. The refresh switches this screen to the unbound view, and
						// RESULT_OK lets the caller know the binding changed.
						PreferenceStore.getDefault().putBoolean("move_is_chang_cheng_mombile",false);
						PreferenceStore.getDefault().putString("move_mobile_number","");
						refreshBindStatus();
						setResult(RESULT_OK);

					}
				});
			break;
			case R.id.gwwx_persion_bind:
				// Request code 10086 is shared by the bind screen, the unbound cases of the first
				// two action rows and recharge, and onActivityResult treats them all alike.
				startActivityForResult(new Intent(this,BindPhoneActivity.class),10086);
			break;
			case R.id.personal_type1_rl:
				// The flag is re-read at click time, so an unbound user is sent to the bind screen
				// instead of password update.
				boolean isBindType1 = PreferenceStore.getDefault().getBoolean("move_is_chang_cheng_mombile",false);
				if(!isBindType1){
					startActivityForResult(new Intent(this,BindPhoneActivity.class),10086);
				}else {
					Intent intent=new Intent(this, PasswordUpdateActivity.class);
					startActivity(intent);
				}
			break;
			case R.id.personal_type2_rl:
				boolean isBindType2 = PreferenceStore.getDefault().getBoolean("move_is_chang_cheng_mombile",false);
				if(!isBindType2){
					startActivityForResult(new Intent(this,BindPhoneActivity.class),10086);
				}else {
					Intent intent=new Intent(this, GwwxMTActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.personal_type3_rl:
				Intent intent=new Intent(this, RealnameIdentificationActivity.class);
				startActivity(intent);
				break;
			case R.id.personal_type5_rl:
				Intent intentType5=new Intent(this, RechargeActivity.class);
				startActivityForResult(intentType5,10086);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK under the shared code is handled: it logs the stored number and forwards
		// RESULT_OK to this activity's caller, while redrawing the screen is left to the onResume
		// that follows.
		if(requestCode == 10086&&RESULT_OK == resultCode){
			Log.d(TAG, "onActivityResult: requestCode "+requestCode);
			String phoneNumber = PreferenceStore.getDefault().getString("move_mobile_number");
			Log.d(TAG, "onActivityResult: phoneNum == "+phoneNumber);
			setResult(RESULT_OK);

		}
	}
}
