/*
 * Sends real-name requests through the application's show service and reports each result to the
 * RealnameView passed to the constructor. One method looks up a phone number's audit info, four
 * methods post photo uploads with different sets of fields, and one posts a change of audit
 * details. Each request has its own anonymous SubscriberListener. That listener maps the response
 * code to a view callback, and on a network error it cancels the dialog held by DialogManager.
 * buildCheckLiveTip builds a tip string on its own, with two substrings coloured, and makes no
 * request. The only state shared across calls is the view and one cached span.
 */
package com.dravazo.voicecontroller.activity.gwwx.changcheng;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.entity.AudiInfoentity;
import com.dravazo.voicecontroller.entity.CheckAuditInfoentity;
import com.dravazo.voicecontroller.entity.RealnameIDentity;
import com.dravazo.voicecontroller.exception.ApiException;
import com.dravazo.voicecontroller.subscriber.SubscriberListener;
import com.dravazo.voicecontroller.view.dialog.DialogManager;

import java.util.HashMap;

import io.reactivex.disposables.Disposable;

public class RealnameIDPresenter implements RealnameContract.RealnameDialog {
    /**
     * Created on the first buildCheckLiveTip call and reused after that, so later calls only
     * allocate the second span.
     */
    private ForegroundColorSpan highlightSpan;
    /**
     * Log tag shared by every response handler in this class.
     */
    private String tag = "RealnameIDPresenter";
    /**
     * Set once in the constructor and called from every onNext handler without a null check, so
     * the constructor must get a live view.
     */
    private RealnameContract.RealnameView view;

    public RealnameIDPresenter(RealnameContract.RealnameView view) {
        this.view = view;
    }

    /**
     * Looks up audit info for the phone number, which String.format puts into the query string as
     * is. Code 0 reaches the view as showText(entity, 100), code 9999 as showText(entity, 400),
     * and any other code gives no view callback.
     */
    @Override
    public void showToast(String phString) {
        String url = String.format("http://service.example/wechathall/app/getUserAuditInfo?phone_number=%s", phString);
        VoiceControllerApplication.getInstance().getDomyShowService().getUserAuditInfo(new SubscriberListener<AudiInfoentity>() {
            @Override
            public void onNext(AudiInfoentity audiInfoentity) {
                Log.i(tag, "audiInfoentity +" + audiInfoentity.getAudit_info());
                Log.i(tag, "audiInfoentity +" + audiInfoentity.getCode());
                if (audiInfoentity != null) {
                    if (audiInfoentity.getCode() == 0) {
                        view.showText(audiInfoentity, 100);
                    } else if (audiInfoentity.getCode() == 9999) {
                        view.showText(audiInfoentity, 400);
                    }
                }
            }

            // On a network error the shared dialog is cancelled and the view gets no callback of
            // its own.
            @Override
            public void onError(ApiException e) {
                DialogManager.getInstance().cancelDialog();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable disposable) {

            }
        }, VoiceControllerApplication.getInstance(), url);
    }

    /**
     * Uploads a photo and sends the int argument fileId under the key "isRealName". No "fileId"
     * key is sent, which is how this differs from showFullDialog.
     */
    @Override
    public void showDialogWithCode(final String phString, final String imgString, final int fileId, final int type) {
        // trim() is called on both strings, so phString and imgString must be non-null before the
        // request is built.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("phone_number", phString.trim());
        params.put("imgData", imgString.trim());
        params.put("isRealName", fileId);
        params.put("type", type);
        String url = "http://service.example/wechathall/app/uploadPhoto";
        VoiceControllerApplication.getInstance().getDomyShowService().uploadRealnameInfo(new SubscriberListener<RealnameIDentity>() {

            @Override
            public void onNext(RealnameIDentity realnameIDentity) {
                if (realnameIDentity != null) {
                    Log.i(tag, "realnameIDentity" + realnameIDentity.toString());
                    // Same routing as the other upload methods: code 0 shows the parsed ID info,
                    // and 9999 shows the server message together with the phone number and type.
                    // Other codes are dropped.
                    if (realnameIDentity.getCode() == 0) {
                        view.showIDinfo(realnameIDentity, type);
                    } else if (realnameIDentity.getCode() == 9999) {
                        view.errorTip(realnameIDentity.getMessage(), phString, type);
                    }
                }
            }

            // Cancelling here leaves no dialog on screen waiting for a response that will not
            // come.
            @Override
            public void onError(ApiException e) {
                DialogManager.getInstance().cancelDialog();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable disposable) {

            }
        }, VoiceControllerApplication.getInstance(), url, params);

    }

