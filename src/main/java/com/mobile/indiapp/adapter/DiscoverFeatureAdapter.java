/*
 * Builds a vertical list of feature rows, one per content type (music, video, sticker, wallpaper,
 * ringtone), from a single feature bean. The constructor picks the title, sub-title and sort-name
 * string arrays from a stored preference. setFeatureBean then walks those arrays, keeps only the
 * types whose list in the bean is non-empty, and fills the lookup maps that the adapter callbacks
 * read. getItemViewType turns a row position into its type through those maps, createHolder
 * inflates a row for that type, and bindHolder hands the row its sub-title and list.
 * setFeatureBean must run before rows are laid out, because until then the item count is zero and
 * the maps are null.
 */
package com.mobile.indiapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.indiapp.bean.DiscoverFeatureBean;
import com.mobile.indiapp.holder.DiscoverFeatureHolder;
import com.mobile.indiapp.holder.MusicFeatureHolder;
import com.mobile.indiapp.holder.RingtoneFeatureHolder;
import com.mobile.indiapp.holder.StickerFeatureHolder;
import com.mobile.indiapp.holder.VideoFeatureHolder;
import com.mobile.indiapp.holder.WallpaperFeatureHolder;
import com.mobile.indiapp.util.AppPreferences;
import com.mobile.indiapp.util.ListUtil;
import com.obogeap.mogen.R;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFeatureAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private com.bumptech.glide.RequestManager glideManager;

    private String[] titles;
    private String[] subTitles;
    private String[] sortTitles;

    /**
     * Rows in display order: first is the row title, second is the sub-title that bindHolder
     * passes to the holder.
     */
    private ArrayList<android.support.v4.util.Pair<String, String>> titlePairs;
    /**
     * Title to type, used by getItemViewType, so each title in the array stands for one type.
     */
    private android.support.v4.util.ArrayMap<String, Integer> titleToType;
    /**
     * Type to title, read by createHolder through getTitle to label each new holder.
     */
    private SparseArray<String> typeToTitle;
    /**
     * Type to the bean list bound into that row; its size is what getItemCount reports.
     */
    private SparseArray<List> typeToList;

    private DiscoverFeatureBean featureBean;

    public DiscoverFeatureAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        glideManager = com.bumptech.glide.Glide.with(this.context);
        // A stored value of exactly 1 selects the three arrays named without adult video; any
        // other value, including the default 0 when nothing is stored, selects the full arrays.
        boolean hideAdultContent = AppPreferences.getInt(this.context, "KEY_ADULT", 0) == 1;
        if (hideAdultContent) {
            titles = this.context.getResources().getStringArray(R.array.discover_home_title_array_no_adult_video);
            subTitles = this.context.getResources().getStringArray(R.array.discover_feature_home_sub_title_is_not_adult_array);
            sortTitles = this.context.getResources().getStringArray(R.array.discover_home_title_array_no_adult_video_sort);
        } else {
            titles = this.context.getResources().getStringArray(R.array.discover_home_title_array);
            subTitles = this.context.getResources().getStringArray(R.array.discover_feature_home_sub_title_array);
            sortTitles = this.context.getResources().getStringArray(R.array.discover_home_title_array_sort);
        }
    }

    public void setFeatureBean(DiscoverFeatureBean featureBean) {
        this.featureBean = featureBean;
        // Every call replaces all maps and the pair list, so rows from a previous bean never carry
        // over.
        typeToList = new SparseArray<>(subTitles.length);
        int count = subTitles.length;
        titlePairs = new ArrayList<>(count);
        titleToType = new android.support.v4.util.ArrayMap<>(count);
        typeToTitle = new SparseArray<>(count);
        // titles and sortTitles are read one index ahead of subTitles, so their first entry is
        // skipped and both need at least subTitles.length + 1 entries; for i = 0 the row pairs
        // titles[1] with subTitles[0] and takes its type from sortTitles[1].
        for (int i = 0; i < subTitles.length; i++) {
            int type = typeFromName(sortTitles[i + 1]);
            // loadTypeList puts the list into typeToList as a side effect; a row is added only
            // when it returns true, so empty or unknown types leave no gap.
            if (loadTypeList(type)) {
                titlePairs.add(new android.support.v4.util.Pair<>(titles[i + 1], subTitles[i]));
                titleToType.put(titles[i + 1], type);
                typeToTitle.put(type, titles[i + 1]);
            }
        }

        notifyDataSetChanged();
    }

    // View types: 1 music, 2 video, 3 sticker, 4 wallpaper, 5 ringtone, 0 none
    private int typeFromName(String name) {
        // Matching is exact and case-sensitive; any other name, including null, yields 0, which
        // loadTypeList rejects.
        int type = 0;
        if ("MUSIC".equals(name)) {
            type = 1;
        } else if ("VIDEO".equals(name)) {
            type = 2;
        } else if ("STICKER".equals(name)) {
            type = 3;
        } else if ("WALLPAPER".equals(name)) {
            type = 4;
        } else if ("RINGTONE".equals(name)) {
            type = 5;
        }

        return type;
    }

    /**
     * Returns true only when a non-empty list for the type was put into typeToList.
     */
    private boolean loadTypeList(int type) {
        boolean flag = true;
        // Music with an empty list fails this test and falls through every later branch to the
        // final else, so it also returns false.
        if (type == 1 && ListUtil.isNotEmpty(featureBean.getTopMusicList())) {
            typeToList.put(1, featureBean.getTopMusicList());
        } else if (type == 2) {
            // Video prefers the top video list and falls back to the Indonesia video list; either
            // way the row keeps type 2.
            if (ListUtil.isNotEmpty(featureBean.getTopVideoList())) {
                typeToList.put(2, featureBean.getTopVideoList());
            } else if (ListUtil.isNotEmpty(featureBean.getTopIndonesiaVideoList())) {
                typeToList.put(2, featureBean.getTopIndonesiaVideoList());
            } else {
                flag = false;
            }
        } else if (type == 5) {
            if (ListUtil.isNotEmpty(featureBean.getTopRingtoneList())) {
                typeToList.put(5, featureBean.getTopRingtoneList());
            } else {
                flag = false;
            }
        } else if (type == 3) {
            if (ListUtil.isNotEmpty(featureBean.getTopStickerList())) {
                typeToList.put(3, featureBean.getTopStickerList());
            } else {
                flag = false;
            }
        } else if (type == 4) {
            if (ListUtil.isNotEmpty(featureBean.getTopWallpaperList())) {
                typeToList.put(4, featureBean.getTopWallpaperList());
            } else {
                flag = false;
            }
        } else {
            flag = false;
        }

        return flag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((DiscoverFeatureHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Zero until setFeatureBean has created the map.
        return null == typeToList ? 0 : typeToList.size();
    }

    @Override
    public int getItemViewType(int position) {
        String type = titlePairs.get(position).first;
        return titleToType.get(type);
    }

    public String getTitle(int type) {
        return typeToTitle.get(type);
    }

    public void bindHolder(DiscoverFeatureHolder holder, int position) {
        int type = getItemViewType(position);
        String ringtoneLogo = null;
        // Only ringtone rows receive the bean's ringtone logo; every other holder gets null.
        if (type == 5) {
            ringtoneLogo = featureBean.getRingtoneLogo();
        }
        holder.bind(titlePairs.get(position).second, typeToList.get(type), ringtoneLogo);
    }

    public DiscoverFeatureHolder createHolder(ViewGroup parent, int viewType) {
        DiscoverFeatureHolder holder;
        View view;
        if (viewType == 1) {
            view = inflater.inflate(R.layout.discover_music_row_layout, parent, false);
            holder = new MusicFeatureHolder(view, getTitle(viewType), glideManager);
        } else if (viewType == 2) {
            view = inflater.inflate(R.layout.discover_video_row_layout, parent, false);
            holder = new VideoFeatureHolder<>(view, getTitle(viewType), glideManager);
        } else if (viewType == 3) {
            view = inflater.inflate(R.layout.discover_sticker_row_layout, parent, false);
            holder = new StickerFeatureHolder(view, getTitle(viewType), glideManager);
        } else if (viewType == 4) {
            view = inflater.inflate(R.layout.discover_wallpaper_row_layout, parent, false);
            holder = new WallpaperFeatureHolder(view, getTitle(viewType), glideManager);
        } else if (viewType == 5) {
            view = inflater.inflate(R.layout.discover_ringtone_row_layout, parent, false);
            holder = new RingtoneFeatureHolder(view, getTitle(viewType), glideManager);
        } else {
            // Type 0 or any other value gets a plain empty View in a FallbackFeatureHolder, so an
            // unexpected type still returns a holder.
            view = new View(parent.getContext());
            holder = new FallbackFeatureHolder(this, view, getTitle(viewType), null);
        }
        return holder;
    }
}
