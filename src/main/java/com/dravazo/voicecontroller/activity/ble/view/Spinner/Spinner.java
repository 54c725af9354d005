/*
 * Turns a text field into a drop-down: releasing a tap opens a ListPopupWindow of strings anchored
 * under it. Picking an entry writes that string into the field, closes the popup and calls the
 * item listener. setAdapter supplies the strings, and the same array backs both the popup and the
 * click lookup. While the popup is open the field does not take focus and hides its cursor, and a
 * PopupListener hears each show and dismiss.
 */
package com.dravazo.voicecontroller.activity.ble.view.Spinner;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.utils.UiUtils;
import com.dravazo.voicecontroller.utils.log.HiveLogger;

import java.util.List;

public class Spinner extends AppCompatEditText {
    public static final String TAG = Spinner.class.getSimpleName();

    private Context context;
    /**
     * Same array handed to the adapter, so a clicked position indexes it directly; null until
     * setAdapter gets data, and again after clearData.
     */
    private String[] items;
    private ListPopupWindow popupWindow;
    private ArrayAdapter adapter = null;

    public Spinner(Context context) {
        super(context);
        init(context, null);
    }

    public Spinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public Spinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        this.context = context;
        this.setClickable(true);

        this.popupWindow = new ListPopupWindow(context);
        popupWindow.setBackgroundDrawable(UiUtils.getDrawable2(R.drawable.add_devices_network_popwindow_bg));
        popupWindow.setWidth(ListPopupWindow.WRAP_CONTENT);
        popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        // Modal, so a touch outside dismisses the popup instead of reaching the views behind it.
        popupWindow.setModal(true);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // position comes from the adapter built on items, so it is a valid index while the
                // data is unchanged.
                String str = items[position];
                Spinner.this.setText(str);
                Spinner.this.dismissPopup();

                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemSelected(Spinner.this, v, position, id);
                }
            }
        });
    }

    public void setAdapter(List<String> data) {
        // An empty list only logs; the previous items and adapter stay in place.
        if (data.size() == 0) {
            HiveLogger.info(TAG, "WI-FI Info is empty");
        } else {
            Log.i(TAG, "scanResults size :" + data.size());
            this.items = data.toArray(new String[data.size()]);
            // A new adapter over the new items each time, so the popup shows the entries that
            // clicks index.
            adapter = new ArrayAdapter<String>(context, R.layout.add_devices_network_popwindow_list, items);
            popupWindow.setAdapter(adapter);
        }
    }

    private ItemSelectedListener itemSelectedListener;

    public void setOnSpinnerItemSelectedListener(ItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    public void clearData() {
        // Nulling the items stops a tap from opening the popup; the adapter already given to the
        // popup stays set.
        adapter = null;
        items = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled() == false) {
            // A disabled field keeps the default handling and never opens the popup.
            return super.onTouchEvent(event);
        }

        // Toggles on finger release: it opens only when there are items and closes if the popup is
        // already showing. The event still goes to the superclass so normal text-field handling
        // runs.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!popupWindow.isShowing()) {
                if (items != null && items.length > 0) {
                    showPopup();
                }
            } else {
                dismissPopup();
            }
        }
        return super.onTouchEvent(event);
    }

    public void dismissPopup() {
        popupWindow.dismiss();
        // Restores the focus and cursor that showPopup turned off.
        this.setFocusable(true);
        this.setCursorVisible(true);
        if (popupListener != null) {
            popupListener.onPopupDismiss();
        }
    }

    public void showPopup() {
        // Focus and cursor are removed so the field neither takes focus nor shows a caret while
        // the list is open.
        clearFocus();
        this.setFocusable(false);
        this.setCursorVisible(false);
        if (popupListener != null) {
            popupListener.onPopupShow();
        }
        // The popup is shown after 200 ms, with the anchor set just before show so it sits under
        // this field. The list view only exists after show, which is why the scroll bars are
        // turned off afterwards.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.setAnchorView(Spinner.this);
                popupWindow.show();
                // 不显示滚动条和边缘渐变
                ListView listView = popupWindow.getListView();
                if (listView != null) {
                    listView.setVerticalScrollBarEnabled(false);
                    listView.setHorizontalScrollBarEnabled(false);
                    listView.setVerticalFadingEdgeEnabled(false);
                    listView.setHorizontalFadingEdgeEnabled(false);
                }
            }
        }, 200);
    }

    private PopupListener popupListener;

    public void setOnPopupDisplayListener(PopupListener popupListener) {
        this.popupListener = popupListener;
    }

    public interface ItemSelectedListener {
        void onItemSelected(Spinner parent, View view, int position, long id);
    }

    public interface PopupListener {
        void onPopupShow();

        void onPopupDismiss();
    }
}
