/*
 * Wraps the Lelink source SDK in one shared instance that finds receivers, connects to one, and
 * then either mirrors the screen or plays a URL on it. init binds the SDK and, on success,
 * registers the browse, connect and player listeners. Their callbacks are forwarded as messages or
 * posts to messageHandler, and the DiscoveryCallback, PlayCallback and MirrorStateListener calls
 * run on that handler's thread. connectDevice, playMedia and the popup methods store mode, URL and
 * callback first, because the connect message reads them to choose between startMirror2 and
 * playMedia. selectedService is set on connect and cleared on every disconnect.
 */
package com.dravazo.voicecontroller.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.adapter.DeviceConnectAdater;
import com.dravazo.voicecontroller.callback.ItemClickListener;
import com.dravazo.voicecontroller.callback.MirrorStateListener;
import com.dravazo.voicecontroller.http.IOTask;
import com.dravazo.voicecontroller.http.RxjavaUtil;
import com.dravazo.voicecontroller.http.UITask;
import com.dravazo.voicecontroller.view.recyclerview.WrapContentLinearLayoutManager;
import com.hpplay.common.utils.LeLog;
import com.hpplay.sdk.source.api.IBindSdkListener;
import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;

public class LelinkCastManager {
  public static final String TAG = LelinkCastManager.class.getSimpleName();
  /**
   * These are the values of mode. It stays -1 until a connect, popup or play call sets it, and
   * while it is -1 the connect handler starts neither a mirror nor URL playback.
   */
  public static final int MODE_URL = 1;
  public static final int MODE_DEVICE = 2;
  public static final int MODE_MIRROR = 3;
  private LelinkServiceInfo selectedService;
  private DiscoveryCallback discoveryCallback;
  private PlayCallback playCallback;
  private ChoiceCallback choiceCallback;
  /**
   * Static so that refreshDeviceList can reach it; each showDevicePopup call sets it again.
   */
  static RecyclerView deviceRecycler;
  private static Context appContext;
  private static MirrorStateListener castStateListener;
  private static LelinkCastManager instance;
  /**
   * Static and replaced by each showDevicePopup call, so the getter and the dismiss listeners act
   * on the most recently shown popup.
   */
  public static PopupWindow popupWindow = null;

  private static RotateAnimation rotateAnimation;

  public int mode = -1;
  /**
   * True from startMirror2 until the player reports onStop.
   */
  private boolean mirroring;
  /**
   * Set by the player's onPause and onStart; playUrl reads it to decide between resuming and
   * restarting.
   */
  private boolean paused;

  /**
   * what codes for messages handled by messageHandler.
   */
  private static final int MSG_DEVICES_FOUND = 100;
  private static final int MSG_TOAST = 101;
  private static final int MSG_CONNECTED = 102;
  private static final int MSG_POSITION = 103;

  /**
   * Nulls the static context, so toasts posted afterwards are skipped.
   */
  public void clearContext() {
    appContext = null;
    if (choiceCallback !=null) {
      choiceCallback = null;
    }
  }

  public void setCastStateListener(MirrorStateListener listener) {
    castStateListener = listener;
  }

  public void clearCastStateListener() {
    if (castStateListener != null) {
      castStateListener = null;
    }
  }

