/*
 * Shows search results as cards of an image plus a title, and colours each title character that
 * also occurs in the result's highlight string. Clicking a card opens the video's detail. Results
 * live in a private list that setResults replaces and appendResults extends, each with a matching
 * RecyclerView notification. One style number fixed at construction is the view type of every
 * item, and only style 3 inflates and binds a card. Binding stores the entity as the card's tag
 * and sets the adapter as click listener, and onClick reads the tag back to launch the detail.
 */
package com.dravazo.voicecontroller.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.entity.SearchResultListEntity;
import com.dravazo.voicecontroller.utils.ContentLauncher;
import com.dravazo.voicecontroller.utils.StringUtils;
import com.dravazo.voicecontroller.utils.ImageUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 显示搜索结果
 */
public class SearchResultAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Filled only by copying elements with addAll, so the adapter never shares a caller's list;
     * the constructor's list must not be null.
     */
    private List<SearchResultListEntity> results = null;
    private Context context;
    private final String logTag = "AlienViewAdapter";
    private int viewType;// 样式

    public SearchResultAdapter(Context context, List<SearchResultListEntity> list, int viewType) {
        super();
        results = new ArrayList<SearchResultListEntity>();
        results.addAll(list);
        this.context = context;
        this.viewType = viewType;
    }
    /**
     * Clears and refills the same list instead of replacing it, then redraws every row. A null
     * argument fails in addAll after the list has already been cleared.
     */
    public void setResults(List<SearchResultListEntity> searchResultItems) {
        results.clear();
        results.addAll(searchResultItems);
        notifyDataSetChanged();
    }
    /**
     * Null or empty input is ignored. Otherwise the new items are added after the old size and
     * announced as inserted there; e.g. with 10 old and 5 new items, 5 items from 10.
     */
    public void appendResults(List<SearchResultListEntity> searchResultItems) {
        if (searchResultItems != null && searchResultItems.size() > 0) {
            int size=results.size();
            results.addAll(searchResultItems);
            notifyItemRangeInserted(size,searchResultItems.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Only style 3 inflates search_view_item; styles 1 and 2 and the value -1 return null.
     */
    public ResultViewHolder createHolder(ViewGroup parent, int viewType) {
        ResultViewHolder holder = null;
        if (viewType == 1) {

        } else if (viewType == 2) {

        } else if (viewType == 3) {
            View v = LayoutInflater.from(context).inflate(R.layout.search_view_item, parent, false);

            holder = new ResultViewHolder(v);
        }
        return holder;
    }

    public void bindHolder(ResultViewHolder holder, int position) {
        if (holder.getItemViewType() == 1) {
        } else if (holder.getItemViewType() == 2) {

        } else if (holder.getItemViewType() == 3) {
            SearchResultListEntity alienViewLogicInfo = results.get(position);
            String imageUrl = alienViewLogicInfo.getPicUrl();
            String imgSourse;
            // A null or empty URL skips the parse. Otherwise the source query parameter decides
            // whether ImageUtils.appendSizeSuffix rewrites the URL, and only one particular source
            // value does.
            if (StringUtils.isNullString(imageUrl)){
                imgSourse ="";
            }else {
                Uri uri = Uri.parse(alienViewLogicInfo.getPicUrl());
                imgSourse = uri.getQueryParameter("source");
            }
            if(!TextUtils.isEmpty(imgSourse)){
                if("Qiyi".equals(imgSourse)){
                    imageUrl= ImageUtils.appendSizeSuffix(alienViewLogicInfo.getPicUrl(),true);
                }
            }
            Glide.with(context)
                    .load(imageUrl).apply(ImageUtils.getAdjustedRequestOptions(holder.imageView, R.mipmap.video_default))
                    .into(holder.imageView);
            // With both highlight and name present, the title gets coloured characters, and with
            // only a name it is plain. With no name the text view is not set, so it keeps whatever
            // text a previous binding gave it.
            if(alienViewLogicInfo.getHighlight() !=null && alienViewLogicInfo.getName()!=null) {
                SpannableString hlightTxt = highlightMatches(alienViewLogicInfo.getHighlight(), alienViewLogicInfo.getName());
                holder.titleView.setText(hlightTxt);
            }else {
                if(alienViewLogicInfo.getName()!=null){
                    holder.titleView.setText(alienViewLogicInfo.getName());
                }
            }
            holder.rootView.setTag(alienViewLogicInfo);
            // A new FocusListener replaces the previous one on every bind.
            holder.rootView.setOnFocusChangeListener(new FocusListener(this, holder));
            holder.rootView.setOnClickListener(this);
        }
    }

    /**
     * Holds the adapter weakly, so a listener attached to a card does not by itself keep the
     * adapter reachable.
     */
    private static class FocusListener implements View.OnFocusChangeListener {
        private WeakReference<SearchResultAdapter> adapterRef;
        private ResultViewHolder holder;
        private FocusListener(SearchResultAdapter adapter, ResultViewHolder holder) {
            this.adapterRef = new WeakReference<>(adapter);
            this.holder = holder;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            SearchResultAdapter adapter = adapterRef.get();
            if (adapter != null) {
                if (hasFocus) {
                }
            }
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ResultViewHolder) holder, position);
    }


    /**
     * Colours each single keyword character wherever it occurs in the title, not only
     * whole-keyword matches. For keyword "ab" and title "abcab", 'a' colours indexes 0 and 3 and
     * 'b' colours 1 and 4. Each span covers one char, and a character repeated in the keyword adds
     * its spans again. An empty keyword returns the title uncoloured.
     */
    private SpannableString highlightMatches(String keyword, String journalTitle){
        SpannableString ss = new SpannableString(journalTitle);
        for(int i = 0; i<keyword.length(); i++){
            String subKeyword = keyword.charAt(i)+"";
            if(journalTitle.contains(subKeyword)){
                int start = journalTitle.indexOf(subKeyword);
                while(start != -1){
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#db384c")), start, start+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    // Moving past the current match before searching again keeps indexOf from
                    // finding the same index forever.
                    start++;
                    start = journalTitle.indexOf(subKeyword, start);
                }
            }
        }
        return ss;
    }
    @Override
    public int getItemCount() {
        return results.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = -1;
        // An empty list logs and returns -1. Otherwise styles 1 to 3 pass through, and any other
        // style gives -1.
        if (results != null && results.size() == 0) {
            Log.e(logTag, "get grouplist is null or size is zero");
        } else {
            if (this.viewType == 1) {
                viewType = 1;
            } else if (this.viewType == 2) {
                viewType = 2;
            } else if (this.viewType == 3) {
                viewType = 3;
            }
        }
        return viewType;
    }


    @Override
    public void onClick(View v) {
        if (v != null && v.getTag() != null) {
            SearchResultListEntity tag = (SearchResultListEntity) v.getTag();
            ContentLauncher.openVideoDetail(context, tag.getId() + "", tag.getPicUrl());
        }
    }

    class ResultViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView imageView;
        private TextView titleView;
        public ResultViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            imageView = (ImageView) rootView.findViewById(R.id.search_view_img);
            titleView = (TextView) rootView.findViewById(R.id.search_view_title);
        }
    }

}
