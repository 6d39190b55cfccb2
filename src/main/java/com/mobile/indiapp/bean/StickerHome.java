/*
 * Gathers the sticker home page content: banners, top, new and recommended stickers, categories
 * and specials. Each list is parceled with writeTypedList and rebuilt with createTypedArrayList
 * using the element type's CREATOR. That lets the whole page be handed between Android components
 * as one Parcelable.
 */
package com.mobile.indiapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class StickerHome implements Parcelable {
    /**
     * Public with no accessor, unlike the other lists.
     */
    public ArrayList<DiscoverBanner> stickerBanners;
    private ArrayList<Sticker> topList;
    private ArrayList<Sticker> newList;
    private ArrayList<Sticker> recommends;
    private List<StickerCategory> categoryList;
    private List<StickerSpecial> stickerSpecialList;

    public StickerHome() {
    }

    public ArrayList<Sticker> getTopList() {
        return topList;
    }

    public ArrayList<Sticker> getNewList() {
        return newList;
    }

    public ArrayList<Sticker> getRecommends() {
        return recommends;
    }

    public List<StickerCategory> getCategoryList() {
        return categoryList;
    }

    public List<StickerSpecial> getStickerSpecialList() {
        return stickerSpecialList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Six lists go out in a fixed order, and the Parcel constructor reads them in the same
        // order. A null list is written as a marker and comes back as null, while an empty list
        // comes back as a new empty list.
        dest.writeTypedList(this.stickerBanners);
        dest.writeTypedList(this.topList);
        dest.writeTypedList(this.newList);
        dest.writeTypedList(this.recommends);
        dest.writeTypedList(this.categoryList);
        dest.writeTypedList(this.stickerSpecialList);
    }

    protected StickerHome(Parcel in) {
        // Each read needs the CREATOR of the matching element type; swapping two reads would
        // misread the data.
        this.stickerBanners = in.createTypedArrayList(DiscoverBanner.CREATOR);
        this.topList = in.createTypedArrayList(Sticker.CREATOR);
        this.newList = in.createTypedArrayList(Sticker.CREATOR);
        this.recommends = in.createTypedArrayList(Sticker.CREATOR);
        this.categoryList = in.createTypedArrayList(StickerCategory.CREATOR);
        this.stickerSpecialList = in.createTypedArrayList(StickerSpecial.CREATOR);
    }

    public static final Creator<StickerHome> CREATOR = new Creator<StickerHome>() {
        @Override
        public StickerHome createFromParcel(Parcel source) {
            return new StickerHome(source);
        }

        @Override
        public StickerHome[] newArray(int size) {
            return new StickerHome[size];
        }
    };
}
