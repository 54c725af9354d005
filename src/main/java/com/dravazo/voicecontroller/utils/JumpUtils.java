/*
 * Turns clicks on recommendation and group entries into screen launches. Integer type codes on the
 * entities pick the target, and each helper builds an Intent with extras and starts it. Most
 * launches add FLAG_ACTIVITY_NEW_TASK so a non-Activity Context can start them. Two app actions
 * instead use startActivityForResult, which needs an Activity. onGroupContentClick also reports
 * each click through StatisticsReporter before navigating, and type codes the dispatch methods do
 * not list open nothing.
 */
package com.dravazo.voicecontroller.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dravazo.voicecontroller.activity.AlbumListActivity;
import com.dravazo.voicecontroller.activity.BrowserActivity;
import com.dravazo.voicecontroller.activity.BrowserMarketActivity;
import com.dravazo.voicecontroller.activity.SecondGroupActivity;
import com.dravazo.voicecontroller.activity.PicActivity;
import com.dravazo.voicecontroller.activity.gwwx.changcheng.GwwxHomeContract;
import com.dravazo.voicecontroller.activity.live.VipLiveActivity;
import com.dravazo.voicecontroller.download.DownloadConfig;
import com.dravazo.voicecontroller.entity.FooterRecomEntity;
import com.dravazo.voicecontroller.entity.GroupContentListEntity;
import com.dravazo.voicecontroller.update.util.FileUtils;

public class JumpUtils {
    /**
     * Request code for the two actions that are launched for a result; the launching Activity gets
     * it back in onActivityResult.
     */
    private static int requestCode = 2457;

