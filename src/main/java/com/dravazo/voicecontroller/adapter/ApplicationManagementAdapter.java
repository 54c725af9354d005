/*
 * Drives the app-management list from a shared list of DownloadInfo, choosing each row's layout
 * from the item's numeric app state: downloading, update, completed, or a placeholder row when the
 * list is null or empty. Binding fills the common fields and then wires the row's buttons to
 * DownloadController, DownloadQueue, ApkInstallLauncher, AppService and the optional
 * ItemActionListener. Items move between states by editing the list in place and then calling a
 * notify method, which rebinds the affected rows. Click and download callbacks use the position
 * captured at bind time, so every list change is followed by a notify call that covers the shifted
 * rows. Attach and detach callbacks start and then release or stop the custom row views, and
 * releaseAllViews does the same for every attached row.
 */
package com.dravazo.voicecontroller.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.api.AppService;
import com.dravazo.voicecontroller.download.DownloadQueue;
import com.dravazo.voicecontroller.entity.DownloadInfo;
import com.dravazo.voicecontroller.update.util.ApkInstallLauncher;
import com.dravazo.voicecontroller.utils.ContentLauncher;
import com.dravazo.voicecontroller.utils.StringUtils;
import com.dravazo.voicecontroller.utils.PackageUtils;
import com.dravazo.voicecontroller.utils.UiUtils;
import com.dravazo.voicecontroller.utils.decoration.ContentTypeEnum;
import com.dravazo.voicecontroller.utils.DateUtils;
import com.dravazo.voicecontroller.utils.DownloadController;
import com.dravazo.voicecontroller.utils.FileUtils;
import com.dravazo.voicecontroller.utils.ImageUtils;
import com.dravazo.voicecontroller.view.AppManagerDownloadedView;
import com.dravazo.voicecontroller.view.AppManagerDownloadingView;
import com.dravazo.voicecontroller.view.HorizontalProgressBar;
import com.dravazo.voicecontroller.view.MutiStateButton;
import com.dravazo.voicecontroller.view.RoundedImageView;

import java.io.File;
import java.util.List;

/****************************************
 * 功能说明: 应用管理RecyclerView适配器,及 多状态Item的使用
 ****************************************/
public class ApplicationManagementAdapter extends RecyclerView.Adapter {
    private final static String TAG = ApplicationManagementAdapter.class.getSimpleName();
    private Context context;
    /**
     * Placeholder view type, returned for the single row shown when the list is null or empty;
     * bindItem skips all data binding for it.
     */
    private static final int EMPTY_VIEW_TYPE = 9;
    /**
     * Used only by releaseAllViews, to reach the rows that are currently attached.
     */
    private RecyclerView recyclerView;
    /**
     * This is the caller's list itself, not a copy, so the moves made by removeItem, resumeItem
     * and reinsertItem are visible to the owner.
     */
    protected List<DownloadInfo> downloadInfos;

    /**
     * May stay null; each callback checks it before calling.
     */
    private ItemActionListener listener;

    /**
     * Row events reported to the owner: onDownloadFinished when a downloading row's view signals
     * completion, onDeleteClick from an update row's button just before its download restarts, and
     * onItemClick from a downloading row's delete button.
     */
    public interface ItemActionListener {
        void onDownloadFinished(ApplicationManagementAdapter.ViewHolder holder, int position);

        void onDeleteClick(ApplicationManagementAdapter.ViewHolder holder, int position);

        void onItemClick(ApplicationManagementAdapter.ViewHolder holder, int position, DownloadInfo data);
    }

    public void setOnItemClickListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * References are stored as given; a null list is accepted by getItemCount and getItemViewType,
     * which then show the placeholder row.
     */
    public ApplicationManagementAdapter(List array, Context context, RecyclerView recyclerView) {
        this.downloadInfos = array;
        this.context = context;
        this.recyclerView = recyclerView;
    }

    /**
     * One holder type serves every layout; findViewById returns null for any id that a layout
     * lacks, so a field is usable only on rows whose view contains it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView appNameView, speedView, progressText, dateView, versionView;

        private MutiStateButton updateButton, pauseButton, deleteButton, openButton;

        RoundedImageView iconView;

        private HorizontalProgressBar progressBar;

        /**
         * Glide target of the last icon request made for this holder, kept so that a rebind can
         * cancel it before starting a new one.
         */
        private SimpleTarget<Drawable> iconTarget;

