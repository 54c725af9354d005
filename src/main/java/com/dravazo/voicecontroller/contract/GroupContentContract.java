/*
 * Defines the view and presenter contract for a grouped content screen. The presenter builds a
 * vlayout DelegateAdapter for a RecyclerView, then one BaseDelegateAdapter per section kind
 * (header, content, list, grid, banner, tab, card, single, footer, empty), mostly from lists of
 * GroupContentListEntity. The view receives click callbacks that carry either a filter index or
 * the clicked entity. The presenter also gets an Activity through setupActivity.
 */
package com.dravazo.voicecontroller.contract;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.dravazo.voicecontroller.base.BasePresenter;
import com.dravazo.voicecontroller.base.BaseView;
import com.dravazo.voicecontroller.base.BaseDelegateAdapter;
import com.dravazo.voicecontroller.entity.GroupContentListEntity;

import java.util.ArrayList;

/**
 * 文件名: com.dravazo.voicecontroller.contract.GroupContentContract.
 * 作用:合并界面的MVP
 */

public interface GroupContentContract {
    interface GroupContentView extends BaseView{

        public void setFilterClick(int index);

        /**
         * Receives the whole entity of the clicked row rather than its position.
         */
        public void setNewsList1Click(GroupContentListEntity listEntity);
    }

    interface GroupContentPresenter extends BasePresenter{
        DelegateAdapter createDelegateAdapter(RecyclerView mRecyclerView);

        public BaseDelegateAdapter createHeaderAdapter(int type, String title);

        /**
         * Builds a single content section from scalar values instead of a list, taking a screen
         * width alongside the item width and height.
         */
        public BaseDelegateAdapter createContentAdapter(int type, String title, String img_url,
                                                        int screen_width, int width, int height,
                                                        String schema_url, int channelId,
                                                        String programId, String reportData);

        public BaseDelegateAdapter createListAdapter(ArrayList<GroupContentListEntity> list);

        void setupActivity(Activity activity);

        public BaseDelegateAdapter createGridAdapter(ArrayList<GroupContentListEntity> linkedList);

        BaseDelegateAdapter createBannerAdapter(ArrayList<GroupContentListEntity>linkedList);

        BaseDelegateAdapter createTabAdapter(ArrayList<GroupContentListEntity>linkedList);

        BaseDelegateAdapter createCardAdapter(ArrayList<GroupContentListEntity>linkedList);

        BaseDelegateAdapter createSingleAdapter(ArrayList<GroupContentListEntity>linkedList);

        BaseDelegateAdapter createFooterAdapter(ArrayList<GroupContentListEntity>linkedList);

        BaseDelegateAdapter createEmptyAdapter(ArrayList<GroupContentListEntity>linkedList);
    }
}
