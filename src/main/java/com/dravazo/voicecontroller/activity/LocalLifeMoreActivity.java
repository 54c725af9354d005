/*
 * Shows all entries of one label in a grid, taken from the RecListDetailItemEntity passed as a
 * Serializable extra under the key "RecListDetailItemEntity". loadData reads that extra and fills
 * the grid and label title when the content list is non-empty; otherwise it shows the error view.
 * The reload button runs loadData again on the same extra. Tapping a cell opens a picture or video
 * screen through openDetail.
 */
package com.dravazo.voicecontroller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.adapter.LocalGridAdapter;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.entity.RecListDetailEntity;
import com.dravazo.voicecontroller.entity.RecListDetailItemEntity;
import com.dravazo.voicecontroller.utils.StringUtils;
import com.dravazo.voicecontroller.view.dialog.DialogManager;

@ParallaxBack
public class LocalLifeMoreActivity extends BaseActivity
{

	private GridView gridView;
	private TextView labelView;
	private ImageView backView;
	private RecListDetailItemEntity detailItem;
	private View errorView;
	private Button reloadButton;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_local_life_more );
		DialogManager.getInstance().showDialog();
		initViews();
		loadData();
	}

	private void initViews()
	{
		gridView = (GridView) findViewById( R.id.local_more_girdview );
		labelView = (TextView) findViewById( R.id.local_more_labname );
		backView = (ImageView) findViewById( R.id.local_more_back );
		backView.setOnClickListener( new View.OnClickListener()
		{
			@Override public void onClick( View v )
			{
				LocalLifeMoreActivity.this.finish();
			}
		} );
		gridView.setOnItemClickListener( new AdapterView.OnItemClickListener()
		{
			@Override public void onItemClick( AdapterView<?> adapterView, View view, int i, long l )
			{
				// The grid position indexes the same content list given to LocalGridAdapter, so i
				// maps straight to an entry.
				RecListDetailEntity contentItem = detailItem.getContentList().get(i);
				Log.d(logTag, "recListDetailEntity="+contentItem);
				// Arguments follow this activity's openDetail order (type, picUrl, panoramaUrl,
				// name, videoUrl), which differs from the order in LocalLifeActivity.
				openDetail( contentItem.getTypeId(), contentItem.getPicUrl(), contentItem.getPanoramaUrl(), contentItem.getContentName(), contentItem.getVideoUrl() );

			}
		} );
		errorView = findViewById( R.id.net_error );
		reloadButton = (Button) findViewById( R.id.error_reload );
		reloadButton.setOnClickListener( new View.OnClickListener()
		{
			@Override public void onClick( View v )
			{
				loadData();
			}
		} );

	}

	private void loadData()
	{
		detailItem = (RecListDetailItemEntity) getIntent().getSerializableExtra("RecListDetailItemEntity");
		// An empty content list shows the error view; reload reads the same extra, so it gives the
		// same outcome.
		if (detailItem.getContentList().size() > 0){
			showContent();
			LocalGridAdapter   gridAdapter = new LocalGridAdapter( LocalLifeMoreActivity.this, detailItem.getContentList());
			gridView.setAdapter( gridAdapter );
			labelView.setText( detailItem.getLabelname() );
		}else
		{
			showError();
		}
		// The dialog is cancelled on both paths, since the data comes from the intent and not from
		// a network request.
		DialogManager.getInstance().cancelDialog();
	}


	/**
	 * 错误请求界面
	 */
	private void showError()
	{
		DialogManager.getInstance().cancelDialog();
		gridView.setVisibility( View.GONE );
		errorView.setVisibility( View.VISIBLE );
	}

	/**
	 * 内容界面
	 */
	private void showContent()
	{
		DialogManager.getInstance().cancelDialog();
		gridView.setVisibility( View.VISIBLE );
		errorView.setVisibility( View.GONE );
	}

	/**
	 * Started from this activity, so no FLAG_ACTIVITY_NEW_TASK is added. Type "3" passes the
	 * panorama URL as both picture URLs; type "2" needs a non-empty video URL or shows a toast;
	 * any other type does nothing.
	 */
	private void openDetail(String type, String picUrl, String panoramaUrl, String name, String videoUrl){
		// 3 为图片，2 为视频
		if ("3".equals(type)){
			Intent intent = new Intent(LocalLifeMoreActivity.this, PicActivity.class);
			intent.putExtra("picurl", panoramaUrl);
			intent.putExtra("picLargeUrl",panoramaUrl);
			intent.putExtra("picName",name);
			LocalLifeMoreActivity.this.startActivity(intent);
		}else if ("2".equals(type)){
			if(!StringUtils.isNullString(videoUrl)){
				Intent intent = new Intent(LocalLifeMoreActivity.this, LocalLifePlayerActivity.class);
				intent.putExtra("LOCAL_LIFE_URL", videoUrl);
				intent.putExtra("LOCAL_LIFE_NAME",name);
				LocalLifeMoreActivity.this.startActivity(intent);
			}else{
				Toast.makeText(VoiceControllerApplication.getInstance(),"播放地址不存在",Toast.LENGTH_SHORT).show();
			}
		}
	}

}