        public ViewHolder(View view) {
            super(view);
            appNameView = (TextView) view.findViewById(R.id.app_manager_item_app_name);
            updateButton = (MutiStateButton) view.findViewById(R.id.app_manager_item_bt_update);
            pauseButton = (MutiStateButton) view.findViewById(R.id.app_manager_item_bt_pause);
            speedView = (TextView) view.findViewById(R.id.app_manager_item_download_speed);
            deleteButton = (MutiStateButton) view.findViewById(R.id.app_manager_item_bt_delete);
            openButton = (MutiStateButton) view.findViewById(R.id.app_manager_item_bt_open);
            progressBar = (HorizontalProgressBar) view.findViewById(R.id.app_manager_item_progressbar);
            progressText = (TextView) view.findViewById(R.id.app_manager_item_download_progress);
            dateView = (TextView) view.findViewById(R.id.app_manager_item_complete_date);
            versionView = (TextView) view.findViewById(R.id.app_manager_item_app_version);
            iconView = (RoundedImageView) view.findViewById(R.id.app_manager_item_app_icon);
        }
    }


    @Override
    public int getItemCount() {
        // An empty or null list still reports one row, so that the placeholder type from
        // getItemViewType gets displayed.
        if (downloadInfos == null || downloadInfos.size() == 0) {
            return 1;
        }
        return downloadInfos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Downloading and completed rows are custom views built in code, while the update row and the
     * placeholder are inflated; any viewType that matches none of the three enum values gets the
     * placeholder layout.
     */
    public ApplicationManagementAdapter.ViewHolder createHolder(ViewGroup parent, int viewType) {
        ApplicationManagementAdapter.ViewHolder viewHolder;
        //判断当前状态,并赋予相应的View
        if (viewType == ContentTypeEnum.STATE_DOWNLOADING.value()) {
            AppManagerDownloadingView view = new AppManagerDownloadingView(context);
            viewHolder = new ApplicationManagementAdapter.ViewHolder(view);
        } else if (viewType == ContentTypeEnum.STATE_UPDATE.value()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_manager_list_item_update, parent, false);
            viewHolder = new ApplicationManagementAdapter.ViewHolder(view);
        } else if (viewType == ContentTypeEnum.STATE_COMPELETE.value()) {
            AppManagerDownloadedView view = new AppManagerDownloadedView(context);
            viewHolder = new ApplicationManagementAdapter.ViewHolder(view);
        } else {
            Log.i("test", "empty");
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_manager_list_item_empty, parent, false);
            viewHolder = new ApplicationManagementAdapter.ViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Does for every attached child what releaseHolder does on detach: downloading views are
     * released and completed views are stopped; views already detached went through releaseHolder
     * when they left the window.
     */
    public void releaseAllViews() {
        // Walks the attached child views by index, whatever the scroll position.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View view = recyclerView.getChildAt(i);
            Log.i(TAG, "release:" + view);
            if (view instanceof AppManagerDownloadingView) {
                ((AppManagerDownloadingView) view).release();
            } else if (view instanceof AppManagerDownloadedView) {
                ((AppManagerDownloadedView) view).stop();
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    public void bindViewHolder(ApplicationManagementAdapter.ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * Name, icon and version are bound for every non-placeholder row, and then the view type picks
     * the extra binding: 2 for a completed row, 0 for a downloading row and 1 for an update row.
     * Click listeners are set again on each bind, so a recycled holder drops the handlers of its
     * previous item.
     */
    protected void bindItem(final ViewHolder holder, final int position) {
        if (holder.getItemViewType() != EMPTY_VIEW_TYPE) {
            //应用名称
            setViewText(holder.appNameView, downloadInfos.get(position).getAppName());
            //应用图标
            if (holder.iconTarget != null) {
                // Clearing the previous target cancels any load still running for the item this
                // holder showed before, so that load cannot overwrite the new icon.
                Glide.with(context).clear(holder.iconTarget);
            }
            holder.iconTarget = Glide.with(context).load(downloadInfos.get(position).getIconUrl())
                    .apply(ImageUtils.getAdjustedRequestOptions(holder.iconView, R.mipmap.app_default)).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                    holder.iconView.setImageDrawable(drawable);
                }
            });
            //显示应用版本
            setViewText(holder.versionView, String.format(UiUtils.getString2(R.string.app_manager_version), downloadInfos.get(position).getAppVersionName()));
        }
        // Completed row: it shows the creation date and hands the item to its
        // AppManagerDownloadedView.
        if (holder.getItemViewType() == Integer.parseInt("2")) {
            holder.dateView.setText(DateUtils.timestampToDate(downloadInfos.get(position).getCreateTime()));

            ((AppManagerDownloadedView) holder.itemView).setDownloadInfo(downloadInfos.get(position));
            //判断应用是否已安装
            int installVersionCode = PackageUtils.getVersionCode(context, downloadInfos.get(position).getAppPackageName());

            // The code treats -1 as not installed. Examples: installed 10 and downloaded 12 with
            // the APK file present gives 5 (install); the same case with the file gone gives 4
            // (open); installed 12 and downloaded 12 gives 4; not installed gives 5 even when the
            // file is missing.
            if (installVersionCode != -1) {//已安装过

                if (installVersionCode < downloadInfos.get(position).getAppVersionCode())
                    if (FileUtils.isFileExists(downloadInfos.get(position).getFilePath())) {
                        holder.openButton.setState(5);//更新
                    } else {
                        holder.openButton.setState(4);//打开
                    }
                else {
                    holder.openButton.setState(4);//打开应用
                }
            } else {
                holder.openButton.setState(5);//安装应用
            }

            holder.openButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button state is read at click time; state 5 installs only if the file
                    // still exists and otherwise shows a toast.
                    if (holder.openButton.getState() == 5) {//安装应用
                        if (FileUtils.isFileExists(downloadInfos.get(position).getFilePath())) {
                            ApkInstallLauncher.install(context, new File(downloadInfos.get(position).getFilePath()));
                        } else {
                            Toast.makeText(context, UiUtils.getResources2().getString(R.string.app_manager_file_not_exist), Toast.LENGTH_LONG).show();
                        }
                    } else if (holder.openButton.getState() == 4) {//打开应用
                        ContentLauncher.launchPackage(context, downloadInfos.get(position).getAppPackageName());
                    }

                }
            });
        } else if (holder.getItemViewType() == Integer.parseInt("0")) {

            // Both sizes are stored as strings and parsed with Integer.parseInt, so a null or
            // non-numeric value, or one above Integer.MAX_VALUE, throws NumberFormatException
            // here.
            holder.progressText.setText(String.format(UiUtils.getString2(R.string.app_manager_item_tv_progress), StringUtils.formatFileSize(Integer.parseInt(downloadInfos.get(position).getCurrentSize())),
                    StringUtils.formatFileSize(Integer.parseInt(downloadInfos.get(position).getAppSize()))));
            //监听删除和暂停事件
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i("test", "holder.getAdapterPosition()" + holder.getAdapterPosition() + "POSOTION:" + position);
                    if (listener != null) {
                        listener.onItemClick(holder, position, downloadInfos.get(position));
                    }
                }
            });

            ((AppManagerDownloadingView) holder.itemView).setApplicationId(downloadInfos.get(position).getId());
            ((AppManagerDownloadingView) holder.itemView).setOnDownloadedListener(new AppManagerDownloadingView.OnDownloadedListener() {
                @Override
                public void onDownloaded() {
                    if (listener != null) {
                        listener.onDownloadFinished(holder, position);
                    }
                    ApkInstallLauncher.install(context, new File(downloadInfos.get(position).getFilePath()));
                    reinsertItem(position, downloadInfos.get(position));
                }
            });
            holder.progressBar.setProgress(downloadInfos.get(position).getProgress());
            holder.pauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The state changes before the controller call, and a click in any state other
                    // than 0 or 2 does nothing.
                    if (holder.pauseButton.getState() == 0) {
                        holder.pauseButton.setState(2);
                        DownloadController.getInstance().pauseDownload(downloadInfos.get(position));
                    } else if (holder.pauseButton.getState() == 2) {
                        holder.pauseButton.setState(0);
                        DownloadController.getInstance().resumeDownload(downloadInfos.get(position));
                    }
                }
            });
            // The row shows the download's live state from the queue: running is state 0, anything
            // else paused (state 2). The pause button toggles between 2 and 0.
            DownloadInfo queued = DownloadQueue.getInstanceDownloadQueue().isWaitingDownload(downloadInfos.get(position).getId());
            // A null result, meaning the id is not queued, also takes the paused branch.
            if (queued != null && queued.getDownloadState() == DownloadController.STATE_DOWNLOADING) {
                holder.pauseButton.setState(0);
            } else {
                holder.pauseButton.setState(2);
                holder.speedView.setText(UiUtils.getResources2().getString(R.string.app_manager_pausing));
            }

        } else if (holder.getItemViewType() == Integer.parseInt("1")) {
            // Update row: after the listener call, resumeItem moves the item to the top as a
            // downloading item and restarts its download.
            holder.updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onDeleteClick(holder, position);
                    }
                    resumeItem(position, downloadInfos.get(position));
                }
            });
        }
    }

    /**
     * A view that is not a TextView, including the null returned for a missing id, is skipped
     * without any error.
     */
    public void setViewText(View view, String dataName) {
        if (view instanceof TextView) {
            ((TextView) view).setText(dataName);
        }
    }

    /**
     * 将下载完成的条目移到第一个已完成条目的位置, 没有则放到末尾
     */
    private void reinsertItem(int position, DownloadInfo downloadInfo) {
            // Removing the item first means the index found below belongs to the shortened list,
            // which is where the item gets inserted. Example: with [A(0), B(0), C(2)] and A
            // finishing at 0, removal leaves [B, C], the first completed item is at 1, and the
            // result is [B, A, C].
            downloadInfos.remove(position);
            downloadInfo.setAppState("2");
            // The creation time becomes the current time in milliseconds, stored as a string; the
            // completed row displays it as its date.
            downloadInfo.setCreateTime(System.currentTimeMillis() + "");
            // -1 means no completed row was found, in which case the item goes to the end.
            int first = -1;
            for (int i = 0; i < downloadInfos.size(); i++) {
                if ("2".equals(downloadInfos.get(i).getAppState())) {
                    first = i;
                    break;
                }
            }
            if (first == -1) {
                downloadInfos.add(downloadInfos.size(), downloadInfo);
            } else {
                downloadInfos.add(first, downloadInfo);
            }
            // Every row is rebound, because both the positions and the moved item's view type
            // change, and each row's callbacks hold its bind-time position.
            notifyItemRangeChanged(0, downloadInfos.size());

    }

    /**
     * Called when a view created by this adapter has been detached from its window.
     *
     * @param holder Holder of the view being detached
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        releaseHolder((ViewHolder) holder);
    }

    /**
     * Detach counterpart of initHolder: a downloading view is released and a completed view is
     * stopped, matching the start calls made on attach.
     */
    public void releaseHolder(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.getItemViewType() == Integer.parseInt("0")) {
            Log.d(TAG, "onViewDetachedFromWindow AppManagerDownloadingView release");
            ((AppManagerDownloadingView) holder.itemView).release();
        } else if (holder.getItemViewType() == Integer.parseInt("2")) {
            Log.d(TAG, "onViewDetachedFromWindow AppManagerDownloadedView release");
            ((AppManagerDownloadedView) holder.itemView).stop();
        }
    }

    /**
     * Called when a view created by this adapter has been attached to a window.
     *
     * @param holder Holder of the view being attached
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        initHolder((ViewHolder) holder);
    }

    /**
     * Starts the custom downloading or completed view each time its row is attached; the other
     * types need nothing here.
     */
    public void initHolder(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.getItemViewType() == Integer.parseInt("0")) {
            Log.d(TAG, "onViewAttachedToWindow AppManagerDownloadingView init");
            ((AppManagerDownloadingView) holder.itemView).start();
        } else if (holder.getItemViewType() == Integer.parseInt("2")) {
            Log.d(TAG, "onViewAttachedToWindow AppManagerDownloadedView init");
            ((AppManagerDownloadedView) holder.itemView).start();
        }
    }

    /**
     * Rebinding from position onward refreshes the bind-time positions held by the listeners of
     * the rows that shifted up.
     */
    public void removeItem(int position) {
        downloadInfos.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, downloadInfos.size());
    }

    /**
     * Moves an update item to index 0 with state "0", rebinds all rows, drops the pending update
     * from AppService and restarts the download. Example: an item at index 3 ends at 0, and the
     * items at 0 to 2 shift to 1 to 3.
     */
    public void resumeItem(int position, DownloadInfo data) {
        downloadInfos.remove(position);
        data.setAppState("0");
        downloadInfos.add(0, data);
        notifyItemRangeChanged(0, downloadInfos.size());
        AppService.getInstance().removeUpdate(data);
        DownloadController.getInstance().restartDownload(data);
    }

    /**
     * 设定ViewType
     * 标识每个Item的类型
     */
    @Override
    public int getItemViewType(int position) {
        // The item's app state string is the view type itself: it must parse as an integer, or
        // Integer.parseInt throws NumberFormatException, and that includes null. A null item gives
        // -1.
        int viewType;
        if (downloadInfos == null || downloadInfos.size() == 0) {
            Log.i("test", "getItemViewType EMPTY_VIEW");
            viewType = EMPTY_VIEW_TYPE;
        } else {
            if (downloadInfos.get(position) != null) {
                String mimeType = downloadInfos.get(position).getAppState();
                Log.i("AppManagementAdapter", "getItemViewType:" + mimeType);
                viewType = Integer.parseInt(mimeType);
            } else {
                viewType = -1;
            }
        }
        return viewType;

    }
}
