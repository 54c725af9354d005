/*
 * Builds the local-life screen: a single-column list whose adapter receives an inflated banner
 * header and an inflated inner list view, both filled from two network requests. loadData sends
 * the label-content request, whose results fill the inner RecyclerView with each label's entries
 * minus typeId "1". It also sends the recommendation request, whose results fill the MZBannerView
 * with the same filter. Each request's Disposable goes into one CompositeDisposable that onDestroy
 * disposes. showContent and showError switch between the content views and the error view, whose
 * reload button runs loadData again; banner clicks go through openDetail to a picture or video
 * screen.
 */
package com.dravazo.voicecontroller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.adapter.LocalHomeRcAdapter;
import com.dravazo.voicecontroller.adapter.LocalRecyclerViewPagerAdapter;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.entity.RecDetailEntity;
import com.dravazo.voicecontroller.entity.RecEntity;
import com.dravazo.voicecontroller.entity.RecListDetailEntity;
import com.dravazo.voicecontroller.entity.RecListDetailItemEntity;
import com.dravazo.voicecontroller.entity.RecListEntity;
import com.dravazo.voicecontroller.exception.ApiException;
import com.dravazo.voicecontroller.subscriber.SubscriberListener;
import com.dravazo.voicecontroller.utils.ApiUrlConfig;
import com.dravazo.voicecontroller.utils.ImageUtils;
import com.dravazo.voicecontroller.utils.StringUtils;
import com.dravazo.voicecontroller.view.dialog.DialogManager;
import com.dravazo.voicecontroller.view.recyclerview.PullToRefreshRecyclerView;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;
import com.zhy.autolayout.AutoLinearLayout;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地生活 Activity
 */
@ParallaxBack
public class LocalLifeActivity extends BaseActivity
{
	public static final String TAG = "LocalLifeActivity";
	/**
	 * Lives inside headerView, so it is shown or hidden along with the header.
	 */
	public MZBannerView mRecGalleryView;// 精彩推荐 - Banner
	private PullToRefreshRecyclerView recyclerView;
	private RecyclerView innerRecyclerView;
    private List<View> viewList;
	/**
	 * Replaced by the recommendation result; bannerList holds the filtered entries the banner
	 * pages show.
	 */
	private List<RecDetailEntity> recDetails = new ArrayList<RecDetailEntity>();
	private List<RecDetailEntity> bannerList = new ArrayList<RecDetailEntity>();

