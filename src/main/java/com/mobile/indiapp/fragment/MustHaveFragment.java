/*
 * Shows a checkable list of at most 12 apps for one of two pages chosen by pageType (10 must-have,
 * 11 pick-for-you) and installs the checked apps on demand. pageType comes from the "page_type"
 * argument in onCreate. onNewIntent can override it with the URI's "pageType" query value, then
 * retitles the header, logs the visit, sets the adapter mode and sends the request. A response
 * fills apps and the adapter. The adapter's check callbacks update selectedApps and the button
 * label, and the button hands this fragment to OneKeyInstallRunnable on the cache holder's
 * executor. Download and package callbacks refresh adapter rows for tasks whose source type is 0
 * or 1.
 */
package com.mobile.indiapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.mobile.indiapp.adapter.AppCheckListAdapter;
import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.download.DownloadService;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.request.ConnectionUrl;
import com.mobile.indiapp.request.GetAppsSpecialDetailRequest;
import com.mobile.indiapp.request.PickForYouRequest;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.link.UriUtils;
import com.mobile.indiapp.widget.ChildHeaderBar;
import com.mobile.indiapp.widget.HeaderBar;
import com.obogeap.mogen.R;

import java.util.ArrayList;
import java.util.List;

public class MustHaveFragment extends BaseFragment implements View.OnClickListener, AppCheckListAdapter.OnCheckedAppsChangedListener, BaseRequestWrapper.ResponseListener {

    // Views
    private ListView listView;
    private Button oneKeyButton;
    /**
     * Set from getActivity in createContentView and null before that.
     */
    private Context context;
    private TextView topTipView;
    /**
     * Created in createHeaderBar; initViews and onNewIntent both dereference it.
     */
    private ChildHeaderBar headerBar30;

    protected RequestManager imageLoader;
    private AppCheckListAdapter adapter;
    private List<AppDetails> apps;
    /**
     * Holds the adapter's own SparseArray as passed to onCheckedAppsChanged; it stays null until
     * the first check change, which installSelectedApps treats as nothing selected.
     */
    SparseArray<AppDetails> selectedApps;
    DownloadService downloadService = null;
    // 10: "must have" page, 11: "pick for you" page
    int pageType;

    public static MustHaveFragment newInstance() {
        return new MustHaveFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUseLoadingState(true);

        imageLoader = Glide.with(this);
        apps = new ArrayList<>();
        // A missing key yields 0, and initViews then shows the pick-for-you title, because only 10
        // selects the must-have texts.
        pageType = getArguments().getInt("page_type");
        setHasOptionsMenu(true);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();

    }

    private void initViews() {
        listView = (ListView) contentView.findViewById(R.id.must_have_list);
        oneKeyButton = (Button) contentView.findViewById(R.id.must_have_one_key);
        topTipView = (TextView) contentView.findViewById(R.id.must_have_top_tip);
        oneKeyButton.setOnClickListener(this);

        headerBar30.hideDownloadNotice();
        if (10 == pageType) {
            headerBar30.setTitle(R.string.must_have_fragment_title);
            topTipView.setText(R.string.top_apps_you_must_have);
        } else {
            headerBar30.setTitle(R.string.pick_for_you_title);
            topTipView.setText(R.string.popular_apps_for_you);
        }

        // The label starts at a count of 0 and is rewritten on every check change.
        oneKeyButton.setText(String.format(getString(R.string.one_key_install_select), 0));

        adapter = new AppCheckListAdapter(context, imageLoader, this, pageType, "", null);
        listView.setAdapter(adapter);

        // The loading state is left only when a response or a failure arrives; no request is sent
        // here, requestApps runs from onNewIntent (and from the error view's retry).
        showLoading();
    }

    private void requestApps() {
        if (11 == pageType){
            // Both requests ask for everything from 0 up to Integer.MAX_VALUE, but
            // onResponseSuccess keeps only the first 12 entries.
            PickForYouRequest.createRequest(0,Integer.MAX_VALUE,true,this).sendRequest();
        }else{
            GetAppsSpecialDetailRequest.createRequest(context, ConnectionUrl.getRecommendedTopics(), 0, Integer.MAX_VALUE, this).sendRequest();
        }
    }


    @Override
    public void onResponseSuccess(Object data, Object request, boolean isCacheData) {
        // Replies that arrive after the fragment has left its activity are ignored.
        if (getActivity() == null) {
            return;
        }

        // Only the two list requests are handled; any other request object is ignored.
        if (request instanceof GetAppsSpecialDetailRequest || request instanceof PickForYouRequest) {
            apps.clear();

            List<AppDetails> dataList = (List<AppDetails>) data;

            // With null data, showContent is skipped and the loading view stays, yet the adapter
            // still receives the cleared list.
            if (data != null) {
                List<AppDetails> tempList = null;

                // For example, 20 returned apps are cut to the first 12, and addAll copies them
                // out of the subList view into apps.
                if (dataList.size() > 12) {
                    tempList = dataList.subList(0, 12);
                } else {
                    tempList = dataList;
                }

                apps.addAll(tempList);
                showContent();
            }

            adapter.setApps(apps);
            adapter.setMode(pageType);

        }
    }

    @Override
    public void onResponseFailure(Exception error, Object request) {
        if (getActivity() != null) {
            // Any failure shows the network error view, even if a list is already on screen.
            showNetworkError();
        }
    }

