/*
 * Declares the view callbacks for a real-name screen, which shows audit or ID info with a flag,
 * change tips and error tips, and a package-private set of dialog and toast calls.
 */
package com.dravazo.voicecontroller.activity.gwwx.changcheng;

import com.dravazo.voicecontroller.entity.AudiInfoentity;
import com.dravazo.voicecontroller.entity.RealnameIDentity;

/**
 * A holder class whose only members are the two nested interfaces.
 */
public class RealnameContract {

    /**
     * view
     */
    public interface RealnameView {
        /**
         * 查看审计信息
         */
        void showText(AudiInfoentity entity, int flag);

        /**
         * 查看身份证信息
         */
        void showIDinfo(RealnameIDentity entity, int flag);

        /**
         * 更换审计提示
         */
        void showchangeAuditTip(String msg, int flag);

        /** 失败提示 **/
        void errorTip(String msg, String phoneNumber, int errorCode);
    }

    /** 逻辑层接口 **/
    interface RealnameDialog {
        /** 选择项对话框 **/
        void showSelectDialog(String title, String[] items, String left, String right, float initScale);

        /** toast提示 **/
        void showToast(String tip);

        /** 输入对话框 **/
        void showInputDialog(String left, String right, String hint, int code);

        /**
         * Takes a title, hint and a single button label plus code and httpCode integers, where
         * showInputDialog takes two button labels and one code.
         */
        void showFullDialog(String title, String hint, String left, int code, int httpCode);

        /** 普通提示框 **/
        void showDialog(String content, String positive, int code);

        /** 普通提示框 **/
        void showDialogWithCode(String content, String positive, int code, int remote);
    }
}