	private LocalHomeRcAdapter adapter;
	private List<RecListDetailItemEntity> listItems = new ArrayList<RecListDetailItemEntity>();
	/**
	 * Reused across responses: cleared and refilled with per-label copies that keep only entries
	 * whose typeId is not "1", and only labels that still have entries.
	 */
	private ArrayList<RecListDetailItemEntity> filteredListItems = new ArrayList<>();
	private LayoutInflater inflater;
	private View headerView;
	private View listView;
	private TextView titleView;
	private ImageView backView;
	private View errorView;
	private int limit = 4;
	private int offset = 0;
	/**
	 * Both request URLs are formatted once from ApiUrlConfig templates with the same five fixed
	 * arguments.
	 */
	private String recUrl = String.format(ApiUrlConfig.recommendListUrl, "143df2905dfa", "dmd3310G160100018", "0", "0", "0");
	private String listUrl = String.format(ApiUrlConfig.labelContentUrl, "143df2905dfa", "dmd3310G160100018", "0", "0", "0");
	private Button reloadButton;
	private int index;
	private ViewPager viewPager;
    private AutoLinearLayout container;
	/**
	 * Lets onResume skip its first call, before the banner has been loaded; later resumes restart
	 * the banner after onPause paused it.
	 */
	private boolean firstResume = true;
	/**
	 * Collects the subscription of each request so onDestroy can dispose of them together.
	 */
	private CompositeDisposable disposables = new CompositeDisposable();


	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_local_life );
		DialogManager.getInstance().showDialog();
		initViews();
		loadData();
	}


	private void initViews()
	{
	    inflater = LayoutInflater.from( getApplicationContext() );
        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.local_container);
		backView = (ImageView) findViewById(R.id.connect_back_name);
		backView.setOnClickListener(new View.OnClickListener()
		{

			@Override public void onClick( View v )
			{
				finish();
			}
		});
		// Header and list views are inflated without a parent and handed to the adapter, which
		// places them in the outer list; errorView and reloadButton come from the activity layout
		// instead.
		headerView = inflater.inflate( R.layout.locallife_rec_banner_item, null );
		mRecGalleryView = (MZBannerView)headerView.findViewById(R.id.local_banner_rec);

		listView = inflater.inflate(R.layout.local_list_view, null);
		innerRecyclerView = (RecyclerView) listView.findViewById(R.id.local_viewpager_container);
		errorView = findViewById(R.id.net_error);
		reloadButton = (Button) findViewById(R.id.error_reload);
		reloadButton.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick( View v )
			{
				loadData();
			}
		});
    }


	private void loadData()
    {
		Log.i(TAG,"recUrl  "+recUrl);
		Log.i(TAG,"listUrl  "+listUrl);
		// A one-column grid lays items out like a vertical list. Each call, including one from the
		// reload button, builds a new layout manager and adapter and sends both requests again.
		GridLayoutManager manager = new GridLayoutManager( getApplicationContext(), 1 );
		manager.setOrientation( GridLayoutManager.VERTICAL );
		Log.i(TAG,"mList"+listItems.size());
		recyclerView.setNestedScrollingEnabled(false);
		recyclerView.setLayoutManager( manager );
		//adapter write into recyclerView
		adapter = new LocalHomeRcAdapter( VoiceControllerApplication.getInstance(),listItems, recDetails, headerView,  mRecGalleryView, listView, viewPager, titleView);

		//标签列表数据
		VoiceControllerApplication.getInstance().getDomyShowService().getLabelContentList(new SubscriberListener<RecListEntity>()
		{
			@Override
			public void onComplete()
			{

			}

			@Override
			public void onSubscribe(Disposable d)
			{
				disposables.add(d);
			}

			@Override public void onNext( RecListEntity recListEntity )
			{
				listItems = recListEntity.getResult();
				if (listItems != null && listItems.size() > 0)
				{
					// showContent runs only when the label list is non-empty; an empty or missing
					// list leaves the view state untouched, and errors from this request show
					// the error view.
					showContent();
					// Clearing first keeps labels from an earlier response or reload from showing
					// twice.
					filteredListItems.clear();
					/**
					 * 过滤掉 typeId 为 "1" 的内容，只保留仍有内容的标签
					 */
					for (int i = 0; i < listItems.size(); i++)
					{
						Log.i(TAG,"mList "+listItems.size());
						RecListDetailItemEntity tempRecListDetailItemEntity = listItems.get( i );
						// Each label becomes a new item with a filtered copy of its content list
						// and the same label name. For example, entries with typeIds "1", "2" and
						// "3" keep "2" and "3", and a label with only "1" entries is dropped
						// below.
						RecListDetailItemEntity recListDetailItemEntity = new RecListDetailItemEntity();
						final List<RecListDetailEntity> tempRecListlist = new  ArrayList<RecListDetailEntity>();
						for (int j = 0; j < listItems.get( i ).getContentList().size(); j++)
						{
							RecListDetailEntity recListDetailEntity =listItems.get( i ).getContentList().get( j );
							Log.v(TAG, "mRecListDetailEntity=" + recListDetailEntity.toString());

								if(!recListDetailEntity.getTypeId().equals("1"))
								{
									tempRecListlist.add( recListDetailEntity );
								}

						}
						recListDetailItemEntity.setContentList( tempRecListlist );
						recListDetailItemEntity.setLabelname( tempRecListDetailItemEntity.getLabelname() );
						if(recListDetailItemEntity.getContentList().size()>0){
							filteredListItems.add(recListDetailItemEntity);
						}
					}
					// A new inner adapter is built over filteredListItems on each non-empty
					// response, replacing the previous one.
					LocalRecyclerViewPagerAdapter recyclerViewPagerAdapter = new LocalRecyclerViewPagerAdapter(VoiceControllerApplication.getInstance(),filteredListItems);
					LinearLayoutManager linearLayoutManager = new LinearLayoutManager( getApplicationContext());
					linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
					innerRecyclerView.setLayoutManager(linearLayoutManager);
					innerRecyclerView.setAdapter(recyclerViewPagerAdapter);

					Log.i(TAG,"mListsize()  "+listItems.size());

				}


			}

			@Override
			public void onError(ApiException e)
			{
				showError();
			}
		}, VoiceControllerApplication.getInstance(), listUrl,  null);
		//精彩推荐adapter
		VoiceControllerApplication.getInstance().getDomyShowService().getRecommendList(new SubscriberListener<RecEntity>()
		{
			@Override
			public void onComplete()
			{

			}

			@Override
			public void onSubscribe(Disposable d)
			{
				disposables.add(d);
			}

            @Override
            public void onError(ApiException e) {
		        // A failure of the banner request switches to the error view.
		        showError();
            }

            @Override public void onNext( RecEntity recEntity )
			{
                // A null response changes nothing. When the result has entries, bannerList is
                // rebuilt without typeId "1" entries and set as the pages with a 5000 ms delay.
                // When the result is null or empty, bannerList keeps its earlier contents and only
                // the display settings below are applied.
                if (recEntity != null) {
					recDetails=recEntity.getResult();
					if (recDetails != null && recDetails.size() > 0)
					{
						bannerList.clear();
						for (int i = 0; i < recDetails.size(); i++)
						{
							RecDetailEntity tempRecDetailEntity = recDetails.get( i );
							Log.v(TAG, "recUrl-RecDetailEntity=" + tempRecDetailEntity.toString());
								if(!tempRecDetailEntity.getTypeId().equals("1"))
									{
										bannerList.add( tempRecDetailEntity );
									}

								Log.v(TAG, "recUrl-tempRecDetaillist=" + bannerList.toString());

						}
                        // The creator returns a new BannerHolder on each call, so each page gets
                        // its own holder and image view.
                        mRecGalleryView.setPages( bannerList, new MZHolderCreator()
                        {
                            @Override public MZViewHolder createViewHolder()
                            {
                                return createHolder();
                            }
                            public BannerHolder createHolder()
                            {
                                return new BannerHolder();
                            }
                        } );
                        mRecGalleryView.setDelayedTime( 5 * 1000 );
					}
					// Two or more pages show the indicator and loop; one page shows alone without
					// looping; zero pages hide the banner. start is called in every case.
					if (bannerList.size() > 1)
					{
						mRecGalleryView.setIndicatorVisible( true );
						mRecGalleryView.setIsCanLoop( true );
						mRecGalleryView.start();
					} else
					{
						if (bannerList.size() == 0)
						{
							mRecGalleryView.setVisibility( View.GONE );
						}else{
							mRecGalleryView.setVisibility( View.VISIBLE );
						}
						mRecGalleryView.setIndicatorVisible( false );
						mRecGalleryView.setIsCanLoop( false );
						mRecGalleryView.start();
					}
				}

			}
		}, VoiceControllerApplication.getInstance(), recUrl, null);
		// Set here as well, outside the response handler, so the 5 second delay is applied even
		// when setPages is never reached.
		mRecGalleryView.setDelayedTime( 5 * 1000 );
		recyclerView.setAdapter(adapter);
		recyclerView.setLoadingMoreEnabled(false);
		recyclerView.setPullRefreshEnabled(false);
		// Runs right after both requests are sent; showContent and showError also cancel the
		// dialog.
		DialogManager.getInstance().cancelDialog();
	}
	/**
	 * 错误请求界面
	 */
	private void showError()
	{
		DialogManager.getInstance().cancelDialog();
		// Hides the header and inner list, which live inside the outer list's adapter, rather than
		// the outer list itself.
		headerView.setVisibility( View.GONE );
		listView.setVisibility(View.GONE);
		errorView.setVisibility( View.VISIBLE );
	}

	/**
	 * 内容界面
	 */
	private void showContent()
	{
		DialogManager.getInstance().cancelDialog();
		headerView.setVisibility( View.VISIBLE );
		listView.setVisibility(View.VISIBLE);
		errorView.setVisibility( View.GONE );
	}



	/**
	 * Static so BannerHolder can call it. BannerHolder passes an application context, and starting
	 * an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK. Type "3" passes the
	 * panorama URL as both picture URLs; type "2" needs a non-empty video URL or shows a toast;
	 * any other type does nothing.
	 */
	private static void openDetail(Context ctx, String footType,String footPicUrl,String footPanoramaUrl,String footVideoUrl,String footContentName){
		// 3 为图片，2 为视频
		if ("3".equals(footType)){
			Intent intent = new Intent(ctx, PicActivity.class);
			intent.putExtra("picurl", footPanoramaUrl);
			intent.putExtra("picLargeUrl",footPanoramaUrl);
			intent.putExtra("picName",footContentName);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent);
		}else if ("2".equals(footType)){
			if(!StringUtils.isNullString(footVideoUrl)){
				Intent intent = new Intent(ctx, LocalLifePlayerActivity.class);
				intent.putExtra("LOCAL_LIFE_URL", footVideoUrl);
				intent.putExtra("LOCAL_LIFE_NAME",footContentName);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(intent);
			}else{
				Toast.makeText(VoiceControllerApplication.getInstance(),"播放地址不存在",Toast.LENGTH_SHORT).show();
			}
		}
	}


    @Override
    protected void onPause() {
        super.onPause();
        // Stops banner autoplay while the screen is hidden; onResume starts it again.
        if (mRecGalleryView != null)
        {
            mRecGalleryView.pause();
        }
        DialogManager.getInstance().cancelDialog();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Later resumes restart the banner, choosing looping and the indicator from the current
        // bannerList size as the response handler does, but without changing visibility.
        if (!firstResume)
        {
            if (bannerList != null && bannerList.size() > 1)
            {
                mRecGalleryView.setIndicatorVisible( true );
                mRecGalleryView.setIsCanLoop( true );
                mRecGalleryView.start();
            } else
            {
                mRecGalleryView.setIndicatorVisible( false );
                mRecGalleryView.setIsCanLoop( false );
                mRecGalleryView.start();
            }
        } else
        {
            firstResume = false;
        }
    }


    @Override
	protected void onDestroy() {
		// Disposes of every request subscription collected in onSubscribe before the activity is
		// torn down.
		disposables.dispose();
		super.onDestroy();
	}
	
	/**
	 * Builds and binds one banner page; createView must run before onBind, since onBind uses the
	 * image view and application context it stores.
	 */
	public static class BannerHolder implements MZViewHolder<RecDetailEntity>
	{
		private ImageView bannerImage;
		private Context appContext;

        @Override
        public View createView( Context context )
        {
            appContext = context.getApplicationContext();
            View view = LayoutInflater.from( context )
                                      .inflate( R.layout.home_banner_mz_item, null );
            bannerImage = (ImageView) view.findViewById( R.id.home_banner_image );
            return view;
        }

        @Override
        public void onBind( Context context, int position, final RecDetailEntity entity )
        {
            // Loads the picture URL into the page, with options from ImageUtils that use
            // menu_carouse_default as the default image.
            Glide.with( context )
                .load( entity.getPicUrl() )
                .apply( ImageUtils.getOptions( bannerImage, R.mipmap.menu_carouse_default ) )
                .into( bannerImage );

            bannerImage.setOnClickListener( new View.OnClickListener()
            {
                @Override public void onClick( View v )
                {
                    // Opens through the stored application context; the bound entity is captured,
                    // so each page opens its own content.
                    openDetail( appContext, entity.getTypeId(), entity.getPicUrl(), entity.getPanoramaUrl(), entity.getVideoUrl(), entity.getName() );
                }
            } );
        }

	}
}
