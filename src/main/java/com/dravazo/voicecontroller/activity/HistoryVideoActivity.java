/*
 * Shows stored playback history in a RecyclerView split into today, yesterday and earlier sections
 * under sticky headers. loadHistory reads every entry through the DAO and puts each one into one
 * of three reused bucket lists. It orders each bucket newest first with sortByTime, then adds the
 * non-empty buckets to sections in the order today, yesterday, earlier. onCreate builds the
 * adapter from sections and registers a SectionProvider that picks each header name by position,
 * based on which buckets are non-empty. onRestart reloads one second later and passes the new
 * sections to the adapter.
 */
package com.dravazo.voicecontroller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.adapter.HistoryRecycleViewAdapter;
import com.dravazo.voicecontroller.dao.DaoProvider;
import com.dravazo.voicecontroller.entity.GroupInfo;
import com.dravazo.voicecontroller.entity.HistoryPlayerEntity;
import com.dravazo.voicecontroller.utils.DateUtils;
import com.dravazo.voicecontroller.view.StickySectionDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

@ParallaxBack
public class HistoryVideoActivity extends BaseActivity

{
	private static final String TAG = "HistoryVideoActivity";
	private RecyclerView recyclerView;
	private ImageView backView;
	private HistoryRecycleViewAdapter adapter;
	private List<HistoryPlayerEntity> historyList;
	/**
	 * The three buckets are created once, then cleared and refilled by every loadHistory call, so
	 * each new sections list holds these same list objects; getGroupInfo reads their sizes to name
	 * headers.
	 */
	private ArrayList toDayList = new ArrayList();
	private ArrayList yesterdayList = new ArrayList();
	private ArrayList beforeList = new ArrayList();
	/**
	 * Rebuilt as a new list on each loadHistory call and holds only the non-empty buckets, so an
	 * index here does not stand for a fixed day range.
	 */
	private List<List<HistoryPlayerEntity>> sections;
	private com.dravazo.voicecontroller.view.StickySectionDecoration.SectionProvider groupProvider;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		recyclerView = (RecyclerView) findViewById(R.id.history_rec);
		backView = (ImageView) findViewById(R.id.connect_back_name);
		/**
		 * 退出本界面
		 */
		backView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		loadHistory();
		adapter = new HistoryRecycleViewAdapter(HistoryVideoActivity.this, sections );
		// With no history the RecyclerView is left without an adapter; the delayed reload in
		// onRestart attaches one once sections is non-empty.
		if (sections.size() > 0)
		{
			recyclerView.setAdapter(adapter);
		}
		final LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation( LinearLayoutManager.VERTICAL );   // 设置 RecyclerView 布局方式为竖向滚动
		recyclerView.setLayoutManager(manager);
		// Header names follow the layout of sections: position 0 takes the label of the first
		// non-empty bucket, position 1 the second, and later positions the earlier-entries label.
		// Example: today empty with yesterday and earlier filled gives yesterday at 0 and earlier
		// at 1.
		groupProvider = new StickySectionDecoration.SectionProvider() {

			@Override
			public GroupInfo getGroupInfo(int position) {
                Log.i(TAG,"toDayList "+toDayList.size() +" yesTerDayList "+yesterdayList.size()+" beforList "+beforeList.size());
				GroupInfo groupInfo ;
				// With l fixed at 1, groupId equals position and the index within the group is
				// always 0, so each position is a group of length 1 with its own header.
				if (position == 0) {
					int l = 1;
					int groupId = position / l;
					int secondId = position % l;
					int size =1;
					String name = "";
					if(toDayList.size()>0){
						name = getResources().getString(R.string.history_today_name);
					}else if(toDayList.size()==0&&yesterdayList.size()>0){
						name = getResources().getString(R.string.history_yesterday_name);
					}else if(toDayList.size()==0&&yesterdayList.size()==0&&beforeList.size()>0){
						name = getResources().getString(R.string.history_before_name);
					}
					groupInfo = new GroupInfo(groupId, name);
					groupInfo.setGroupLength(size);
					groupInfo.setPosition(secondId);
				} else if (position == 1){
					int l = 1;
					int groupId = position / l;
					int secondId = position % l;
					int size =1;
					String name = "";
					if(toDayList.size()>0&&yesterdayList.size()>0){
						name = getResources().getString(R.string.history_yesterday_name);
					}else if(toDayList.size()==0&&yesterdayList.size()>0&&beforeList.size()>0){
						name = getResources().getString(R.string.history_before_name);
					}else if(toDayList.size()>0&&yesterdayList.size()==0&&beforeList.size()>0){
						name = getResources().getString(R.string.history_before_name);
					}
					groupInfo = new GroupInfo(groupId, name);
					groupInfo.setGroupLength(size);
					groupInfo.setPosition(secondId);
				} else{
					int l = 1;
					int groupId = position / l;
					int secondId = position % l;
					int size =1;
					String name = "";
					if(toDayList.size()>0&&yesterdayList.size()>0&&beforeList.size()>0){
						name = getResources().getString(R.string.history_before_name);
					}else if(toDayList.size()>0&&yesterdayList.size()==0&&beforeList.size()>0){
						name = getResources().getString(R.string.history_before_name);
					}
					groupInfo = new GroupInfo(groupId, name);
					groupInfo.setGroupLength(size);
					groupInfo.setPosition(secondId);
				}
				return groupInfo;
			}
		};

