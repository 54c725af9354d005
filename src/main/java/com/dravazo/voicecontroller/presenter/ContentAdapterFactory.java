/*
 * Builds the sections of a vlayout RecyclerView page for a content group. createDelegateAdapter
 * installs a VirtualLayoutManager, a shared view pool and an empty DelegateAdapter. Each other
 * create method returns one BaseDelegateAdapter section to add to it: a sticky filter entry, a
 * title bar, an image banner, a one-column list, 2-, 3- and 4-column grids, and three horizontal
 * rows that each nest their own RecyclerView and HroAdapter. Item clicks are reported as a
 * GroupContentListEntity to the GroupContentView given to the constructor, except the filter
 * entry, which opens FilterIqiyiActivity itself. setupActivity must run before any create method,
 * because each one reads the activity field while building or binding.
 */
package com.dravazo.voicecontroller.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.bumptech.glide.Glide;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.FilterIqiyiActivity;
import com.dravazo.voicecontroller.adapter.HroAdapter;
import com.dravazo.voicecontroller.contract.GroupContentContract;
import com.dravazo.voicecontroller.base.BaseDelegateAdapter;
import com.dravazo.voicecontroller.base.BaseViewHolder;
import com.dravazo.voicecontroller.entity.GroupContentListEntity;
import com.dravazo.voicecontroller.utils.ImageUtils;
import com.dravazo.voicecontroller.utils.ListFiveItemDecoration;
import com.dravazo.voicecontroller.utils.LogUtils;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;

/**
 * 分组栏目的RecyclerView的adapter生成工厂,负责创建RecyclerView需要的DelegateAdapter
 */
public class ContentAdapterFactory implements GroupContentContract.GroupContentPresenter {

        /**
         * Receiver of every item, title and banner click, each reported through setNewsList1Click;
         * the same object is also handed to each BannerHolder.
         */
        private GroupContentContract.GroupContentView clickListener;
        /**
         * Set only by setupActivity. Every create method dereferences it, so building a section
         * before setupActivity throws a NullPointerException.
         */
        private Activity activity;

        /**
         * Replaced on each createListAdapter call and read by mBannerHolderCreator each time the
         * banner asks for a page holder.
         */
        private BannerHolder bannerHolder;
        /**
         * Built together with bannerHolder in createListAdapter and passed to
         * MZBannerView.setPages on every bind of the banner row.
         */
        private MZHolderCreator mBannerHolderCreator ;

        /**
         * Only stores the click receiver; setupActivity still has to be called before any section
         * can be built.
         */
        public ContentAdapterFactory(GroupContentContract.GroupContentView clickListener){
            this.clickListener = clickListener;
        }

        /**
         * Left empty; the factory has nothing to start.
         */
        @Override
        public void start() {

        }

        /**
         * Left empty as well; nothing here needs releasing.
         */
        @Override
        public void stop() {

        }

        @Override
        public void setupActivity(Activity mActivity) {
            // Stored as given. Sections created afterwards take their context from it, mostly
            // through getApplicationContext, and the filter entry also uses it to start the filter
            // screen.
            this.activity = mActivity;
        }

        @Override
        public DelegateAdapter createDelegateAdapter(RecyclerView rv) {
            // The VirtualLayoutManager lets each sub-adapter of the DelegateAdapter supply its own
            // LayoutHelper, so sticky, linear and grid sections can share one scrolling list.
            VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(activity);

            rv.setLayoutManager(virtualLayoutManager);

//        每种栏目类型单独设置复用池大小
            RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
            rv.setRecycledViewPool(viewPool);
            // The keys 1 to 10 are the numbers each create method passes as the last
            // BaseDelegateAdapter argument. The filter entry and banner (1, 2) keep 2 spare views,
            // the title bar and one-column list (3, 4) keep 5, and the grids and horizontal rows
            // (5 to 10) keep 15 each.
            viewPool.setMaxRecycledViews(1, 2);
            viewPool.setMaxRecycledViews(2, 2);
            viewPool.setMaxRecycledViews(3, 5);
            viewPool.setMaxRecycledViews(4, 5);
            viewPool.setMaxRecycledViews(5, 15);
            viewPool.setMaxRecycledViews(6, 15);
            viewPool.setMaxRecycledViews(7, 15);
            viewPool.setMaxRecycledViews(8, 15);
            viewPool.setMaxRecycledViews(9, 15);
            viewPool.setMaxRecycledViews(10, 15);

            // The DelegateAdapter starts with no sections. It is attached here so the RecyclerView
            // already holds it when the caller adds the sections returned by the other create
            // methods.
            DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
            rv.setAdapter(delegateAdapter);

            return delegateAdapter;
        }

