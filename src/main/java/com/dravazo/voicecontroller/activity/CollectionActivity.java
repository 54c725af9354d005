/*
 * Shows the saved collection entries from the local DAO as a three-column grid and opens a video's
 * detail screen when one is tapped. A loading dialog is shown in onCreate and dismissed once
 * loadHistory has set the adapter. onRestart calls loadHistory again, so entries changed on other
 * screens appear when the user returns.
 */
package com.dravazo.voicecontroller.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.adapter.CollectionRcAdapter;
import com.dravazo.voicecontroller.dao.DaoProvider;
import com.dravazo.voicecontroller.entity.CollectHistoryEntity;
import com.dravazo.voicecontroller.utils.ContentLauncher;
import com.dravazo.voicecontroller.utils.SearchItemDecoration;
import com.dravazo.voicecontroller.view.dialog.DialogManager;

import java.util.Collections;
import java.util.List;

@ParallaxBack
public class CollectionActivity extends BaseActivity {
    private RecyclerView historyList;
    private ImageView backButton;
    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        // Cancelled at the end of loadHistory; the query runs synchronously on this thread, so the
        // dialog closes within the same onCreate call.
        DialogManager.getInstance().showDialog();
        initViews();
        loadHistory();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadHistory();
    }

    private void initViews() {
        historyList = (RecyclerView) findViewById(R.id.collect_container);
        historyList.setNestedScrollingEnabled(false);
        backButton = (ImageView) findViewById(R.id.connect_back_name);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollectionActivity.this.finish();
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        historyList.setNestedScrollingEnabled(false);
        historyList.setLayoutManager(layoutManager);
        historyList.addItemDecoration(new SearchItemDecoration(new Rect(5, 56, 0, 0)));
    }

    private void loadHistory() {
        final List<CollectHistoryEntity> data = getData();
        // Reverses the list from queryAll in place, so the last stored record is shown first; the
        // click handler indexes into this same reversed list.
        Collections.reverse(data);
        // A new adapter is built on every load instead of updating the old one.
        final CollectionRcAdapter adapter = new CollectionRcAdapter(CollectionActivity.this, data);
        historyList.setAdapter(adapter);
        adapter.setOnItemClickListener(new CollectionRcAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Log.i(CollectionActivity.this.TAG, "跳转播放器");
                // position maps straight into data, so the adapter's item order must equal the
                // list order.
                ContentLauncher.openVideoDetail(CollectionActivity.this, data.get(position).getId(), data.get(position).getPicUrl());
            }
        });
        DialogManager.getInstance().cancelDialog();
    }

    public List<CollectHistoryEntity> getData() {
        return DaoProvider.getCollectHistoryManager().loadAll();
    }

    @Override
    protected void onDestroy() {
        // Sets RESULT_OK with an empty intent, so the caller learns only that the screen closed.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        super.onDestroy();
    }
}
