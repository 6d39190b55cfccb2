/*
 * Dialog that shows a four-column grid of recommended apps with a header, a description line and
 * an install-all button. The constructor stores the app list and type. onCreate inflates the
 * layout, binds the views and fills the adapter, and for type 11 it also swaps the header and
 * description texts. Tapping install-all hands the whole list to the adapter for download, logs
 * statistics chosen by type and closes the dialog. Detaching removes the pending header callback
 * and clears the bound view fields.
 */
package com.mobile.indiapp.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobile.indiapp.adapter.MustHaveAdapter;
import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.manager.NetworkHelper;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.stat.EventLogger;
import com.mobile.indiapp.util.DisplayUtils;
import com.obogeap.mogen.R;

import java.util.List;

public class MustHaveDialog extends Dialog {
    private List<AppDetails> appList;
    private MustHaveAdapter adapter;
    int dialogType;
    @Bind(R.id.header_view)
    MustHaveHeaderView mHeaderView;
    @Bind(R.id.install_all_btn)
    Button mInstallAllBtn;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.must_have_desc)
    TextView mustHaveDesc;
    Runnable dismissTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.musthave_dialog_layout);
        // Must follow setContentView, because binding looks the annotated views up in the content
        // just set.
        ButterKnife.bind(this);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // Leftover width after four 60dp items, shared by five gaps. For example, if dpToPx(60)
        // gives 180 on a 1080px screen, the result is (1080 - 720) / 5 = 72px.
        int padding = (DisplayUtils.getScreenWidth(getContext())
                - DisplayUtils.dpToPx(getContext(), 60) * 4) / 5;
        mRecyclerView.addItemDecoration(
                new GridSpacingItemDecoration(4, padding, true));
        adapter = new MustHaveAdapter(getContext());
        // appList comes from the constructor, and onCreate runs when the dialog is first shown, so
        // the list must be supplied at construction.
        adapter.setAppList(appList);
        mRecyclerView.setAdapter(adapter);
        if (11 == dialogType) {
            mHeaderView.setLeftText(R.string.must_have_header_tittle_best);
            mHeaderView.setRightText(R.string.must_have_header_title_pick);
            // Only the description depends on the network type; for type 11 both header texts are
            // set either way.
            if ("wifi".equals(NetworkHelper.getInstance().getNetworkType())) {
                mustHaveDesc.setText(R.string.pick_for_you_pop_title);
            } else {
                mustHaveDesc.setText(R.string.popular_apps_for_you);
            }
        }
        mHeaderView.getIvMustHaveClose().setOnClickListener(new CloseClickListener(this));
        mHeaderView.postDelayed(dismissTask, 600);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHeaderView.removeCallbacks(dismissTask);
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.install_all_btn)
    public void onClick() {
        // Starts the downloads before logging. The dialog is dismissed only while it is still
        // showing.
        adapter.downloadAllApps(dialogType);

        if(11 == dialogType) {
            StatisticsManager.getInstance().reportEventWithParams("10001", "104_1_0_0_0", null, null);
            EventLogger.logPopularEvent("click","oneKeyInstall",null);
        } else {
            StatisticsManager.getInstance().reportEvent("10001", "23_0_0_0_1");
            EventLogger.logEvent("click","oneKeyInstall",null);
        }
        if (isShowing()) {
            dismiss();
        }
    }

    public MustHaveDialog(Context context, List<AppDetails> appList, int dialogType) {
        super(context);
        this.appList = appList;
        this.dialogType = dialogType;
    }
}