        /**
         * 筛选入口, 点击后带上分类编号和分类名称打开筛选页面
         */
        @Override
        public BaseDelegateAdapter createHeaderAdapter( final int categoryId, final String categoryName) {

//        筛选广告位
            return new BaseDelegateAdapter(this.activity.getApplicationContext(), new StickyLayoutHelper(true),
                    R.layout.view_vlayout_filter, 1, 1) {
                // Casts to BaseViewHolder and forwards, so binding goes through the bindViewHolder
                // override below; every section in this class follows the same pattern.
                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
                    bindViewHolder((BaseViewHolder) h,position);
                }

                @Override
                public void bindViewHolder(BaseViewHolder holder, final int position) {
                    // The base class binds first. The click listener is then set again on every
                    // bind, replacing the one left on a recycled view.
                    super.bindViewHolder(holder, position);
                    holder.getRootView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            LogUtils.log((Object) "initFilterAdapter onBindViewHolder ");
                            // The Intent is built from the activity field at click time;
                            // categoryId and categoryName are the values captured when this
                            // section was created.
                            Intent intent = new Intent(activity, FilterIqiyiActivity.class);
                            intent.putExtra("categoryId", categoryId);
                            intent.putExtra("categoryName", categoryName);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ContentAdapterFactory.this.activity.startActivity(intent);
                        }
                    });
                }
            };
        }

        /**
         * Builds the one-row title bar of a group, view type 3. The arguments split into display
         * values (name, second name, state, group type, list id) and, in the Type-prefixed ones,
         * the target that a click on the bar reports.
         */
        @Override
        public BaseDelegateAdapter createContentAdapter(final int groupContentType  ,

                                                     final String groupContentName,
                                                     final String groupContentName1 ,
                                                     final int groupContentState ,
                                                     final int groupListId ,
                                                     final int groupContentTypeId ,
                                                     final String groupContentTypeCode,
                                                     final int groupContentTypeChannelId  ,
                                                     final String groupContentTypePackageName,
                                                     final String groupContentTypeUrlAddress){
            return new BaseDelegateAdapter(this.activity.getApplicationContext(), new LinearLayoutHelper(),
                    R.layout.view_vlayout_title, 1, 3) {
                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
                    bindViewHolder((BaseViewHolder) h,position);
                }

                @Override
                public void bindViewHolder(BaseViewHolder holder, int position) {
                    super.bindViewHolder(holder, position);
                    holder.setText(R.id.group_title,groupContentName);
                    // The top divider is hidden only for group type 1 together with list id 0.
                    // Type 1 with id 0 hides it; type 1 with id 2, or type 2 with id 0, shows it.
                    if (groupContentType == 1&&groupListId==0){
                        holder.findView(R.id.group_line_top).setVisibility(View.GONE);
                    }else {
                        holder.findView(R.id.group_line_top).setVisibility(View.VISIBLE);
                    }
                    TextView groupTitleMore = (TextView) holder.findView(R.id.group_title_more);
                    LogUtils.log("initTitle = "+groupContentState);
                // The extra label shows only when the state is 0 and the second name is not empty.
                // A second name of "More" reads "More >>"; state 1, or a null or empty second
                // name, hides the label.
                if (groupContentState == 0&&!TextUtils.isEmpty(groupContentName1)){
                    groupTitleMore.setVisibility(View.VISIBLE);
                    groupTitleMore.setText(groupContentName1+" >>");
                }else {
                    groupTitleMore.setVisibility(View.GONE);
                }



                    // The listener is replaced on each bind, so a recycled title view reports this
                    // section's values and not those of the section it last showed.
                    holder.getRootView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // A click builds a new entity from the creation arguments rather than
                            // from list data. The Type-prefixed values fill type, channel, id,
                            // package name and URL, and groupContentName fills both the name and
                            // the main title.
                            GroupContentListEntity groupContentListEntity = new GroupContentListEntity();
                            groupContentListEntity.setGroupContentType(groupContentTypeId);
                            groupContentListEntity.setGroupContentChannelId(groupContentTypeChannelId);
                            groupContentListEntity.setGroupContentName(groupContentName);
                            groupContentListEntity.setGroupMainTitle(groupContentName);
                            groupContentListEntity.setGroupContentId(groupContentTypeCode);
                            groupContentListEntity.setGroupContentPackageName(groupContentTypePackageName);
                            groupContentListEntity.setGroupContentUrlAddress(groupContentTypeUrlAddress);

                            // Reported to the same receiver the item clicks use, so the caller
                            // handles a title click like an item click.
                            ContentAdapterFactory.this.clickListener.setNewsList1Click(groupContentListEntity);
                        }
                    });
                }
            };
        }

        /**
         * Builds the top banner section, view type 2: a single row whose MZBannerView pages
         * through the whole list.
         */
        @Override
        public BaseDelegateAdapter createListAdapter( final ArrayList<GroupContentListEntity> groupContentListEntityList) {
            // 顶部轮播广告

            LogUtils.log((Object) "initBannerAdapter onBindViewHolder ");
            // A new holder and creator replace the fields on each call. The creator's
            // createViewHolder returns the bannerHolder field as it stands when the banner asks
            // for a page holder.
            bannerHolder = new BannerHolder(clickListener);
            mBannerHolderCreator = new MZHolderCreator(){

                @Override
                public MZViewHolder createViewHolder() {
                    return getBannerHolder();
                }

                public BannerHolder getBannerHolder() {
                    return bannerHolder;
                }

            };
            // The section holds one item; the banner pages come from the list passed to setPages,
            // not from this count.
            return new BaseDelegateAdapter(this.activity.getApplicationContext(), new LinearLayoutHelper(),
                    R.layout.top_banner_item, 1, 2) {
                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
                    bindViewHolder((BaseViewHolder) h,position);
                }

                // Attaching restores and detaching saves through the two overrides below, which
                // run BaseDelegateAdapter's versions and then log the holder.
                @Override
                public void onViewAttachedToWindow(RecyclerView.ViewHolder h) {
                    restoreScrollPosition((BaseViewHolder) h);
                }

                @Override
                public void onViewDetachedFromWindow(RecyclerView.ViewHolder h) {
                    saveScrollPosition((BaseViewHolder) h);
                }

                @Override
                public void bindViewHolder(BaseViewHolder holder, final int position) {
                    super.bindViewHolder(holder, position);
                    LogUtils.log("initBannerAdapter onBindViewHolder = "+holder.toString());

                    MZBannerView mzBanner = (MZBannerView) holder.findView(R.id.top_banner_normal);
                    // setPages is called on every bind with the full list and the shared creator,
                    // so a rebound banner always shows the list captured at creation.
                    mzBanner.setPages(groupContentListEntityList, mBannerHolderCreator);
                    // More than one entity turns on both the indicator and looping: with 3
                    // entities both are on, with 1 or 0 entities both are off.
                    if (groupContentListEntityList.size()>1){
                        mzBanner.setIndicatorVisible(true);
                        mzBanner.setIsCanLoop(true);
                        }else {
                        mzBanner.setIndicatorVisible(false);
                        mzBanner.setIsCanLoop(false);
                    }

                }

                @Override
                public void saveScrollPosition(BaseViewHolder holder) {
                    // The base class does the saving; this override only adds the log line.
                    super.saveScrollPosition(holder);
                    LogUtils.log("onViewDetachedFromWindow = "+holder.toString());
                }

                @Override
                public void restoreScrollPosition(BaseViewHolder holder) {
                    // The base class does the restoring; this override only adds the log line.
                    super.restoreScrollPosition(holder);
                    LogUtils.log("onViewAttachedToWindow = "+holder.toString());
                }
            };
        }

        /**
         * Builds a one-column list, view type 4, with one row per entity. Unlike the other
         * sections it passes the activity itself rather than its application context.
         */
        @Override
        public BaseDelegateAdapter createGridAdapter( final ArrayList<GroupContentListEntity> groupContentListEntityList) {
            return new BaseDelegateAdapter(activity, new LinearLayoutHelper(),
                    R.layout.group_item_one_view, groupContentListEntityList.size(), 4) {
                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
                    bindViewHolder((BaseViewHolder) h,position);
                }

                @Override
                public void bindViewHolder(BaseViewHolder holder, final int position) {
                    super.bindViewHolder(holder, position);

                    // Each row loads the entity's image with the one_default placeholder, then
                    // fills the two title views through setTitleViews.
                    holder.loadImage(ContentAdapterFactory.this.activity.getApplicationContext(), R.id.group_item_one_img,
                            groupContentListEntityList.get(position).getGroupContentImage(),R.mipmap.one_default);
                    setTitleViews((TextView) holder.findView(R.id.group_item_one_title),
                            (TextView) holder.findView(R.id.group_item_one_secondtitle),
                            groupContentListEntityList.get(position).getGroupMainTitle(),
                            groupContentListEntityList.get(position).getGroupSubTitle());

                    // The listener keeps the position it was bound with and looks the entity up in
                    // the list at click time.
                    holder.getRootView().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ContentAdapterFactory.this.clickListener.setNewsList1Click(groupContentListEntityList.get(position));
                        }
                    });
                }
            };
        }

        /**
         * Builds a two-column grid, view type 5, with one cell per entity.
         */
        @Override
        public BaseDelegateAdapter createBannerAdapter( final ArrayList<GroupContentListEntity> groupContentListEntityList) {
            // With 2 columns, 5 entities fill 3 rows, the last holding one cell; rows are 15 apart
            // and columns 4 apart, on a white background with no padding or margin.
            GridLayoutHelper grid2 = new GridLayoutHelper(2);
            grid2.setPadding(0, 0, 0, 0);
            grid2.setMargin(0, 0, 0, 0);
            grid2.setVGap(15);
            // Auto-expand is off, so a lone cell in the last row keeps the width of one column
            // instead of stretching across the row.
            grid2.setAutoExpand(false);
            grid2.setHGap(4);
            grid2.setBgColor(Color.WHITE);

            return new BaseDelegateAdapter(this.activity.getApplicationContext(), grid2,
                    R.layout.group_item_two_view, groupContentListEntityList.size(), 5) {
                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
                    bindViewHolder((BaseViewHolder) h,position);
                }

                @Override
                public void bindViewHolder(BaseViewHolder holder, final int position) {
                    super.bindViewHolder(holder, position);

                    // Same binding as the one-column list, with the grid's own views and the
                    // two_default placeholder.
                    holder.loadImage(ContentAdapterFactory.this.activity.getApplicationContext(), R.id.group_item_two_img,
                            groupContentListEntityList.get(position).getGroupContentImage(),R.mipmap.two_default);
                    setTitleViews((TextView) holder.findView(R.id.group_item_two_title),
                            (TextView) holder.findView(R.id.group_item_two_secondtitle),
                            groupContentListEntityList.get(position).getGroupMainTitle(),
                            groupContentListEntityList.get(position).getGroupSubTitle());

                    // The click reports the entity at the bound position, as in the other item
                    // sections.
                    holder.getRootView().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ContentAdapterFactory.this.clickListener.setNewsList1Click(groupContentListEntityList.get(position));
                        }
                    });
                }
            };
        }

        /**
         * Builds a three-column grid, view type 6, with one cell per entity.
         */
        @Override
        public BaseDelegateAdapter createTabAdapter( final ArrayList<GroupContentListEntity> groupContentListEntityList) {
            // With 3 columns, 7 entities give rows of 3, 3 and 1; the column gap is 5 here against
            // 4 in the two-column grid.
            GridLayoutHelper grid3 = new GridLayoutHelper(3);
            grid3.setPadding(0, 0, 0, 0);
            grid3.setMargin(0, 0, 0, 0);
            grid3.setVGap(15);
            grid3.setAutoExpand(false);
            grid3.setHGap(5);
            grid3.setBgColor(Color.WHITE);

            return new BaseDelegateAdapter(this.activity.getApplicationContext(), grid3,
                    R.layout.group_item_three_view, groupContentListEntityList.size(), 6) {
                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
                    bindViewHolder((BaseViewHolder) h,position);
                }

                @Override
                public void bindViewHolder(BaseViewHolder holder, final int position) {
                    super.bindViewHolder(holder, position);

                    // Cells use the video_default placeholder until the image loads.
                    holder.loadImage(ContentAdapterFactory.this.activity.getApplicationContext(), R.id.group_item_three_img,
                            groupContentListEntityList.get(position).getGroupContentImage(),R.mipmap.video_default);
                    setTitleViews((TextView) holder.findView(R.id.group_item_three_title),
                            (TextView) holder.findView(R.id.group_item_three_secondtitle),
                            groupContentListEntityList.get(position).getGroupMainTitle(),
                            groupContentListEntityList.get(position).getGroupSubTitle());
                    // The click reports the entity at the bound position.
                    holder.getRootView().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ContentAdapterFactory.this.clickListener.setNewsList1Click(groupContentListEntityList.get(position));
                        }
                    });
                }
            };
        }

        /**
         * Builds a four-column grid, view type 7, with one cell per entity.
         */
        @Override
        public BaseDelegateAdapter createCardAdapter( final ArrayList<GroupContentListEntity> groupContentListEntityList) {
            // With 4 columns, 10 entities give rows of 4, 4 and 2; gaps match the three-column
            // grid.
            GridLayoutHelper grid4 = new GridLayoutHelper(4);
            grid4.setPadding(0, 0, 0, 0);
            grid4.setMargin(0, 0, 0, 0);
            grid4.setVGap(15);
            grid4.setAutoExpand(false);
            grid4.setHGap(5);
            grid4.setBgColor(Color.WHITE);
            return new BaseDelegateAdapter(this.activity.getApplicationContext(), grid4,
                    R.layout.group_item_four_view, groupContentListEntityList.size(), 7) {
                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
                    bindViewHolder((BaseViewHolder) h,position);
                }

                @Override
                public void bindViewHolder(BaseViewHolder holder, final int position) {
                    super.bindViewHolder(holder, position);

                    // Cells use the four_default placeholder until the image loads.
                    holder.loadImage(ContentAdapterFactory.this.activity.getApplicationContext(), R.id.group_item_four_img,
                            groupContentListEntityList.get(position).getGroupContentImage(),R.mipmap.four_default);
                    setTitleViews((TextView) holder.findView(R.id.group_item_four_title),
                            (TextView) holder.findView(R.id.group_item_four_secondtitle),
                            groupContentListEntityList.get(position).getGroupMainTitle(),
                            groupContentListEntityList.get(position).getGroupSubTitle());
                    // The click reports the entity at the bound position.
                    holder.getRootView().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ContentAdapterFactory.this.clickListener.setNewsList1Click(groupContentListEntityList.get(position));
                        }
                    });
                }
            };
        }

        /**
         * Builds one outer row, view type 8, that hosts a horizontal RecyclerView with one cell
         * per entity. The outer section holds a single item while the inner HroAdapter is given
         * the list size.
         */
        @Override
        public BaseDelegateAdapter createSingleAdapter( final ArrayList<GroupContentListEntity> groupContentListEntityList) {
//        配置外框布局
            LinearLayoutHelper list5 = new LinearLayoutHelper();
            list5.setBgColor(Color.WHITE);
            // One decoration is made per section and reused on every bind. It receives 5, a Rect
            // with a left value of 25, and the entity count, which is read once here and not
            // updated if the list changes later.
            final ListFiveItemDecoration rowDecoration = new ListFiveItemDecoration(5, new Rect(25, 0, 0,0));
            rowDecoration.setItemCount(groupContentListEntityList.size());
            return new BaseDelegateAdapter(this.activity.getApplicationContext(), list5,
                    R.layout.group_list_n_layout,
                    1, 8) {
                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
                    bindViewHolder((BaseViewHolder) h,position);
                }

                @Override
                public void bindViewHolder(BaseViewHolder holder, final int position) {
                    super.bindViewHolder(holder, position);
                    LogUtils.log((Object) "initList5 ");
//                内部的横向recyclerView
                    LogUtils.log((Object) "initList5 1");
                    RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.horizontal_rv);
                    // A new LinearLayoutManager and a new HroAdapter are made on every bind, so a
                    // rebound row gets fresh ones instead of reusing those of the row it showed
                    // before.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ContentAdapterFactory.this.activity.getApplicationContext());
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recyclerView.setLayoutManager(linearLayoutManager);
//            设置左右距离
                    // Removing the previously added decoration before adding keeps a recycled inner
                    // RecyclerView from collecting two decorations, which would double the spacing.
                    Object previousDecoration = recyclerView.getTag();
                    if (previousDecoration instanceof RecyclerView.ItemDecoration) {
                        recyclerView.removeItemDecoration((RecyclerView.ItemDecoration) previousDecoration);
                    }
                    recyclerView.addItemDecoration(rowDecoration);
                    // Keeping the decoration in the view tag is what lets the instanceof check
                    // find and remove it on the next bind of this view.
                    recyclerView.setTag(rowDecoration);
                    // The inner adapter receives the context, the entity count, the cell layout
                    // and 8.
                    HroAdapter hroAdapter = new HroAdapter(ContentAdapterFactory.this.activity.getApplicationContext(),
                            groupContentListEntityList.size(),
                            R.layout.group_item_five_view, 8) {
                        @Override
                        public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
                            bindViewHolder((BaseViewHolder) h,position);
                        }

                        // Recycled inner holders are routed through saveScrollPosition, which
                        // forwards to HroAdapter's own onViewRecycled.
                        @Override
                        public void onViewRecycled(RecyclerView.ViewHolder h) {
                            saveScrollPosition((BaseViewHolder) h);
                        }

                        @Override
                        public void bindViewHolder(BaseViewHolder holder, final int position) {
                            super.bindViewHolder(holder, position);
                            LogUtils.log((Object) "initList5 2");
                            // Inner cells use the n_square placeholder until the image loads.
                            holder.loadImage(ContentAdapterFactory.this.activity.getApplicationContext(), R.id.group_item_five_img,
                                    groupContentListEntityList.get(position).getGroupContentImage(),R.mipmap.n_square);
                            setTitleViews((TextView) holder.findView(R.id.group_item_five_title),
                                    (TextView) holder.findView(R.id.group_item_five_secondtitle),
                                    groupContentListEntityList.get(position).getGroupMainTitle(),
                                    groupContentListEntityList.get(position).getGroupSubTitle());

                            // The click reports the entity at the bound inner position.
                            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ContentAdapterFactory.this.clickListener.setNewsList1Click(groupContentListEntityList.get(position));
                                }
                            });
                        }

                        // Only forwards to the parent onViewRecycled, so a recycled inner holder
                        // still reaches HroAdapter's handling.
                        public void saveScrollPosition(BaseViewHolder holder) {
                            super.onViewRecycled((RecyclerView.ViewHolder) holder);
                        }
                    };
                    // Replaces whatever inner adapter an earlier bind left on this view.
                    recyclerView.setAdapter(hroAdapter);
                }


            };
        }

        /**
         * Horizontal row with six-column spacing, view type 9. It has the same structure as
         * createSingleAdapter but uses six-column spacing and the landscape placeholder.
         */
        @Override
        public BaseDelegateAdapter createFooterAdapter( final ArrayList<GroupContentListEntity> groupContentListEntityList) {
//        配置外框布局
            LinearLayoutHelper list6 = new LinearLayoutHelper();
            // Padding and margin are zeroed explicitly here; createSingleAdapter leaves them as
            // the helper's defaults.
            list6.setPadding(0,0,0,0);
            list6.setMargin(0,0,0,0);
            list6.setBgColor(Color.WHITE);
            // The decoration receives 6 and a left value of 2, against 5 and 25 in the type 8 row.
            final ListFiveItemDecoration rowDecoration = new ListFiveItemDecoration(6, new Rect(2, 0, 0,0));
            rowDecoration.setItemCount(groupContentListEntityList.size());
            return new BaseDelegateAdapter(this.activity.getApplicationContext(), list6,
                    R.layout.group_list_n_layout,
                    1, 9) {
                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
                    bindViewHolder((BaseViewHolder) h,position);
                }

                @Override
                public void bindViewHolder(BaseViewHolder holder, int position) {
                    super.bindViewHolder(holder, position);
//                内部的横向recyclerView
                    RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.horizontal_rv);
                    // As in the type 8 row, the layout manager is rebuilt on every bind.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ContentAdapterFactory.this.activity.getApplicationContext());
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recyclerView.setLayoutManager(linearLayoutManager);
//            设置左右距离
                    Object previousDecoration = recyclerView.getTag();
                    // Removes the six-column decoration this view received on its previous bind
                    // before adding it again.
                    if (previousDecoration instanceof RecyclerView.ItemDecoration) {
                        recyclerView.removeItemDecoration((RecyclerView.ItemDecoration) previousDecoration);
                    }
                    recyclerView.addItemDecoration(rowDecoration);
                    recyclerView.setTag(rowDecoration);
                    // Inner cells use group_item_six_view and 9. Unlike the type 8 row, recycled
                    // inner holders are not routed through saveScrollPosition here.
                    HroAdapter hroAdapter = new HroAdapter(ContentAdapterFactory.this.activity.getApplicationContext(),
                            groupContentListEntityList.size(),
                            R.layout.group_item_six_view, 9) {
                        @Override
                        public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
                            bindViewHolder((BaseViewHolder) h,position);
                        }

                        @Override
                        public void bindViewHolder(BaseViewHolder holder, final int position) {
                            super.bindViewHolder(holder, position);

                            holder.loadImage(ContentAdapterFactory.this.activity.getApplicationContext(), R.id.group_item_six_img,
                                    groupContentListEntityList.get(position).getGroupContentImage(),R.mipmap.n_transverse);
                            setTitleViews((TextView) holder.findView(R.id.group_item_six_title),
                                    (TextView) holder.findView(R.id.group_item_six_secondtitle),
                                    groupContentListEntityList.get(position).getGroupMainTitle(),
                                    groupContentListEntityList.get(position).getGroupSubTitle());
                            // The click reports the entity at the bound inner position.
                            holder.getRootView().setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    ContentAdapterFactory.this.clickListener.setNewsList1Click(groupContentListEntityList.get(position));
                                }
                            });
                        }
                    };
                    recyclerView.setAdapter(hroAdapter);
                }

            };
        }

        /**
         * Horizontal row with seven-column spacing, view type 10. It uses seven-column spacing
         * and the portrait placeholder.
         */
        @Override
        public BaseDelegateAdapter createEmptyAdapter( final ArrayList<GroupContentListEntity> groupContentListEntityList) {
//        配置外框布局
            LinearLayoutHelper list7 = new LinearLayoutHelper();
            // Padding and margin are zeroed explicitly, matching the type 9 row.
            list7.setPadding(0,0,0,0);
            list7.setMargin(0,0,0,0);
            list7.setBgColor(Color.WHITE);
            // The decoration receives 7 and a left value of 2.
            final ListFiveItemDecoration rowDecoration = new ListFiveItemDecoration(7, new Rect(2, 0, 0,0));
            rowDecoration.setItemCount(groupContentListEntityList.size());
            return new BaseDelegateAdapter(this.activity.getApplicationContext(), list7,
                    R.layout.group_list_n_layout,
                    1, 10) {
                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
                    bindViewHolder((BaseViewHolder) h,position);
                }

                @Override
                public void bindViewHolder(BaseViewHolder holder, final int position) {
                    super.bindViewHolder(holder, position);
//                内部的横向recyclerView
                    RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.horizontal_rv);
                    // The layout manager is rebuilt on every bind, as in the other two rows.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ContentAdapterFactory.this.activity.getApplicationContext());
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recyclerView.setLayoutManager(linearLayoutManager);
//            设置左右距离
                    Object previousDecoration = recyclerView.getTag();
                    // Removes the seven-column decoration added on this view's previous bind
                    // before adding it again.
                    if (previousDecoration instanceof RecyclerView.ItemDecoration) {
                        recyclerView.removeItemDecoration((RecyclerView.ItemDecoration) previousDecoration);
                    }
                    recyclerView.addItemDecoration(rowDecoration);
                    recyclerView.setTag(rowDecoration);
                    // Inner cells use group_item_seven_view and 10.
                    HroAdapter hroAdapter = new HroAdapter(ContentAdapterFactory.this.activity.getApplicationContext(),
                            groupContentListEntityList.size(),
                            R.layout.group_item_seven_view, 10) {
                        @Override
                        public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
                            bindViewHolder((BaseViewHolder) h,position);
                        }

                        @Override
                        public void bindViewHolder(BaseViewHolder holder, final int position) {
                            super.bindViewHolder(holder, position);

                            holder.loadImage(ContentAdapterFactory.this.activity.getApplicationContext(), R.id.group_item_seven_img,
                                    groupContentListEntityList.get(position).getGroupContentImage(),R.mipmap.n_vertical);
                            setTitleViews((TextView) holder.findView(R.id.group_item_seven_title),
                                    (TextView) holder.findView(R.id.group_item_seven_secondtitle),
                                    groupContentListEntityList.get(position).getGroupMainTitle(),
                                    groupContentListEntityList.get(position).getGroupSubTitle());
                            // The click reports the entity at the bound inner position.
                            holder.getRootView().setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    ContentAdapterFactory.this.clickListener.setNewsList1Click(groupContentListEntityList.get(position));
                                }
                            });
                        }
                    };
                    recyclerView.setAdapter(hroAdapter);
                }
            };
        }

        /**
         * Chooses how many title lines to show from the two strings, treating null as empty. ("",
         * "") hides both views; ("Show", "") shows only the main title with up to two lines;
         * ("Show", "Ep 3") shows both, the main title capped at one line; ("", "Ep 3") takes the
         * last branch and shows an empty main title above the subtitle.
         */
        private void setTitleViews(TextView title, TextView secendTitle, String title1, String title2){

            if (TextUtils.isEmpty(title2)&&TextUtils.isEmpty(title1)){
                secendTitle.setVisibility(View.GONE);
                title.setVisibility(View.GONE);
            }else if(TextUtils.isEmpty(title2)){
                secendTitle.setVisibility(View.GONE);
                title.setVisibility(View.VISIBLE);
                // Max lines are set on every call because views are reused: a view first bound
                // with a subtitle, then rebound without one, has to grow back from one line to
                // two.
                title.setMaxLines(2);
                title.setText(title1);
            }else{
                title.setVisibility(View.VISIBLE);
                secendTitle.setVisibility(View.VISIBLE);
                title.setMaxLines(1);
                title.setText(title1);
                secendTitle.setText(title2);
            }
        }

    /**
     * Page view holder for MZBannerView. createView inflates the banner layout and keeps its
     * ImageView, and onBind loads the entity's image into that view and reports clicks to the
     * receiver.
     */
    public static class BannerHolder implements MZViewHolder<GroupContentListEntity>{

        /**
         * Assigned in createView; onBind writes into it, so createView must run before onBind.
         */
        private ImageView bannerImage;
        private Context context;
        private GroupContentContract.GroupContentView clickListener;

        public BannerHolder( GroupContentContract.GroupContentView clickListener){
            this.clickListener = clickListener;
        }



        @Override
        public View createView(Context context) {
            // Kept as the application context rather than the one passed in.
            this.context = context.getApplicationContext();
            // Inflated with no parent, so the layout's root is not given layout params from a
            // parent at this point.
            View convertView = LayoutInflater.from(context).inflate(R.layout.banner_mz_item, null);
            bannerImage = (ImageView) convertView.findViewById(R.id.banner_image);
            return convertView;

        }

        @Override
        public void onBind(Context context, int position, final GroupContentListEntity entity) {
            LogUtils.log("BannerViewHolder onBind "+position);
            //数据绑定

            Glide.with(context).load(entity.getGroupContentImage()).
                    apply(ImageUtils.getSizedRequestOptions(bannerImage, R.mipmap.menu_carouse_default)).into(bannerImage);

            // Each onBind replaces the listener, so a click reports the entity of the last page
            // bound to this view.
            bannerImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    BannerHolder.this.clickListener.setNewsList1Click(entity);
                }
            });

        }

        }
}