		recyclerView.addItemDecoration(new StickySectionDecoration(this, groupProvider));
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

    @Override
    protected void onRestart() {
        super.onRestart();
        if (adapter != null)
		{
			// Reloads one second after returning to the screen, so entries written while away are
			// shown; the adapter is attached here if the screen opened with no history. loadHistory replaces sections with a new list, so setData has to receive the
			// new reference.
			recyclerView.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Runs on the main thread, since the Runnable is posted to the RecyclerView.
					loadHistory();
					// When no history is found, nothing on screen is updated.
					if (sections.size() == 0) return;
					if (recyclerView.getAdapter() == null) {
						adapter = new HistoryRecycleViewAdapter(HistoryVideoActivity.this, sections);
						recyclerView.setAdapter(adapter);
						return;
					}
					adapter.notifyDataSetChanged();
					adapter.setData(sections);
				}
			},1000);
        }
    }

	@Override
	protected void onResume()
	{
		super.onResume();
	}
 private void loadHistory(){
     historyList = getData();
     sections = new ArrayList<>();
     if (sections.size() > 0)
	 {
		 sections.clear();
	 }
     // Clearing the shared buckets before refilling keeps entries from a previous load from being
     // counted twice.
     if (toDayList.size() > 0)
	 {
		 toDayList.clear();
	 }
	 if (yesterdayList.size() > 0)
	 {
		 yesterdayList.clear();
	 }
	 if (beforeList.size() > 0)
	 {
		 beforeList.clear();
	 }
     for (int i = 0; i < historyList.size(); i++)
	 {
		 HistoryPlayerEntity historyPlayerEntity = historyList.get( i );
		 Log.i( TAG, "historyPlayerEntity" + historyPlayerEntity.getTime() );
		 // Each entry lands in exactly one bucket: today, else yesterday, else earlier, as judged
		 // by DateUtils from its time string. The bucket is re-sorted after each add, so it is
		 // newest first once the loop ends.
		 if (DateUtils.isToday( historyPlayerEntity.getTime() ))
		 {
			 toDayList.add( historyPlayerEntity );
			 sortByTime( toDayList );
		 } else if (DateUtils.isYesterday( historyPlayerEntity.getTime() ))
		 {
			 yesterdayList.add( historyPlayerEntity );
			 sortByTime( yesterdayList );
		 } else
		 {
			 beforeList.add( historyPlayerEntity );
			 sortByTime( beforeList );
		 }
	 }
     // Empty buckets are skipped, so with yesterday empty sections becomes [today, earlier] and
     // index 1 holds the earlier entries.
     if (toDayList.size() > 0)
	 {
		 sections.add( toDayList );
	 }
	 if (yesterdayList.size() > 0)
	 {
		 sections.add( yesterdayList );
	 }
	 if (beforeList.size() > 0)
	 {
		 sections.add( beforeList );
	 }
	 Log.d( TAG, "initDatas data" + sections.toString() );

 }

	@Override
	protected void onDestroy()
	{
		// Result code -1 equals Activity.RESULT_OK; it is returned with an empty Intent.
		setResult( -1, new Intent() );
		super.onDestroy();
	}

	/**
	 * 获取历史数据
	 */
	public List<HistoryPlayerEntity> getData()
	{
		// Loads every stored history entry through the DAO; the returned order does not matter
		// because loadHistory sorts each bucket.
		return DaoProvider.getHistoryPlayerManager().loadAll();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	/**
	 * 根据时间倒序排序
	 *
	 * @param lst
	 */
	private static void sortByTime( final List<HistoryPlayerEntity> lst)
	{
		// Sorts in place, newest first: compareTime returns 1 when the left time is earlier, so an
		// entry at 09:00 compared with one at 10:00 moves after it.
		Collections.sort( lst, new Comparator()
		{
			@Override
			public int compare( Object lhs, Object rhs )
			{
				return compareTime( (HistoryPlayerEntity) lhs, (HistoryPlayerEntity) rhs );
			}

			public int compareTime( HistoryPlayerEntity tmpDm1, HistoryPlayerEntity tmpDm2 )
			{
				// Times must match the pattern yyyy-MM-dd HH:mm:ss. If parsing either side fails,
				// the exception is printed and value stays 0, so the pair counts as equal and
				// keeps its relative order in the stable sort.
				SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
				int value = 0;
				try
				{
					String time1 = tmpDm1.getTime();
					String time2 = tmpDm2.getTime();
					Date date1 = sdf.parse( time1 );
					Date date2 = sdf.parse( time2 );
					if (date1.getTime() < date2.getTime())
					{
						value = 1;
					} else if (date1.getTime() > date2.getTime())
					{
						value = -1;
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				return value;
			}
		} );
	}





}
