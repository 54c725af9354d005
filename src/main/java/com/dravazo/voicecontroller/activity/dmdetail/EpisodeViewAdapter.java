/*
 * RecyclerView adapter for a video's episode list with single selection. The caller stores the
 * full list with setEpisodes, setPendingEpisodes or updateEpisodes, and setPartner copies into
 * displayEpisodes only the entries marked effective for that partner. Every row that is shown,
 * counted or returned by getItem comes from displayEpisodes. setAlbum decides whether rows show
 * the phase number or the year and video name. The selection lives in selectedPosition plus the
 * last styled row and text view, so a click can restyle the old row without rebinding it.
 */
package com.dravazo.voicecontroller.activity.dmdetail;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.adapter.BaseHolder;
import com.dravazo.voicecontroller.comman.ShowTypeManager;
import com.dravazo.voicecontroller.entity.AlbumEntity;
import com.dravazo.voicecontroller.entity.EpisodeListEntity;
import com.dravazo.voicecontroller.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class EpisodeViewAdapter extends RecyclerView.Adapter  {
    private static final String TAG = EpisodeViewAdapter.class.getSimpleName();
    private Context context;
    private OnItemClickListener itemClickListener;
    /**
     * Unfiltered source; nothing from it is shown until setPartner filters it into
     * displayEpisodes.
     */
    private List<EpisodeListEntity> episodes = new ArrayList<>();
	private AlbumEntity album;

    /**
     * Rows actually displayed, replaced by a new list on each setPartner call whose partner
     * matches a case.
     */
    protected List<EpisodeListEntity> displayEpisodes = new ArrayList<>();
    /**
     * False shows the phase number and true shows the year and video name; set by setAlbum.
     */
    private boolean showYear = false;
    /**
     * Adapter position of the highlighted row; the default of 0 makes the first row start
     * selected.
     */
    public int selectedPosition = 0;
    /**
     * Row view and text view last given the selected style, reset to normal on the next click
     * before the new row is styled.
     */
    public View selectedView;
    public TextView selectedTextView;
    /**
     * Last value passed to setPartner, read back by getPartner.
     */
    public String partner;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Values compared in setPartner; the last two select the same filter.
     */
    public interface PartnerNames {
        String PARTNER_JQ = "大麦极清";
        String PARTNER_AQY_WATCH = "观看影片";
        String PARTNER_AQY_ALT = "奇异果";
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates an EpisodeViewHolder.
        bindViewHolder((EpisodeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createEpisodeViewHolder(viewGroup, viewType);
    }

    public EpisodeViewAdapter(Context context) {
        this.context = context;
    }

	public void setAlbum(AlbumEntity album) {
		this.album = album;
		// Show type 2 for the album's channel means phase numbers, and any other value means
		// years. album must not be null, since getChnId is called on it.
		if (ShowTypeManager.getInstance().getShowType(album.getChnId()) == 2) {
			showYear = false;
		} else {
			showYear = true;
		}
	}

	public String getPartner() {
        return partner;
    }

    /**
     * Only replaces the source list; the rows on screen change only after setPartner and a notify
     * call.
     */
    public void setEpisodes(List<EpisodeListEntity> episodes) {
        this.episodes = episodes;
    }

    /**
     * Replaces the source list and refilters it through setPartner, so partner must not be null
     * here either. itemCount is the row count before, and the rows past it are announced as new.
     */
    public void updateEpisodes(List<EpisodeListEntity> episodes, String partner, int itemCount) {
        this.episodes = episodes;
        setPartner(partner);
        // setPartner has already run, so getItemCount is the new filtered count. Example: 20 rows
        // before and 30 after gives notifyItemRangeInserted(20, 10), which announces rows 20 to
        // 29.
        notifyItemRangeInserted(itemCount, getItemCount() - itemCount);

    }

    /**
     * Same as setEpisodes: stores the list without filtering or notifying.
     */
    public void setPendingEpisodes(List<EpisodeListEntity> episodes) {
        this.episodes = episodes;
    }

    //根据不同厂商过滤数据源
    public void setPartner(String partner) {

        this.partner = partner;
        Log.d(TAG, "+++++++++partner=" + partner);
        // Switching on a String compares with equals. A partner that matches no case still updates
        // the field but leaves displayEpisodes as the previous call left it.
        switch (partner) {
            case PartnerNames.PARTNER_JQ://大麦极清
                displayEpisodes = new ArrayList<>();
                for (EpisodeListEntity info : episodes) {
                    // Entries whose flag is not 1 are dropped and the rest keep their order; for
                    // example, flags 1, 0, 1 give a two-row list of the first and third entries.
                    if (info.getJqIsEffective() == 1) {
                        displayEpisodes.add(info);
                    }
                }
                Log.d(TAG, "damai=" + displayEpisodes.toString());
                break;
            case PartnerNames.PARTNER_AQY_WATCH://爱奇艺watch
            case PartnerNames.PARTNER_AQY_ALT:
                displayEpisodes = new ArrayList<>();
                for (EpisodeListEntity info : episodes) {
                    if (info.getAqyIsEffective() == 1) {
                        displayEpisodes.add(info);
                    }
                }
                Log.d(TAG, "qy=" + displayEpisodes.toString());

                break;
        }
    }

    public EpisodeViewHolder createEpisodeViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_episode, viewGroup, false);
        return new EpisodeViewHolder(view);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public void bindViewHolder(final EpisodeViewHolder episodeViewHolder, final int position) {
        Log.i(TAG, "onBindViewHolder Type:" + episodeViewHolder.getItemViewType());
        // position indexes the filtered displayEpisodes, not the source list.
        EpisodeListEntity info = displayEpisodes.get(position);
        // For a null entry the holder keeps its earlier text and visibility, so the selection code
        // below reads whatever visibility the recycled view already had.
        if (info != null) {
            Log.i(TAG, "onBindViewHolder pageContentEntity:" + info.toString());

            if (!showYear) {
                episodeViewHolder.yearText.setVisibility(View.GONE);
                episodeViewHolder.phaseText.setVisibility(View.VISIBLE);
                // Appending an empty string makes a String, so setText shows the value itself
                // instead of treating a number as a resource id.
                episodeViewHolder.phaseText.setText(info.getPhase() + "");
                Log.i(TAG, "onBindViewHolder getPhase:" + info.getPhase());
            } else {
                episodeViewHolder.phaseText.setVisibility(View.GONE);
                episodeViewHolder.yearText.setVisibility(View.VISIBLE);
                // With no video name only the year is shown; otherwise the name goes on a second
                // line below the year.
                if (StringUtils.isNullString(info.getVideoName())) {
                    episodeViewHolder.yearText.setText(info.getYear());
                } else {
                    episodeViewHolder.yearText.setText(info.getYear() + "\n"
                            + info.getVideoName());
                }
                Log.i(TAG, "onBindViewHolder getYear:" + info.getYear());

            }

        }
        //复杂选中处理
        if (selectedPosition == position) {
            // Remembering the bound row here lets a later click unstyle it directly.
            selectedView = episodeViewHolder.itemView;
            //根据当前Visibility判断将哪个textview作为选择对象
            if (episodeViewHolder.phaseText.getVisibility() == View.VISIBLE) {
                // Which text view gets styled depends on the visibility set above, so it follows
                // showYear.
                selectedTextView = episodeViewHolder.phaseText;
                setSelectedStyle(episodeViewHolder.itemView, episodeViewHolder.phaseText, true);
            } else {
                selectedTextView = episodeViewHolder.yearText;
                setSelectedStyle(episodeViewHolder.itemView, episodeViewHolder.yearText, true);
            }


        } else {
            // Unselected rows are reset explicitly because a recycled holder may still have the
            // selected background and white text.
            if (episodeViewHolder.phaseText.getVisibility() == View.VISIBLE) {
                setSelectedStyle(episodeViewHolder.itemView, episodeViewHolder.phaseText, false);
            } else {
                setSelectedStyle(episodeViewHolder.itemView, episodeViewHolder.yearText, false);
            }

        }
        // Each bind sets a new listener, replacing the one the recycled holder had.
        episodeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both are null until some row has been bound or clicked as selected.
                if (selectedView != null && selectedTextView != null) {
                    setSelectedStyle(selectedView, selectedTextView, false);
                }
                // Only the old and the new row are restyled and no notify call is made, so all
                // other rows keep their current styles.
                selectedPosition = position;
                selectedView = episodeViewHolder.itemView;
                //根据当前Visibility判断将哪个textview作为选择对象
                if (episodeViewHolder.phaseText.getVisibility() == View.VISIBLE) {
                    selectedTextView = episodeViewHolder.phaseText;
                    setSelectedStyle(episodeViewHolder.itemView, episodeViewHolder.phaseText, true);
                } else {
                    selectedTextView = episodeViewHolder.yearText;
                    setSelectedStyle(episodeViewHolder.itemView, episodeViewHolder.yearText, true);
                }
                if (itemClickListener != null) {
                    // The listener is called after the style change, with the position captured at
                    // bind time.
                    itemClickListener.onItemClick(episodeViewHolder.itemView, position);
                }
            }
        });
    }

    /**
     * Selected rows get the focus background and white text; others get the normal background and
     * black text.
     */
    public void setSelectedStyle(View item, TextView view, boolean isSelected) {
        if (isSelected) {
            item.setBackgroundResource(R.drawable.corners_episode_focus);
            view.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            item.setBackgroundResource(R.drawable.corners_episode);
            view.setTextColor(Color.parseColor("#000000"));
        }
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }


    /**
     * Reads the filtered list, so adapter positions map directly onto it.
     */
    public EpisodeListEntity getItem(int position) {
        return displayEpisodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are only positions, so they change whenever rows are inserted or filtered
        // differently.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return displayEpisodes == null ? 0 : displayEpisodes.size();
    }

    public class EpisodeViewHolder extends BaseHolder {

        public TextView yearText;
        public TextView phaseText;

        public EpisodeViewHolder(View itemView) {
            super(itemView);
            // The two text views are separate views in item_episode, and binding shows exactly one
            // of them.
            phaseText = (TextView) itemView.findViewById(R.id.item_episode_video);
            yearText = (TextView) itemView.findViewById(R.id.item_episode);
        }
    }

}