  /**
   * context is cast to Activity to dim its window, so it must be an Activity and not an
   * application context. Views are inflated with the application context.
   */
  public void showDevicePopup(final View mPopView, final Context context, final int mode, final String url) {

    View mPopButtonView = View.inflate(context.getApplicationContext(),R.layout.activity_deviceconnect, null);
    mPopButtonView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        popupWindow.dismiss();
      }
    });
    View mTv_Cancel = mPopButtonView.findViewById(R.id.tv_cancel);
    final View mPopSearchingLayout = mPopButtonView.findViewById(R.id.searching_layout);

    final ImageView iv_loading = (ImageView) mPopButtonView.findViewById(R.id.iv_search_loading);

    deviceRecycler = (RecyclerView) mPopButtonView.findViewById(R.id.recy_device_connect);
    WrapContentLinearLayoutManager layoutManager= new WrapContentLinearLayoutManager(context.getApplicationContext(),WrapContentLinearLayoutManager.VERTICAL,false);
    deviceRecycler.setLayoutManager(layoutManager);

    mTv_Cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        popupWindow.dismiss();
      }
    });

    // Full width and wrapped height, shown at the bottom of mPopView's window.
    popupWindow = new PopupWindow(mPopButtonView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
    popupWindow.setOutsideTouchable(false);
    popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

      @Override
      public void onDismiss() {
        // Undoes the dimming applied when the popup was shown: alpha goes back to 1 and the dim
        // flag is cleared.
        WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
        lp.alpha = 1f;
        ((Activity)context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity)context).getWindow().setAttributes(lp);
        // startLoadingAnimation runs in the same showDevicePopup call before any dismiss, so
        // rotateAnimation is set here. Cancelling it stops the shared spinner on every view that
        // uses it.
        rotateAnimation.cancel();
        if (castStateListener != null) {
          castStateListener.onPopupDismiss();
        }
      }
    });
    popupWindow.update();
    popupWindow.showAtLocation(mPopView, Gravity.BOTTOM, 0, 0);
    WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
    // Dims the activity behind the popup to 30 percent alpha.
    lp.alpha = 0.3f;
    ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    ((Activity)context).getWindow().setAttributes(lp);
    mPopSearchingLayout.setVisibility(View.VISIBLE);
    startLoadingAnimation(iv_loading);

    // Discovery is started from an IO task. Results come back through messageHandler and are
    // posted again as a UI task before the RecyclerView is touched.
    RxjavaUtil.postIoTask(new IOTask<Object>("") {
      @Override
      public void run() {
        LelinkCastManager.getInstance().startDiscovery(new DiscoveryCallback() {
          @Override
          public void onDevicesFound(final List<LelinkServiceInfo> mLinkList) {
            RxjavaUtil.postCommonTask(new UITask<Object>("") {
              @Override
              public void doInUIThread() {
                Log.d(LelinkCastManager.TAG, "doInUIThread  == " + String.valueOf(mLinkList));

              // A null or empty list leaves the searching layout and any earlier adapter as they
              // are.
              if (mLinkList != null && mLinkList.size() > 0) {
                Log.d(LelinkCastManager.TAG, "onCastDeviceServiceAvailable_result == " + String.valueOf(mLinkList));


                // The height is set to WRAP_CONTENT so the list grows with the number of devices.
                // The cast requires the recycler's layout params to be RelativeLayout params.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) deviceRecycler.getLayoutParams();
                params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                DeviceConnectAdater adater = null;
                if (adater == null) {
                  adater = new DeviceConnectAdater(context);
                  adater.setOnItemClickListener(new ItemClickListener() {
                    @Override
                    public void OnItemClick(View view, int position) {
                      startLoadingAnimation(view.findViewById(R.id.iv_search_loading));
                      // Connects in mirror mode to the service info stored as the clicked row's
                      // tag, using the playCallback stored by showDevicePopupWithCallback. The
                      // connect message then starts the mirror.
                      getInstance().connectDevice(url, (LelinkServiceInfo) view.getTag(),MODE_MIRROR, playCallback);
                    }
                  });
                  adater.setDevices(mLinkList);
                  deviceRecycler.setAdapter(adater);
                } else {
                  adater.setDevices(mLinkList);
                  adater.notifyDataSetChanged();
                }

              }
              }
            }, 0);
          }
        });
      }
    },0);

  }

  public static PopupWindow getPopupWindow() {
    return popupWindow;
  }

  public static void setPopupWindow(PopupWindow popup) {
    LelinkCastManager.popupWindow = popup;
  }
  /**
   * One RotateAnimation is shared by all views: a full turn about the view's centre every 1000 ms
   * at constant speed, repeating without end (repeat count -1). Later views reuse the same object.
   */
  private static void startLoadingAnimation(View view) {
    if(rotateAnimation == null){
      rotateAnimation = new RotateAnimation(0, 360,
              RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
      LinearInterpolator lir = new LinearInterpolator();
      rotateAnimation.setInterpolator(lir);
      rotateAnimation.setDuration(1000);
      rotateAnimation.setRepeatCount(-1);
      rotateAnimation.setFillAfter(true);
    }
    view.startAnimation(rotateAnimation);
  }

  public ChoiceCallback getChoiceCallback() {
    return choiceCallback;
  }

  public void setChoiceCallback(ChoiceCallback choiceCallback) {
    this.choiceCallback = choiceCallback;
  }

  public DiscoveryCallback getDiscoveryCallback() {
    return discoveryCallback;
  }

  public PlayCallback getPlayCallback() {
    return playCallback;
  }

  /**
   * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
   * first calls getInstance. That thread needs a looper, normally the main thread.
   */
  private Handler messageHandler = new Handler() {
    public void handleMessage(Message message) {
      super.handleMessage(message);

      switch (message.what) {
        case MSG_DEVICES_FOUND: {
          try {
            // A non-null list goes to the callback set by the latest startDiscovery call. A bad
            // cast or a failure inside the callback is logged and not rethrown.
            if (message.obj != null) {
              List<LelinkServiceInfo> lBrowseItems = (List<LelinkServiceInfo>) message.obj;
              if (discoveryCallback != null) {
                discoveryCallback.onDevicesFound(lBrowseItems);
              }
            }
          } catch (Exception e) {
            LeLog.w(TAG, e);
          }
          break;
        }
        case MSG_TOAST: {
          // Every disconnect arrives here, with or without toast text, so selectedService is
          // cleared each time and isConnected turns false.
          selectedService = null;
          if (message.obj != null && appContext != null) {
            // obj can be null when the disconnect type is not one of the mapped codes; then no
            // toast is shown.
            Toast.makeText(appContext, message.obj.toString(), Toast.LENGTH_SHORT).show();
          }
          break;
        }
        case MSG_CONNECTED: {
          try {
            // Records the connected receiver, then uses the mode stored before connecting:
            // MODE_MIRROR starts mirroring and MODE_URL plays mediaUrl. MODE_DEVICE or -1 only
            // records the receiver.
            if (message.obj != null) {
              LelinkServiceInfo connectItem = (LelinkServiceInfo) message.obj;
              final int status = message.arg1;
              if (status == 1 || status == 3 || status == 5) {
              }
              selectedService = connectItem;
              if (mode == MODE_MIRROR) {
                startMirror2();
              } else if (mode == MODE_URL) {
                playMedia(mode, mediaUrl, playCallback);
              }
            }
          } catch (Exception e) {
            LeLog.w(TAG, e);
          }
          break;
        }
      }
    }
  };

  private String mediaUrl;
  private String playingUrl;

  /**
   * synchronized so that concurrent first calls still create only one instance.
   */
  public static synchronized LelinkCastManager getInstance() {
    if (instance == null) {
      instance = new LelinkCastManager();
    }
    return instance;
  }

  private LelinkCastManager() {
    mediaUrl = "";
  }

  public LelinkServiceInfo getSelectedService() {
    return selectedService;
  }

  public void clearSelectedService() {
    this.selectedService = null;
  }

  /**
   * Only asks the SDK to disconnect; selectedService stays set until the disconnect callback's
   * MSG_TOAST clears it.
   */
  public void disconnect() {
    if (this.selectedService != null) {
      LelinkSourceSDK.getInstance().disConnect(selectedService);
    }
  }

  /**
   * Stores the context statically for toasts. Listeners are registered only when binding succeeds,
   * so after a failed bind no browse, connect or player events are forwarded. Debug mode is set
   * either way.
   */
  public void init(final Context appContext) {
    LelinkCastManager.appContext = appContext;


    LelinkSourceSDK.getInstance().bindSdk(appContext, "YOUR_APP_ID", "YOUR_APP_SECRET", new IBindSdkListener() {
      @Override
      public void onBindCallback(boolean success) {
        LeLog.i("onBindCallback", "--------->" + success);
        if (success) {
          registerListeners();
        }
        LelinkSourceSDK.getInstance().setDebugMode(true);
      }
    });
  }

  /**
   * Each callback posts its work to messageHandler, so listeners run on that thread. The paused
   * and mirroring flags are written directly on the calling thread.
   */
  ILelinkPlayerListener playerListener = new ILelinkPlayerListener() {
    // Reset on each error, so an unmapped code pair leaves it null and shows no toast.
    String errorText = null;

    @Override
    public void onLoading() {
      // Both onLoading and onStart report onSuccess and onMirrorConnected, so listeners can
      // receive them twice for one session.
      messageHandler.post(new Runnable() {
        @Override
        public void run() {
          LeLog.i(TAG, "开始加载");
          if (playCallback != null) {
            playCallback.onSuccess();
          }
          if (mode == MODE_MIRROR && castStateListener != null) {
            castStateListener.onMirrorConnected();
          }
        }
      });
    }

    @Override
    public void onStart() {
      paused = false;
      messageHandler.post(new Runnable() {
        @Override
        public void run() {

          LeLog.i(TAG, "开始播放");
          if (playCallback != null) {
            playCallback.onSuccess();
          }
          if (mode == MODE_MIRROR && castStateListener != null) {
            castStateListener.onMirrorConnected();
          }
        }
      });

    }

    @Override
    public void onPause() {
      paused = true;
      messageHandler.post(new Runnable() {
        @Override
        public void run() {

        }
      });
    }

    @Override
    public void onCompletion() {

      messageHandler.post(new Runnable() {
        @Override
        public void run() {

        }
      });
    }

    @Override
    public void onStop() {
      // Clears the mirroring flag on any stop, whether of a mirror or of media. onQuit goes to the
      // callback stored by the latest connect, play or stopPlay2 call.
      mirroring = false;
      messageHandler.post(new Runnable() {
        @Override
        public void run() {
          if (playCallback != null) {
            playCallback.onQuit();
          }
          if (mode == MODE_MIRROR && castStateListener != null) {
            castStateListener.onMirrorDisconnected();
          }

        }
      });
    }

    @Override
    public void onSeekComplete(int seekTime) {

    }

    @Override
    public void onInfo(int what, int arg1) {

    }

    @Override
    public void onError(int what, int arg1) {
      Log.d(TAG, "onError what:" + what + " extra:" + arg1);
      errorText = null;

      // In mirror mode the listener hears every error, including those that produce no toast text.
      if (mode == MODE_MIRROR && castStateListener != null) {
        castStateListener.onConnectError();
      }

      // Maps (what, arg1) pairs to toast text. Under what 210000, arg1 210003 sets its own text
      // and an arg1 not listed there sets the fallback text. arg1 210002 matches no branch, so no
      // toast is shown.
      if (what == 210000) {
        if (arg1 == 210001) {
          errorText = "文件不存在";
        } else if (arg1 == 210004) {
          errorText = "IM TV不在线";
        } else if (arg1 != 210002) {
          if (arg1 == 210003) {
            errorText = "IM不支持的媒体类型";
          } else {
            errorText = "未知";
          }
        }
      } else if (what == 211000) {
        if (arg1 == 211001) {
          errorText = "不支持镜像";
        } else if (arg1 == 211002) {
          errorText = "镜像权限拒绝";
        } else if (arg1 == 211004) {
          errorText = "设备不支持镜像";
        }else if (arg1 == 211026) {
          errorText = "请输入投屏码";
        }
      } else if (what == 211010) {
        if (arg1 == 211012) {
          errorText = "获取镜像信息出错";
        } else if (arg1 == 211011) {
          errorText = "获取镜像端口出错";
        } else if (arg1 == 211026) {
          errorText = "请输入投屏码";

          messageHandler.post(new Runnable() {
            @Override
            public void run() {

            }
          });
        } else if (arg1 == 211027) {
          errorText = "投屏码模式不支持抢占";
        }
      } else if (what == 210010) {
        if (arg1 == 210012) {
          errorText = "播放无响应";
        } else if (arg1 == 211026) {
          errorText = "请输入投屏码";

          messageHandler.post(new Runnable() {
            @Override
            public void run() {

            }
          });
        } else if (arg1 == 22100) {
          errorText = "老乐联不支持数据透传,请升级接收端的版本！";
        }else if (arg1 == 211027) {
          errorText = "投屏码模式不支持抢占";
        }
      } else if (what == 210030) {
        if (arg1 == 210012) {
          errorText = "退出 播放无响应";
        }
      } else if (what == 210020) {
        if (arg1 == 210012) {
          errorText = "暂停无响应";
        }
      } else if (what == 210040) {
        if (arg1 == 210012) {
          errorText = "恢复无响应";
        }
      } else if (what == 211005) {
        if (arg1 == 211031) {
          errorText = "接收端断开";
        } else if (arg1 == 211030) {
          errorText = "镜像被抢占";
        }
      } else if (what == 211020) {
        if (arg1 == 211036) {
          errorText = "镜像网络断开";
        }
      }

      // Copied into a final local so the posted Runnable keeps this call's text even if a later
      // error resets the field.
      final String text = errorText;
      if (messageHandler != null && text != null) {
        messageHandler.post(new Runnable() {
          @Override
          public void run() {
            if (appContext != null) {
              Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
            }
          }
        });
      }
    }

    @Override
    public void onVolumeChanged(float percent) {

    }

    @Override
    public void onPositionUpdate(long duration, long position) {
      if (messageHandler != null) {
        Message msg = new Message();
        msg.what = MSG_POSITION;
        // Duration and position are narrowed to int, so values above Integer.MAX_VALUE wrap.
        msg.arg1 = (int) duration;
        msg.arg2 = (int) position;
        messageHandler.sendMessage(msg);
      }
    }
  };

  public void registerListeners() {
    LelinkSourceSDK.getInstance().setBrowseResultListener(browseListener);
    LelinkSourceSDK.getInstance().setConnectListener(connectListener);
    LelinkSourceSDK.getInstance().setPlayListener(playerListener);
  }

  IBrowseListener browseListener = new IBrowseListener() {
    @Override
    public void onBrowse(int resultCode, List<LelinkServiceInfo> list) {
      LeLog.i(TAG, "-------------->list size : " + list.size());
      // Result code -1 shows the authorization-failure toast and forwards no list. Any other code
      // sends the list to messageHandler.
      if (resultCode == -1) {
        messageHandler.post(new Runnable() {
          @Override
          public void run() {

            if (appContext != null) {
              Toast.makeText(appContext, "授权失败", Toast.LENGTH_SHORT).show();
            }
          }
        });

      } else if (messageHandler != null) {
        messageHandler.sendMessage(Message.obtain(null, MSG_DEVICES_FOUND, list));
      }
    }
  };
  /**
   * Requires that showDevicePopup has run and set an adapter; otherwise deviceRecycler or its
   * adapter is null.
   */
  public static void refreshDeviceList(){
    deviceRecycler.getAdapter().notifyDataSetChanged();
  }
  IConnectListener connectListener = new IConnectListener() {
    @Override
    public void onConnect(LelinkServiceInfo lelinkServiceInfo, int i) {
      LeLog.d(TAG, "onConnect:" + lelinkServiceInfo.getName());
      if (messageHandler != null) {
        // The connect result code goes in arg1 and the receiver in obj.
        Message msg = Message.obtain(null, MSG_CONNECTED, i, 0, lelinkServiceInfo);
        messageHandler.sendMessage(msg);
      }
    }

    @Override
    public void onDisconnect(LelinkServiceInfo lelinkServiceInfo, int disConnectType, int extra) {
      LeLog.d(TAG, "onDisconnect:" + lelinkServiceInfo.getName() + " disConnectType:" + disConnectType + " extra:" + extra);
      String toastText = null;
      // 212000 gives the receiver's name with a disconnect suffix, or a PIN text when the name is
      // empty. 212010 picks a text by extra. Any other type leaves toastText null.
      if (disConnectType == 212000) {
        if (messageHandler != null) {
          toastText = TextUtils.isEmpty(lelinkServiceInfo.getName()) ? "pin码连接断开" : lelinkServiceInfo.getName() + "连接断开";

        }
      } else if (disConnectType == 212010) {
        if (extra == 212011) {
          toastText = lelinkServiceInfo.getName() + "连接失败";
        } else if (extra == 212012) {
          toastText = lelinkServiceInfo.getName() + "等待确认";
        } else if (extra == 212013) {
          toastText = lelinkServiceInfo.getName() + "连接拒绝";
        } else if (extra == 212014) {
          toastText = lelinkServiceInfo.getName() + "连接超时";
        } else if (extra == 212015) {
          toastText = lelinkServiceInfo.getName() + "连接黑名单";
        }
      }
      if (messageHandler != null) {
        messageHandler.sendMessage(Message.obtain(null, MSG_TOAST, toastText));
      }
    }
  };

  /**
   * Replaces any earlier callback, so only the latest caller receives devices, by way of
   * browseListener and MSG_DEVICES_FOUND.
   */
  public void startDiscovery(DiscoveryCallback discoveryCallback) {
    Log.d(TAG, "castServiceDiscovery ");
    this.discoveryCallback = discoveryCallback;
    LelinkSourceSDK.getInstance().startBrowse();
  }

  public void stopDiscovery() {
    LelinkSourceSDK.getInstance().stopBrowse();
  }

  public void stopPlay2(PlayCallback callback) {
    // Stored first so that the player's onStop can report onQuit to this callback.
    this.playCallback = callback;

    LelinkSourceSDK.getInstance().stopPlay();

  }

  public void connectDevice(final String url,  LelinkServiceInfo lelinkServiceInfo, final int mode, PlayCallback playCallback) {
    // Stored before connect because the MSG_CONNECTED handler reads mode and mediaUrl to decide
    // what to start.
    this.mediaUrl = url;
    this.mode = mode;
    this.playCallback = playCallback;
    LelinkSourceSDK.getInstance().connect(lelinkServiceInfo);
  }

  public void showDevicePopupWithCallback(View mPopView, Context context, final int mode, final String url, PlayCallback playCallback) {
    // The popup's row click reads this playCallback when it connects.
    this.mode = mode;
    this.playCallback = playCallback;

    showDevicePopup(mPopView, context, mode, url);

  }

  /**
   * Called by the connect handler after selectedService is set. It sends a fixed option, bitrate
   * level 5, resolution level 3 and mirror audio on.
   */
  void startMirror2() {
    mirroring = true;
    LelinkPlayerInfo info = new LelinkPlayerInfo();
    info.setOption(1048625, true);
    info.setLelinkServiceInfo(selectedService);

    info.setBitRateLevel(5);
    info.setResolutionLevel(3);
    info.setMirrorAudioEnable(true);
    LelinkSourceSDK.getInstance().startMirror(info);
  }

  public interface PlayCallback {
    void onQuit();

    void onSuccess();
  }

  /**
   * Only stored and cleared here; nothing in this class invokes it.
   */
  public interface ChoiceCallback {
    void onCancle();

    void onCast();
  }

  public interface DiscoveryCallback {
    void onDevicesFound(List<LelinkServiceInfo> devices);
  }

  /**
   * Goes through playUrl, which either resumes or starts playback. The connect handler also calls
   * this with the stored mode and mediaUrl.
   */
  public void playMedia(final int mode, String url, PlayCallback callback) {
    this.mediaUrl = url;
    this.mode = mode;
    playCallback = callback;
    playUrl(url);
  }

  public boolean isConnected() {
    // True from the connect message until a disconnect message or clearSelectedService.
    return selectedService != null;
  }

  /**
   * Based on whether a mirror session is actually running.
   */
  public boolean isMirroring() {
    return mirroring;
  }

  /**
   * 播放url
   *
   * @param url
   */
  void playUrl(String url) {
    // Requires a connected receiver. The toast uses the context stored by init.
    if (selectedService == null) {
      Toast.makeText(appContext, "请选择设备", Toast.LENGTH_SHORT).show();
      return;
    }
    // After a pause the same url resumes playback; a different url starts new playback.
    if (paused && TextUtils.equals(url, playingUrl)) {
      paused = false;
      LelinkSourceSDK.getInstance().resume();
      return;
    }
    LeLog.i(TAG, "start play url:" + url + " type:" + "NetVideo");
    LelinkPlayerInfo lelinkPlayerInfo = new LelinkPlayerInfo();
    lelinkPlayerInfo.setUrl(url);
    lelinkPlayerInfo.setType(102);
    lelinkPlayerInfo.setLelinkServiceInfo(selectedService);
    // Recorded before playback starts, so a later call with the same URL while paused resumes
    // instead of restarting.
    playingUrl = url;
    LelinkSourceSDK.getInstance().startPlayMedia(lelinkPlayerInfo);
  }

}
