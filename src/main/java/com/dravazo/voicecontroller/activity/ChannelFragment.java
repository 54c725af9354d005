/*
 * Shows a fixed grid of 27 content categories, each with an icon, a name and a numeric id, four
 * per row. onCreateView inflates the layout, builds the entries list and binds the back and search
 * buttons. onActivityCreated, once the host activity is known, sets the back button's visibility,
 * the grid layout, the spacing and the adapter over that same list. The back button only shows,
 * and only closes the host, when the host is ChannelFragmentActivity; search opens SearchActivity
 * from any host.
 */
package com.dravazo.voicecontroller.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.adapter.ChannelAdapter;
import com.dravazo.voicecontroller.entity.SelectorEntity;
import com.dravazo.voicecontroller.fragment.BaseFragment;
import com.dravazo.voicecontroller.utils.ChanneIItemDecoration;
import com.dravazo.voicecontroller.view.AlbumListRecyclerView;

import java.util.ArrayList;

@ParallaxBack
public class ChannelFragment extends BaseFragment implements View.OnClickListener {
    private AlbumListRecyclerView channelList;
    private ChannelAdapter adapter;
    /**
     * Filled once by loadChannels and handed to the adapter, which works over this same list
     * instance.
     */
    private ArrayList<SelectorEntity> entries = new ArrayList<>();
    private ImageView backButton;
    private ImageView searchButton;
    private GridLayoutManager layoutManager;

