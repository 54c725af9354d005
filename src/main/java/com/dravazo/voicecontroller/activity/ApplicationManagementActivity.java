/*
 * Shows the stored download records as a grouped, vertically scrolling list and lets the user
 * delete them. The records are read from the DAO on the IO thread pool, and then either an empty
 * adapter or the sorted list is handed back to the UI thread. One list of group keys is built from
 * the sorted records. It is passed to both item decorations, and the adapter callbacks edit it in
 * place as rows are deleted, moved or finished, so its entries stay at the same indexes as the
 * adapter's rows.
 */
package com.dravazo.voicecontroller.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.adapter.ApplicationManagementAdapter;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.dao.DaoProvider;
import com.dravazo.voicecontroller.entity.DownloadInfo;
import com.dravazo.voicecontroller.utils.DownloadController;
import com.dravazo.voicecontroller.utils.DownloadInfoSorter;
import com.dravazo.voicecontroller.utils.DialogUtils;
import com.dravazo.voicecontroller.comman.ThreadPoolManager;
import com.dravazo.voicecontroller.utils.UiUtils;
import com.dravazo.voicecontroller.utils.decoration.DivideItemDecoration;
import com.dravazo.voicecontroller.utils.decoration.GroupHeaderItemDecoration;

import java.util.List;

@ParallaxBack
public class ApplicationManagementActivity extends BaseActivity {
    private ApplicationManagementAdapter adapter;
    private RecyclerView recyclerView;
    private ImageView backButton;
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_management);
        initViews();
    }

    private void initViews() {
        // A single dialog is created once here and handed to DialogUtils on every item click, so
        // repeated clicks reuse the same instance.
        dialog = new AlertDialog.Builder(this).create();
        recyclerView = (RecyclerView) findViewById(R.id.app_manager_recyclerView);
        backButton = (ImageView) findViewById(R.id.app_manager_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationManagementActivity.this.finish();
            }
        });
        loadDownloadInfo();
    }

    private void loadDownloadInfo() {
        // The DAO query runs off the main thread, and each result path posts its view work back
        // through UiUtils.runOnUiThread, because the RecyclerView may only be touched on the UI
        // thread.
        ThreadPoolManager.getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                final List<DownloadInfo> downloadInfoList = DaoProvider.getDownloadInfoManager().queryAll(DownloadInfo.class);
                // A null or empty result still installs an adapter with no data, and the return
                // stops execution before the grouped-list path.
                if (downloadInfoList == null || downloadInfoList.isEmpty()) {
                    UiUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initEmptyAdapter();
                        }
                    });
                    return;
                }
                Log.i(logTag, "downloadInfoList:" + downloadInfoList.toString());
                UiUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDownloadList(downloadInfoList);
                    }
                });
            }
        });
    }

    private void initEmptyAdapter() {
        // onDestroy nulls recyclerView, so a query that finishes after the activity is gone stops
        // here instead of binding views.
        if (recyclerView == null) {
            return;
        }
        adapter = new ApplicationManagementAdapter(null, this, recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(adapter);
    }

    private void showDownloadList(List<DownloadInfo> downloadInfoList) {
        if (recyclerView == null) {
            return;
        }
        // The key for each record is its app state; the sorter orders records by this key and
        // gathers the keys from the result.
        DownloadInfoSorter<DownloadInfo> appCategoryKeyGetter = new DownloadInfoSorter<DownloadInfo>() {
            @Override
            public String keyOf(DownloadInfo downloadInfo) {
                return downloadInfo.getAppState();
            }
        };
        // Sorting happens before the keys are collected, so the keys follow the same order as the
        // list the adapter receives below.
        appCategoryKeyGetter.sortByState(downloadInfoList);
        List<String> groupKeys = appCategoryKeyGetter.collectAppStates(downloadInfoList);


        adapter = new ApplicationManagementAdapter(downloadInfoList, this, recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Both decorations are given the same groupKeys list that the click callbacks below
        // modify.
        recyclerView.addItemDecoration(new GroupHeaderItemDecoration(this).setHeaderHeight(30).setTextPadding(16).setGroupKeys(groupKeys));
        recyclerView.addItemDecoration(new DivideItemDecoration().setGroupKeys(groupKeys));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new ApplicationManagementAdapter.ItemActionListener() {
            @Override
            public void onItemClick(final ApplicationManagementAdapter.ViewHolder holder, int pos, final DownloadInfo downloadInfo) {
                // Only a confirm removes anything; cancel and back leave the list unchanged.
                DialogUtils.showExitDialog(dialog, VoiceControllerApplication.getInstance(),
                        "", new DialogUtils.DialogActionListener() {
                            @Override
                            public void onConfirm(String text) {
                                DownloadController.getInstance().deleteDownload(downloadInfo);
                                // Positions are read from the holder when the user confirms, not
                                // from the pos given at click time, so the current row is removed
                                // even if the list shifted while the dialog was open.
                                holder.itemView.setTag(holder.getAdapterPosition());
                                // The key is removed before the adapter row so that index i in
                                // groupKeys still matches row i after the removal.
                                groupKeys.remove(holder.getAdapterPosition());
                                adapter.removeItem(holder.getAdapterPosition());

                            }
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onBack() {

                            }

                        }, "确认", "取消", "是否确认删除?");


            }

            @Override
            public void onDeleteClick(ApplicationManagementAdapter.ViewHolder holder, int pos) {
                // The key at pos is dropped and "0" is inserted at index 0, so the list keeps its
                // size; with five keys, removing index 3 and inserting at the front still leaves
                // five.
                groupKeys.remove(pos);
                groupKeys.add(0,"0");
            }

            @Override
            public void onDownloadFinished(ApplicationManagementAdapter.ViewHolder holder, int pos) {

                // The key at pos is dropped and "2" is appended at the end; the count is
                // unchanged, but every later key moves up one index.
                groupKeys.remove(pos);
                groupKeys.add(groupKeys.size(),"2");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the field is what makes the null checks in initEmptyAdapter and
        // showDownloadList skip late results from the IO pool.
        if (recyclerView != null) {
            recyclerView = null;
        }
        if (adapter != null) {
            adapter.releaseAllViews();
        }
    }


}