    @Override
    protected void onRetry() {
        requestApps();
        showLoading();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.must_have_one_key:
                // Runs even when nothing is checked; installSelectedApps then only shows a toast.
                installSelectedApps();

                String statPath="";
                if (11 == pageType){
                    statPath="104_2_1_0_0";
                }else{
                    statPath="104_3_1_0_0";
                }
                // Logs "104_2_1_0_0" for pick-for-you and "104_3_1_0_0" for must-have, even when
                // installSelectedApps returned early because nothing was checked.
                StatisticsManager.getInstance().logEventWithExtras("10001", statPath,null,null);

                break;
        }
    }



    public void installSelectedApps(){

        // selectedApps is null before the first check change, and both null and empty count as
        // nothing chosen.
        if (selectedApps == null
                || selectedApps.size() == 0) {
            Toast.makeText(context, R.string.choose_some_apps, Toast.LENGTH_SHORT).show();
            return ;
        }


        // The install work runs on the cache holder's executor, off this callback, and receives
        // this fragment.
        NineAppsApplication.getCacheHolder().execute(new OneKeyInstallRunnable(this));
    }



    @Override
    public void onCheckedAppsChanged(SparseArray<AppDetails> selectedTemp) {
        // Keeps the array reference the adapter passes in, so installSelectedApps sees it the next
        // time it is read.
        selectedApps = selectedTemp;
        String temp = String.format(getString(R.string.one_key_install_select), selectedTemp.size());
        oneKeyButton.setText(temp);
    }

    @Override
    public void onPackageAdded(PackageInfo packageInfo) {
        if (getActivity() == null || adapter == null) {
            return;
        }
        // Re-sets the same list on the adapter after a package install so the rows are rebound.
        adapter.setApps(apps);
    }

    @Override
    public void onPackageRemoved(String packageName) {
        if (getActivity() == null || adapter == null) {
            return;
        }
        adapter.setApps(apps);
    }

    @Override
    public void onTaskProgress(DownloadTaskInfo task, int progress) {
        if (getActivity() == null || adapter == null) {
            return;
        }
        // Only tasks with source type 0 or 1 are forwarded to the adapter.
        if (task.getSourceType() == 0 || task.getSourceType() == 1) {
            adapter.updateProgress(task, progress, task.getState());
        }
    }

    @Override
    public void onTaskStatusChanged(DownloadTaskInfo task, int state, int errorCode) {
        if (getActivity() == null || adapter == null) {
            return;
        }
        if (task.getSourceType() == 0 || task.getSourceType() == 1) {
            // The base class handles the status change before the row is updated.
            super.onTaskStatusChanged(task, state, errorCode);

            // Passes the new state along with the downloaded size as the progress value.
            adapter.updateProgress(task, task.getDownloadedSize(), state);
        }
    }

    @Override
    public void onTasksChanged(List<DownloadTaskInfo> downloadTaskInfoList, int newStatus) {
        super.onTasksChanged(downloadTaskInfoList, newStatus);
        // Rows are updated only for batches reported with status 4.
        if (newStatus == 4
                && getActivity() != null && adapter != null) {
            for (DownloadTaskInfo task : downloadTaskInfoList) {
                // A null context ends the whole method mid-loop, leaving the remaining tasks
                // unupdated.
                if (context == null || adapter == null) {
                    return;
                }
                if (task.getSourceType() == 0 || task.getSourceType() == 1) {
                    adapter.updateProgress(task, task.getDownloadedSize(), task.getState());
                }
            }
        }
    }

    @Override
    public void onDownloadRefresh() {
        if (getActivity() == null || adapter == null) {
            return;
        }
        adapter.setApps(apps);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        return inflater.inflate(R.layout.fragment_must_have, null);
    }

    @Override
    protected HeaderBar createHeaderBar(Context context) {
        headerBar30 = new ChildHeaderBar(context);
        return headerBar30;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent.getData();

        // Nothing happens for an empty URI. Any "pageType" value other than "MustHave" selects
        // page 11, and a missing value keeps the current pageType but still sends the request.
        if(!UriUtils.isEmpty(uri)){
            String pageTypeTemp=uri.getQueryParameter("pageType");
            if(!TextUtils.isEmpty(pageTypeTemp)){
                if(pageTypeTemp.equals("MustHave")){
                    pageType=10;
                }else{
                    pageType=11;
                }

                if (10 == pageType) {
                    headerBar30.setTitle(R.string.must_have_fragment_title);
                    topTipView.setText(R.string.top_apps_you_must_have);

                    StatisticsManager.getInstance().logEventWithExtras("10001", "104_3_0_0_0",null,null);
                } else {
                    headerBar30.setTitle(R.string.pick_for_you_title);
                    topTipView.setText(R.string.popular_apps_for_you);

                    StatisticsManager.getInstance().logEventWithExtras("10001", "104_2_0_0_0",null,null);
                }

            }

            // A pageType of 0 leaves the adapter mode untouched.
            if(pageType!=0){
                if(adapter!=null){
                    adapter.setMode(pageType);
                }
            }


            // Along with the retry, this is the only place a list request is sent, so the loading
            // view from initViews stays until an intent with a non-empty URI arrives.
            requestApps();
        }



    }

}