    /**
     * Takes no arguments; everything shown comes from the hard-coded list.
     */
    public static ChannelFragment newInstance() {
        return new ChannelFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.activity_channel, container, false);
        // Needs the fragment attached, because getString resolves the names. It only fills
        // entries, so running before bindViews is fine.
        loadChannels();
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any other host gets INVISIBLE, which hides the button but keeps its space in the layout;
        // onClick likewise ignores back outside ChannelFragmentActivity.
        if (getActivity() instanceof ChannelFragmentActivity) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.INVISIBLE);
        }
        // Four columns: the 27 entries fill six full rows and leave three in the seventh.
        layoutManager = new GridLayoutManager(getActivity(), 4);
        channelList.setLayoutManager(layoutManager);
        // Passes left 74, top 0, right 74 and bottom 47 to the decoration; how these become item
        // offsets is up to ChanneIItemDecoration.
        channelList.addItemDecoration(new ChanneIItemDecoration(new Rect(74, 0, 74, 47)));
        // The adapter receives the list already filled in onCreateView, so it has all 27 entries
        // when it is created.
        adapter = new ChannelAdapter(getActivity(), entries);
        channelList.setAdapter(adapter);
    }

    private void bindViews(View view) {
        // The layout must contain these three ids, because onActivityCreated uses backButton and
        // channelList without null checks.
        backButton = (ImageView) view.findViewById(R.id.channel_back_name);
        searchButton = (ImageView) view.findViewById(R.id.channel_search);
        channelList = (AlbumListRecyclerView) view.findViewById(R.id.channelRecyclerview);
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
    }

    /**
     * Entries are added in display order, and each pairs a mipmap icon and a string resource with
     * a numeric id.
     */
    private void loadChannels() {

        // The first ten entries use ids 1 to 10, matching their position.
        SelectorEntity seitem1 = new SelectorEntity();
        seitem1.setIcon(R.mipmap.selecter01);
        seitem1.setId(1);
        seitem1.setName(getString(R.string.selector01));
        entries.add(seitem1);

        SelectorEntity seitem2 = new SelectorEntity();
        seitem2.setIcon(R.mipmap.selector02);
        seitem2.setId(2);
        seitem2.setName(getString(R.string.selector02));
        entries.add(seitem2);

        SelectorEntity seitem3 = new SelectorEntity();
        seitem3.setIcon(R.mipmap.selector03);
        seitem3.setId(3);
        seitem3.setName(getString(R.string.selector03));
        entries.add(seitem3);

        SelectorEntity seitem4 = new SelectorEntity();
        seitem4.setIcon(R.mipmap.selector04);
        seitem4.setId(4);
        seitem4.setName(getString(R.string.selector04));
        entries.add(seitem4);

        SelectorEntity seitem5 = new SelectorEntity();
        seitem5.setIcon(R.mipmap.selector05);
        seitem5.setId(5);
        seitem5.setName(getString(R.string.selector05));
        entries.add(seitem5);

        SelectorEntity seitem6 = new SelectorEntity();
        seitem6.setIcon(R.mipmap.selector06);
        seitem6.setId(6);
        seitem6.setName(getString(R.string.selector06));
        entries.add(seitem6);

        SelectorEntity seitem7 = new SelectorEntity();
        seitem7.setIcon(R.mipmap.selector07);
        seitem7.setId(7);
        seitem7.setName(getString(R.string.selector07));
        entries.add(seitem7);

        SelectorEntity seitem8 = new SelectorEntity();
        seitem8.setIcon(R.mipmap.selector08);
        seitem8.setId(8);
        seitem8.setName(getString(R.string.selector08));
        entries.add(seitem8);
        SelectorEntity seitem9 = new SelectorEntity();
        seitem9.setIcon(R.mipmap.selector09);
        seitem9.setId(9);
        seitem9.setName(getString(R.string.selector09));
        entries.add(seitem9);

        SelectorEntity seitem10 = new SelectorEntity();
        seitem10.setIcon(R.mipmap.selector10);
        seitem10.setId(10);
        seitem10.setName(getString(R.string.selector10));
        entries.add(seitem10);

        // Ids stop following position here: the eleventh entry has id 12, and later gaps skip 14,
        // 18, 19 and 23. Code that matches on id must not assume index plus one.
        SelectorEntity seitem11 = new SelectorEntity();
        seitem11.setIcon(R.mipmap.selector11);
        seitem11.setId(12);
        seitem11.setName(getString(R.string.selector11));
        entries.add(seitem11);

        SelectorEntity seitem12 = new SelectorEntity();
        seitem12.setIcon(R.mipmap.selector12);
        seitem12.setId(13);
        seitem12.setName(getString(R.string.selector12));
        entries.add(seitem12);

        SelectorEntity seitem13 = new SelectorEntity();
        seitem13.setIcon(R.mipmap.selector13);
        seitem13.setId(15);
        seitem13.setName(getString(R.string.selector13));
        entries.add(seitem13);

        SelectorEntity seitem14 = new SelectorEntity();
        seitem14.setIcon(R.mipmap.selector14);
        seitem14.setId(16);
        seitem14.setName(getString(R.string.selector14));
        entries.add(seitem14);

        SelectorEntity seitem15 = new SelectorEntity();
        seitem15.setIcon(R.mipmap.selector15);
        seitem15.setId(17);
        seitem15.setName(getString(R.string.selector15));
        entries.add(seitem15);

        SelectorEntity seitem16 = new SelectorEntity();
        seitem16.setIcon(R.mipmap.selector16);
        seitem16.setId(20);
        seitem16.setName(getString(R.string.selector16));
        entries.add(seitem16);

        SelectorEntity seitem17 = new SelectorEntity();
        seitem17.setIcon(R.mipmap.selector17);
        seitem17.setId(21);
        seitem17.setName(getString(R.string.selector17));
        entries.add(seitem17);

        SelectorEntity seitem18 = new SelectorEntity();
        seitem18.setIcon(R.mipmap.selector18);
        seitem18.setId(22);
        seitem18.setName(getString(R.string.selector18));
        entries.add(seitem18);

        SelectorEntity seitem19 = new SelectorEntity();
        seitem19.setIcon(R.mipmap.selector19);
        seitem19.setId(24);
        seitem19.setName(getString(R.string.selector19));
        entries.add(seitem19);

        SelectorEntity seitem20 = new SelectorEntity();
        seitem20.setIcon(R.mipmap.selector20);
        seitem20.setId(25);
        seitem20.setName(getString(R.string.selector20));
        entries.add(seitem20);

        SelectorEntity seitem21 = new SelectorEntity();
        seitem21.setIcon(R.mipmap.selector21);
        seitem21.setId(26);
        seitem21.setName(getString(R.string.selector21));
        entries.add(seitem21);

        SelectorEntity seitem22 = new SelectorEntity();
        seitem22.setIcon(R.mipmap.selector22);
        seitem22.setId(27);
        seitem22.setName(getString(R.string.selector22));
        entries.add(seitem22);

        SelectorEntity seitem23 = new SelectorEntity();
        seitem23.setIcon(R.mipmap.selector23);
        seitem23.setId(28);
        seitem23.setName(getString(R.string.selector23));
        entries.add(seitem23);

        SelectorEntity seitem24 = new SelectorEntity();
        seitem24.setIcon(R.mipmap.selector24);
        seitem24.setId(29);
        seitem24.setName(getString(R.string.selector24));
        entries.add(seitem24);

        SelectorEntity seitem25 = new SelectorEntity();
        seitem25.setIcon(R.mipmap.selector25);
        seitem25.setId(30);
        seitem25.setName(getString(R.string.selector25));
        entries.add(seitem25);

        SelectorEntity seitem26 = new SelectorEntity();
        seitem26.setIcon(R.mipmap.selector26);
        seitem26.setId(31);
        seitem26.setName(getString(R.string.selector26));
        entries.add(seitem26);

        SelectorEntity seitem27 = new SelectorEntity();
        seitem27.setIcon(R.mipmap.selector27);
        seitem27.setId(32);
        seitem27.setName(getString(R.string.selector27));
        entries.add(seitem27);
    }

    @Override
    public void onClick(View v) {
        // Switches on view id, so only the two buttons wired in bindViews act here.
        switch (v.getId()) {
            case R.id.channel_back_name:
                // The instanceof test already rules out null; back only acts when this fragment is
                // hosted by ChannelFragmentActivity.
                if (getActivity() != null && getActivity() instanceof ChannelFragmentActivity) {
                    getActivity().finish();
                }
                break;
            case R.id.channel_search:
                // Search works from any host.
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
        }
    }
}
