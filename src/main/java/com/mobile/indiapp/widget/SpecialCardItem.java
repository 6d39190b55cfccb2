/*
 * One app card inside a horizontally scrolling special-topic row. After inflation it caches its
 * child views. bindData fills those views from an AppDetails and gives the download button a
 * statistics string built from the card type and module order. bindData also stores the ids and
 * positions that updateStatUrl and buildClickStat read later, so it must run before the card can
 * be clicked. A click anywhere on the card builds a separate click statistics string and starts
 * AppDetailActivity, passing the app, this card and its icon view.
 */
package com.mobile.indiapp.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.indiapp.activity.AppDetailActivity;
import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.util.DisplayUtils;
import com.obogeap.mogen.R;

import java.util.HashMap;

public class SpecialCardItem extends LinearLayout implements View.OnClickListener {

    private ImageView iconView;
    private TextView nameView;
    private DownloadButton downloadButton;
    private TextView sizeView;

    private AppDetails appDetails;
    private long specialId;
    /**
     * Holds the card type (1–4). It selects which statistics template updateStatUrl and
     * buildClickStat fill in.
     */
    private int cardType;
    /**
     * Built by updateStatUrl. For unknown types, or for types 3 and 4 with a moduleOrder that is
     * not positive, it stays null or keeps the value from an earlier bindData.
     */
    private String statUrl;

    /**
     * 模块的顺序
     */
    private int moduleOrder;
    /**
     * Index of this card within its module. It is used only as the {position} value in the type 3
     * and 4 click statistics.
     */
    private int itemPosition;

    public SpecialCardItem(Context context) {
        super(context);
    }

    public SpecialCardItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SpecialCardItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These lookups need the card to be inflated from a layout that holds these ids; the
        // constructors set up nothing themselves.
        iconView = (ImageView) findViewById(R.id.common_special_card_icon_view);
        nameView = (TextView) findViewById(R.id.common_special_card_name_view);
        sizeView = (TextView) findViewById(R.id.common_special_card_size_view);
        downloadButton = (DownloadButton) findViewById(R.id.common_special_card_download_view);
        // The whole card is the click target, and it is registered only once inflation has
        // finished.
        setOnClickListener(this);
    }

    /**
     * Fields are stored first because updateStatUrl reads cardType, specialId and moduleOrder.
     * pIndexInModule does not affect the download statistics, only later clicks.
     */
    public void bindData(com.bumptech.glide.RequestManager pRequestManager, AppDetails pAppDetails, long pSpecialId, int pCardType, int pModuleOrder, int pIndexInModule){
        appDetails = pAppDetails;
        specialId = pSpecialId;
        cardType = pCardType;
        moduleOrder = pModuleOrder;
        itemPosition = pIndexInModule;
        // Glide shows the green placeholder while loading and on error, centre-crops the icon and
        // rounds its corners by 3dp converted to pixels for the screen density.
        pRequestManager.asDrawable().load(pAppDetails.getIcon()).apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.app_green_icon).error(R.drawable.app_green_icon).centerCrop().transform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(DisplayUtils.dpToPx(getContext(), 3f)))).into(iconView);
        nameView.setText(pAppDetails.getTitle());
        sizeView.setText(pAppDetails.getSize());
        updateStatUrl();
        // Passed empty, so no extras are attached to the download.
        HashMap<String, String> statExtrasOfApp = new HashMap<>();
        // {position} is filled with moduleOrder. Example: type 3 with moduleOrder 2 gives
        // 6_4_0_2_{position}, then 6_4_0_2_2.
        String statUrl2 = replacePosition(statUrl, moduleOrder);
        downloadButton.bindApp(pAppDetails, statUrl2, statExtrasOfApp);
    }

    /**
     * Null or empty input is returned untouched, so an unset statUrl reaches the download button
     * as null.
     */
    private String replacePosition(String pStatUrl, int pPosition){
        if (!TextUtils.isEmpty(pStatUrl)) {
            pStatUrl = pStatUrl.replace("{position}", String.valueOf(pPosition));
        }

        return pStatUrl;
    }

    /**
     * Types 3 and 4 are built only when moduleOrder is positive. Type 1 fills in the special id
     * with a fixed trailing 0 (id 42 gives 101_1_0_42_0) and leaves no {position}, so
     * replacePosition has nothing to change. Type 2 puts 11 in its module-type slot and keeps
     * {position} for replacePosition.
     */
    private void updateStatUrl() {
        switch(cardType){
            case 1: {
                statUrl = String.valueOf(String.valueOf(String.valueOf("101_1_0_{ID}_0").replace("{ID}", String.valueOf(specialId))));
                break;
            }
            case 2: {
                statUrl = String.valueOf(String.valueOf(String.valueOf("57_0_0_{\u6a21\u5757\u7c7b\u578b}_{position}").replace("{\u6a21\u5757\u7c7b\u578b}", String.valueOf(11))));
                break;
            }
            case 3:{
                if (moduleOrder > 0) {
                    statUrl = String.valueOf(String.valueOf(String.valueOf("6_4_0_{moduleOrderIndex}_{position}").replace("{moduleOrderIndex}", String.valueOf(moduleOrder))));
                }
                break;
            }
            case 4: {
                if (moduleOrder > 0) {
                    statUrl = String.valueOf(String.valueOf(String.valueOf("6_5_0_{moduleOrderIndex}_{position}").replace("{moduleOrderIndex}", String.valueOf(moduleOrder))));
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Returns null for types outside 1–4, and pClick affects only the type 2 string. Type 3 with
     * moduleOrder 2 and index 5 gives 6_4_1_2_5. Type 2 with click 0, id 42 and moduleOrder 2
     * gives 55_0_42_11_2.
     */
    private String buildClickStat(int pClick, int pType, int pIndexInModule) {
        String statUrl1 = null;
        if(pType==1) {
            statUrl1 = String.valueOf(String.valueOf(String.valueOf("101_0_0_{ID}_0").replace("{ID}", String.valueOf(specialId))));
        }else if(pType==2){
            statUrl1 = String.valueOf(String.valueOf(String.valueOf("55_f2_f3_f4_{position}").replace("f2", String.valueOf(pClick))));
            statUrl1 = String.valueOf(String.valueOf(String.valueOf(statUrl1).replace("f3", String.valueOf(specialId))));
            statUrl1 = String.valueOf(String.valueOf(String.valueOf(statUrl1).replace("f4", String.valueOf(11))));
            statUrl1 = String.valueOf(String.valueOf(String.valueOf(statUrl1).replace("{position}", String.valueOf(moduleOrder))));
        }else if(pType==3) {
            statUrl1 = String.valueOf(String.valueOf(String.valueOf("6_4_1_{moduleOrderIndex}_{position}").replace("{moduleOrderIndex}", String.valueOf(moduleOrder))));
            statUrl1 = String.valueOf(String.valueOf(String.valueOf(statUrl1).replace("{position}", String.valueOf(pIndexInModule))));
        }else if(pType==4) {
            statUrl1 = String.valueOf(String.valueOf(String.valueOf("6_5_1_{moduleOrderIndex}_{position} ").replace("{moduleOrderIndex}", String.valueOf(moduleOrder))));
            statUrl1 = String.valueOf(String.valueOf(String.valueOf(statUrl1).replace("{position}", String.valueOf(pIndexInModule))));
        }
        return statUrl1;
    }

    @Override
    public void onClick(View view) {
        // Click type 0 is always passed, so type 2 strings carry 0 in their second field.
        String stat = buildClickStat(0,cardType,itemPosition);
        AppDetailActivity.start(getContext(), this.appDetails, this, this.iconView, stat);
    }
}