    /**
     * Dispatches on the relation content type. 1 and 6 open the URL in the browser, 2 opens an
     * album list, 3 a second-level group, 4 the picture viewer, 5 an app by action, and 7 the
     * dialer. A getIsJumpToOther() of 0 makes the click a no-op, as does any other type.
     */
    public static void startRelationContent(Context mContext, FooterRecomEntity entity) {
        if (entity.getIsJumpToOther() == 0) {
            return;
        }
        if (entity.getRelationContentTypeId() == 1) {
            openBrowser(mContext, entity.getRelationContentUrlAddress());
        } else if (entity.getRelationContentTypeId() == 2) {
            //专辑
            JumpUtils.startAlbumListByRelation(mContext, entity);
        } else if (entity.getRelationContentTypeId() == 3) {
            //二级分组
            JumpUtils.startSecondGroup(mContext, entity.getRelationContentId() + "",
                    entity.getGroupContentTitle());
        } else if (entity.getRelationContentTypeId() == 4) {
            //图片
            Intent intent = new Intent(mContext, PicActivity.class);
            intent.putExtra("picLargeUrl", entity.getRelationContentImageAddress());
            intent.putExtra("picName", entity.getGroupContentTitle());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else if (entity.getRelationContentTypeId() == 5) {
            //跳转到其他应用
            JumpUtils.startAppByAction(mContext, entity.getRelationContentAndroidAction());
        } else if (entity.getRelationContentTypeId() == 6) {
            openBrowser(mContext, entity.getRelationContentUrlAddress());
        } else if (entity.getRelationContentTypeId() == 7) {
            //跳转拨号盘并拨打电话
            String phoneNum = entity.getRelationContentName();
            // ACTION_DIAL only fills the number into the dialer, so no call permission is needed.
            // The number comes from the relation content name.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    /**
     * Type 1 opens androidUrlAddress in the browser. Type 2 treats it as an app action, where two
     * reserved strings open dialogs through the view instead of an Intent. Other types, and type 2
     * with a null address, do nothing. view is used only for those two strings, so it may be null
     * otherwise.
     */
    public static void jumpByApplicationLink(Context mContext, @NonNull FooterRecomEntity entity,
                                             GwwxHomeContract.GwwxHomeView view) {
        int applicationLinkType = entity.getApplicationLinkType();
        String androidUrlAddress = entity.getAndroidUrlAddress();
        if (applicationLinkType == 1) {
            //web地址
            JumpUtils.openBrowser(mContext, androidUrlAddress);
        } else if (applicationLinkType == 2) {
            //应用
            if (androidUrlAddress == null) {
                return;
            }
            if (androidUrlAddress.equals("com.dravazo.voicecontroller.acct.info.dialog")) {
                view.jumpAccInfoDialog();
            } else if (androidUrlAddress.equals("com.dravazo.voicecontroller.offer.allowance.dialog")) {
                view.jumpOfferAllowance();
            } else {
                JumpUtils.startAppByAction(mContext, androidUrlAddress);
            }
        }
    }

    public static void onGroupContentClick(Context mContext, GroupContentListEntity entityList, String sourceType, int position) {
        // The id is parsed once for the statistics report, and an empty id gives -1. A non-numeric
        // id throws NumberFormatException before anything is reported or opened.
        int contentId = !"".equals(StringUtils.nullToEmptyString(entityList.getGroupContentId()))?
                        Integer.parseInt(entityList.getGroupContentId()): -1;
        // Types 5 and 8 are web links, so their URL is reported in place of the id.
        if(entityList.getGroupContentType()==5||entityList.getGroupContentType()==8){
            StatisticsReporter.reportContentClick(entityList.getGroupContentName(),entityList.getGroupContentUrlAddress(),
                    sourceType, position);
        } else {
            StatisticsReporter.reportContentClick(entityList.getGroupContentName(), contentId + "", sourceType, position);
        }
        // Types 1–3 open the album list and 4 a second-level group titled with the main title.
        // Types 5 and 8 open the browser, and 6 and 7 the video detail. Type 9 opens a
        // second-level group after clearing a download subdirectory, and any other type is only
        // reported.
        if (entityList.getGroupContentType() == 1 ||
                entityList.getGroupContentType() == 2 ||
                entityList.getGroupContentType() == 3) {
            JumpUtils.startAlbumListByGroup(mContext, entityList);
        } else if (entityList.getGroupContentType() == 5) {
            JumpUtils.openBrowser(mContext, entityList.getGroupContentUrlAddress());
        } else if (entityList.getGroupContentType() == 4) {
            //二级分组
            JumpUtils.startSecondGroup(mContext, entityList.getGroupContentId(),
                    entityList.getGroupMainTitle());
        } else if (entityList.getGroupContentType() == 6) {
            JumpUtils.startVideoDetail(mContext, entityList.getGroupContentId() + "", entityList.getGroupContentImage());
        } else if (entityList.getGroupContentType() == 7) {
            JumpUtils.startVideoDetail(mContext, entityList.getGroupContentId() + "", entityList.getGroupContentImage());
        } else if (entityList.getGroupContentType() == 8) {
            JumpUtils.openBrowser(mContext, entityList.getGroupContentUrlAddress());
        } else if (entityList.getGroupContentType() == 9) {
            // The directory is deleted before the screen opens. For this type, the channel id
            // rather than a title is passed as the second argument.
            FileUtils.deleteDirectory(DownloadConfig.getDownloadDirectory() + "/DomyVoice");
            JumpUtils.startSecondGroup(mContext, entityList.getGroupContentId(),
                    entityList.getGroupContentChannelId() + "");
        }
    }

    /**
     * Starts VipLiveActivity in a new task with both ids as extras.
     */
    public static void startVipLive(Context context, String damaiId, int tvId) {
        Intent i = new Intent(context, VipLiveActivity.class);
        i.putExtra("damaiId", damaiId);
        i.putExtra("tvId", tvId);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * Relation-side variant of the channel album list. It uses albumType 3 with channelType 10,
     * the same extras as the type 2 branch of startAlbumListByGroup.
     */
    public static void startAlbumListByRelation(Context context, FooterRecomEntity entity) {
        Intent intent = new Intent(context, AlbumListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("albumType", 3);
        intent.putExtra("channelId", entity.getRelationContentId() + "");
        intent.putExtra("channelType", 10);
        intent.putExtra("title", entity.getGroupContentTitle());
        context.startActivity(intent);
    }

    /**
     * Maps the group type to albumType and its extras. Type 3 becomes 0 with subjectId, plus
     * subjectBg when an image is set. Type 1 becomes 2 with channelId and hotWordId, and type 2
     * becomes 3 with channelId and channelType 10. Any other type still starts the list, with no
     * extras at all.
     */
    public static void startAlbumListByGroup(Context context, GroupContentListEntity entityList) {
        Intent intent = new Intent(context, AlbumListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (entityList.getGroupContentType() == 3) {
            intent.putExtra("albumType", 0);
            intent.putExtra("subjectId", entityList.getGroupContentId());
            if (!TextUtils.isEmpty(entityList.getGroupContentImage())) {
                intent.putExtra("subjectBg", entityList.getGroupContentImage());
            }
            intent.putExtra("title", entityList.getGroupContentName());
        } else if (entityList.getGroupContentType() == 1) {
            intent.putExtra("albumType", 2);
            intent.putExtra("channelId", entityList.getGroupContentChannelId() + "");
            intent.putExtra("hotWordId", entityList.getGroupContentId());
            intent.putExtra("title", entityList.getGroupContentName());
        } else if (entityList.getGroupContentType() == 2) {
            intent.putExtra("albumType", 3);
            intent.putExtra("channelId", entityList.getGroupContentId());
            intent.putExtra("channelType", 10);
            intent.putExtra("title", entityList.getGroupContentName());
        }

        context.startActivity(intent);
    }

    /**
     * Launches an implicit Intent by action. The two listed actions start for a result with
     * requestCode, which needs context to be an Activity; all others start in a new task. Any
     * exception, such as no matching activity or a failed cast, is caught and shown as a short
     * toast.
     */
    public static void startAppByAction(Context context, String action) {
        try {
            Intent intent = new Intent();
            intent.setAction(action);
            if ("com.dravazo.voicecontroller.GwwxPersonalActivity".equals(action) ||
                    "com.dravazo.voicecontroller.RechargeActivity".equals(action)) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast("未安装应用");
        }
    }

    public static void startSecondGroup(Context context, String groupContentId, String
            groupContentTitle) {
        Intent i = new Intent(context, SecondGroupActivity.class);
        // The group id is stored under the "contentType" key and the title under "contentTitle".
        i.putExtra("contentType", groupContentId);
        i.putExtra("contentTitle", groupContentTitle);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * A null url skips the market check and opens in BrowserActivity with a null "url" extra.
     */
    public static void openBrowser(Context context, String url) {
        // view/num_market 地址使用 BrowserMarketActivity 打开
        Intent i = new Intent(context, BrowserActivity.class);
        if(url!=null && url.contains("view/num_market")){
            i = new Intent(context, BrowserMarketActivity.class);
        }
        i.putExtra("url", url);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public static void startVideoDetail(Context context, String videosetId, String videosetBgImg) {
        // Resolved by action rather than by class, so whichever activity declares this action
        // handles it. If none does, startActivity throws ActivityNotFoundException, which is not
        // caught here.
        Intent i = new Intent("com.dravazo.voicecontroller.video.action.DETAIL");
        i.putExtra("VideosetId", videosetId);
        i.putExtra("VideosetBgImg", videosetBgImg);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }


}
