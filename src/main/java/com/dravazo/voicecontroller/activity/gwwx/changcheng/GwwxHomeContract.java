/*
 * Declares the callbacks the home screen's view receives and the calls its presenter answers. The
 * presenter builds a vlayout DelegateAdapter for a RecyclerView and the sub-adapters placed in it:
 * one top adapter plus seven group adapters, each built from a ChangChengGroupEntity. It also
 * refreshes data, keeps a bound Activity and sets the header's nickname, number, balance and
 * visibility flags. The view reacts through click handlers for each group, dialog prompts and
 * refresh notices.
 */
package com.dravazo.voicecontroller.activity.gwwx.changcheng;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.dravazo.voicecontroller.base.BaseDelegateAdapter;
import com.dravazo.voicecontroller.base.BasePresenter;
import com.dravazo.voicecontroller.base.BaseView;
import com.dravazo.voicecontroller.data.UserResultBean;
import com.dravazo.voicecontroller.entity.ChangChengGroupEntity;
import com.dravazo.voicecontroller.entity.FooterRecomEntity;

/**
 * Both nested interfaces are implicitly public and static, and every method in them is public and
 * abstract, so implementers must declare these methods public.
 */
public interface GwwxHomeContract {

    /**
     * view
     */
    interface GwwxHomeView extends BaseView {
        /** 弹出未绑定手机号框和实名未验证框 **/
        void jumpDialog(SpannableString spannableString, boolean isRealname);
        /** 弹出套餐和流量信息 **/
        void jumpAccInfoDialog();
        /** 弹出流量加油包**/
        void jumpOfferAllowance();
        /** 服务更新成功，通知刷新 **/
        void updateMyService();
        /** 更新加载剩余流量 **/
        void updateTopData();
        /** 点击顶部item **/
        void onTopClick();
        /**
         * Gets the clicked View, the group entity, the footer recommendation entity and an index,
         * where the numbered group handlers take a position instead.
         */
        void onGroupItemClick(View view, ChangChengGroupEntity entity, FooterRecomEntity recomEntity, int index);
        /** 通用子item **/
        void onGroup1ItemClick(View view, ChangChengGroupEntity entity, FooterRecomEntity footer, int position);
        /** addItem **/
        void onGroup2ItemClick(View view, FooterRecomEntity footRecomEntity, int position);
        /** 实时话费 **/
        void onGroup3ItemClick(View view, ChangChengGroupEntity entity, FooterRecomEntity footerRecomEntity, int position);
        /** 详单查询 **/
        void onGroup4ItemClick(View view, ChangChengGroupEntity entity, FooterRecomEntity footerRecomEntity, int position);
        /** 套餐管理 **/
        void onGroup5ItemClick(View view, ChangChengGroupEntity entity, FooterRecomEntity footerRecomEntity, int position);
        /** 流量总量 **/
        void onGroup6ItemClick(View view, FooterRecomEntity footRecomEntity, int position);
        /** 个人账户信息 **/
        void onTopBand(boolean isBand);
        /** 加载错误，显示 dialog **/
        void errorTip(String message);
    }

    /**
     * presenter
     */
    interface GwwxHomePresenter extends BasePresenter {
        /** 创建布局管理 **/
        DelegateAdapter createLayoutAdapter(RecyclerView recyclerView);
        /** 创建 顶部adapter **/
        BaseDelegateAdapter createTopAdapter();
        /** 创建 1adapter **/
        BaseDelegateAdapter createGroup1Adapter(ChangChengGroupEntity entity);
        /** 创建 2adapter **/
        BaseDelegateAdapter createGroup2Adapter(ChangChengGroupEntity entity);
        /** 创建 3adapter **/
        BaseDelegateAdapter createGroup3Adapter(ChangChengGroupEntity entity);
        /** 创建 4adapter **/
        BaseDelegateAdapter createGroup4Adapter(ChangChengGroupEntity entity);
        /** 创建 5adapter **/
        BaseDelegateAdapter createGroup5Adapter(ChangChengGroupEntity entity);
        /** 创建 6adapter **/
        BaseDelegateAdapter createGroup6Adapter(ChangChengGroupEntity entity);
        /** 创建 7adapter **/
        BaseDelegateAdapter createGroup7Adapter(ChangChengGroupEntity entity);
        /** 刷新加载数据 **/
        void refreshData();
        /** 获取个人信息 **/
        UserResultBean getUserInfo();
        /** 设置活动 **/
        void bindActivity(Activity activity);
        /** set 昵称**/
        void setNickname(String nickName);
        void setPhoneNumber(@NonNull String headUrl);
        /** set 余额 **/
        void loadBalance(String balance);
        /** 是否开启免流服务 **/
        void setServiceEnabled(boolean show);
        /**
         * Takes a show flag for the top band; the view side learns the band state through
         * onTopBand.
         */
        void setTopBandVisible(boolean show);
    }
}