    /**
     * Upload with all five fields: phone, image, fileId as a string, isRealName and type. All
     * three strings are trimmed, so none may be null.
     */
    @Override
    public void showFullDialog(final String phString, final String imgString, final String fileIdString, int isRealName, final int type) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("phone_number", phString.trim());
        params.put("imgData", imgString.trim());
        params.put("fileId", fileIdString.trim());
        params.put("isRealName", isRealName);
        params.put("type", type);
        String url = "http://service.example/wechathall/app/uploadPhoto";
        VoiceControllerApplication.getInstance().getDomyShowService().uploadRealnameInfo(new SubscriberListener<RealnameIDentity>() {

            @Override
            public void onNext(RealnameIDentity realnameIDentity) {
                if (realnameIDentity != null) {
                    Log.i(tag, "realnameIDentity " + realnameIDentity.toString());
                    // type is final and captured by the listener, so the value logged and passed
                    // to the view is the one the caller supplied.
                    Log.i(tag, "realnameIDentity   type " + type);
                    if (realnameIDentity.getCode() == 0) {
                        view.showIDinfo(realnameIDentity, type);
                    } else if (realnameIDentity.getCode() == 9999) {
                        view.errorTip(realnameIDentity.getMessage(), phString, type);
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                DialogManager.getInstance().cancelDialog();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable disposable) {

            }
        }, VoiceControllerApplication.getInstance(), url, params);
    }

    /**
     * Upload that sends fileId but no "isRealName" key, and otherwise matches showFullDialog.
     */
    @Override
    public void showInputDialog(final String phString, final String imgString, final String fileString, final int type) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("phone_number", phString.trim());
        params.put("imgData", imgString.trim());
        params.put("fileId", fileString.trim());
        params.put("type", type);
        String url = "http://service.example/wechathall/app/uploadPhoto";
        VoiceControllerApplication.getInstance().getDomyShowService().uploadRealnameInfo(new SubscriberListener<RealnameIDentity>() {

            @Override
            public void onNext(RealnameIDentity realnameIDentity) {
                if (realnameIDentity != null) {
                    Log.i(tag, "realnameIDentity " + realnameIDentity.toString());
                    Log.i(tag, "realnameIDentity   type " + type);
                    if (realnameIDentity.getCode() == 0) {
                        view.showIDinfo(realnameIDentity, type);
                    } else if (realnameIDentity.getCode() == 9999) {
                        view.errorTip(realnameIDentity.getMessage(), phString, type);
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                DialogManager.getInstance().cancelDialog();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable disposable) {

            }
        }, VoiceControllerApplication.getInstance(), url, params);
    }

    /**
     * The smallest upload: only phone number, image data and type go to the same endpoint.
     */
    @Override
    public void showDialog(final String phString, final String imgString, final int type) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("phone_number", phString.trim());
        params.put("imgData", imgString.trim());
        params.put("type", type);
        String url = "http://service.example/wechathall/app/uploadPhoto";
        VoiceControllerApplication.getInstance().getDomyShowService().uploadRealnameInfo(new SubscriberListener<RealnameIDentity>() {

            @Override
            public void onNext(RealnameIDentity realnameIDentity) {
                if (realnameIDentity != null) {
                    Log.i(tag, "realnameIDentity " + realnameIDentity.toString());
                    Log.i(tag, "realnameIDentity   type " + type);
                    if (realnameIDentity.getCode() == 0) {
                        view.showIDinfo(realnameIDentity, type);
                    } else if (realnameIDentity.getCode() == 9999) {
                        view.errorTip(realnameIDentity.getMessage(), phString, type);
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                DialogManager.getInstance().cancelDialog();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable disposable) {

            }
        }, VoiceControllerApplication.getInstance(), url, params);
    }

    /**
     * Posts changed audit details: the trimmed phone number, customer name and certificate number,
     * the files array, and the score as a float. The view gets showchangeAuditTip with mode 3 when
     * the code is 8500, and mode 4 for every other code, 0 included.
     */
    @Override
    public void showSelectDialog(String phoneNumber, String[] path, String custName, String no, float score) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("phone_number", phoneNumber.trim());
        // The path array goes in unchanged; unlike the string fields, its entries are not trimmed.
        params.put("files", path);
        params.put("custName", custName.trim());
        params.put("certNum", no.trim());
        params.put("score", score);
        String url = "http://service.example/wechathall/app/changeUserAuditInfo";
        VoiceControllerApplication.getInstance().getDomyShowService().changeUserAuditInfo(new SubscriberListener<CheckAuditInfoentity>() {

            @Override
            public void onNext(CheckAuditInfoentity checkAuditInfoentity) {
                // checkAuditInfoentity is used with no null check, unlike the upload handlers.
                Log.i(tag, "AudiInfoentity ++++++" + checkAuditInfoentity.toString());
                if (checkAuditInfoentity.getCode() == 8500) {
                    view.showchangeAuditTip(checkAuditInfoentity.getMessage(), 3);
                } else {
                    view.showchangeAuditTip(checkAuditInfoentity.getMessage(), 4);
                }
            }

            @Override
            public void onError(ApiException e) {
                DialogManager.getInstance().cancelDialog();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable disposable) {

            }
        }, VoiceControllerApplication.getInstance(), url, params);
    }

    /**
     * Builds the check-live tip from string resources and colours two substrings of it, the ID
     * part and the SIM part. Both substrings must occur in the tip text. If one is missing,
     * indexOf returns -1 and setSpan throws on the negative start.
     */
    public SpannableString buildCheckLiveTip() {
        if (highlightSpan == null) {
            highlightSpan = new ForegroundColorSpan(VoiceControllerApplication.getInstance().getResources().getColor(R.color.realname_tip_color));
        }
        // A fresh span is needed for the first range. If the same span object were set twice on
        // one Spannable, the second setSpan would only move it, and just the SIM range would stay
        // coloured.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(VoiceControllerApplication.getInstance().getResources().getColor(R.color.realname_tip_color));
        String reallivetip = VoiceControllerApplication.getInstance().getResources().getString(R.string.realname_checklive_tip);
        String reallivetipid = VoiceControllerApplication.getInstance().getResources().getString(R.string.realname_checklive_tipid);
        String reallivetipsim = VoiceControllerApplication.getInstance().getResources().getString(R.string.realname_checklive_tipsim);
        SpannableString spanString = SpannableString.valueOf(reallivetip);
        // Example: for tip "abcIDxyz" and ID text "ID", start is 3 and end is 3 + 2 = 5, so
        // characters 3 and 4 are coloured.
        int start = reallivetip.indexOf(reallivetipid);
        int end = start + reallivetipid.length();
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge outside the coloured
        // range.
        spanString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Only the first match is coloured; if the SIM text occurs more than once, later copies
        // stay plain.
        int startsim = reallivetip.indexOf(reallivetipsim);
        int endsim = startsim + reallivetipsim.length();
        spanString.setSpan(highlightSpan, startsim, endsim, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }


}
