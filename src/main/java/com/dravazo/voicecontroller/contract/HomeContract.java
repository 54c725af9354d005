/*
 * Defines the view and presenter contract for the home screen. The presenter builds a
 * DelegateAdapter for a RecyclerView, plus section adapters for channels, carousel images, apps,
 * and a default section that takes no data. The view gets selection callbacks, each passing an
 * int.
 */
package com.dravazo.voicecontroller.contract;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.dravazo.voicecontroller.base.BasePresenter;
import com.dravazo.voicecontroller.base.BaseView;
import com.dravazo.voicecontroller.base.BaseDelegateAdapter;
import com.dravazo.voicecontroller.entity.CarouselimageEntity;
import com.dravazo.voicecontroller.entity.HomeAppEntity;
import com.dravazo.voicecontroller.entity.HomeChannleEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件名: com.dravazo.voicecontroller.contract.HomeContract.
 * 作用:首页的MVP
 */

public interface HomeContract {
    interface HomeView extends BaseView {
        public void selectChannel(int position);

        public void selectCarousel(int position);

        public void selectApp(int position);

        /**
         * Takes an int named listEntry, like the other callbacks here.
         */
        public void selectFooter(int listEntry);
    }

    interface HomePresenter extends BasePresenter {
        DelegateAdapter createDelegateAdapter(RecyclerView mRecyclerView);

        /**
         * Unlike the other section builders, this one also needs a FragmentManager along with the
         * channel list.
         */
        public BaseDelegateAdapter createChannelAdapter(ArrayList<HomeChannleEntity> homeDataEntity, FragmentManager fragmentManager);

        public BaseDelegateAdapter createCarouselAdapter(List<CarouselimageEntity> carouselimageEntities);

        void setupActivity(Activity activity);

        public BaseDelegateAdapter createAppAdapter(List<HomeAppEntity> listEntry);

        BaseDelegateAdapter createDefaultAdapter();
    }
}
