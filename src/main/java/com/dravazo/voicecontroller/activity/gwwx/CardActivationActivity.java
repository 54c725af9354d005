/*
 * Takes an ICCID typed by the user and queries the phone record for it through the DomyShowService
 * while a loading dialog is shown. On a good answer it opens ActivateActivity with that record and
 * closes itself. onClick opens the dialog, and both onNext and onError close it. An answer with a
 * non-zero code shows the server message and keeps the screen open for another try.
 */
package com.dravazo.voicecontroller.activity.gwwx;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.BaseActivity;
import com.dravazo.voicecontroller.api.ApiService;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.entity.GwwxResultEntity;
import com.dravazo.voicecontroller.entity.PhoneInfoEntity;
import com.dravazo.voicecontroller.exception.ApiException;
import com.dravazo.voicecontroller.subscriber.SubscriberListener;
import com.dravazo.voicecontroller.utils.ToastUtils;
import com.dravazo.voicecontroller.utils.log.HiveLogger;
import com.dravazo.voicecontroller.view.dialog.DialogManager;

import io.reactivex.disposables.Disposable;

/**
 * Card activation entry of the hall (action AppConstants.CARD_ACTIVATION_ACTIVITY_CLASS): looks the new SIM card up by
 * its ICCID (DomyShowService.getPhoneInfoByIccId) and hands the number's record to ActivateActivity as "phoneInfo".
 */
public class CardActivationActivity extends BaseActivity implements View.OnClickListener {

    private EditText iccIdInput;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_activation);
        iccIdInput = findViewById(R.id.card_activation_iccid);
        Button queryButton = findViewById(R.id.card_activation_btn);
        findViewById(R.id.card_activation_back).setOnClickListener(this);
        queryButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_activation_back:
                finish();
                break;
            case R.id.card_activation_btn:
                String iccId = iccIdInput.getText().toString().trim();
                // The input is trimmed first, so an empty or blank entry stops here with a prompt
                // and no request is sent.
                if (TextUtils.isEmpty(iccId)) {
                    ToastUtils.getInstance().show("请输入卡号");
                } else {
                    DialogManager.getInstance().showDialog();
                    queryPhoneInfo(iccId);
                }
                break;
        }
    }

    private void queryPhoneInfo(String iccId) {
        // The ICCID is encoded with Uri.encode before being placed into PHONE_INFO_BY_ICCID_URL,
        // so characters such as spaces or slashes cannot alter the URL.
        VoiceControllerApplication.getInstance().getDomyShowService().getPhoneInfoByIccId(new SubscriberListener<GwwxResultEntity<PhoneInfoEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(GwwxResultEntity<PhoneInfoEntity> result) {
                // The dialog is closed before any branch runs, so no answer can leave it showing.
                DialogManager.getInstance().cancelDialog();
                HiveLogger.info(TAG, "getPhoneInfoByIccId onNext:" + result);
                // Success requires code 0 and a non-null record. A null result only closes the
                // dialog and shows no message.
                if (result != null && result.getCode() == 0 && result.getPhoneInfo() != null) {
                    Intent intent = new Intent(CardActivationActivity.this, ActivateActivity.class);
                    intent.putExtra("phoneInfo", result.getPhoneInfo());
                    startActivity(intent);
                    // Finishing here means that going back from ActivateActivity skips this
                    // screen.
                    finish();
                } else if (result != null) {
                    ToastUtils.getInstance().show(result.getMessage());
                }
            }

            @Override
            public void onError(ApiException e) {
                DialogManager.getInstance().cancelDialog();
                // A network or API error only closes the dialog and writes a log entry, so the
                // user sees no message.
                HiveLogger.info(TAG, "getPhoneInfoByIccId onError:" + e.toString());
            }

            @Override
            public void onComplete() {
            }
        }, VoiceControllerApplication.getInstance(), String.format(ApiService.PHONE_INFO_BY_ICCID_URL, Uri.encode(iccId)));
    }
}
