/*
 * Base fragment that wraps a subclass's content view with an optional header bar and an optional
 * loading layout, then switches among loading, content, network-error and no-content views.
 * onCreateView gets the content from createContentView, adds the loading layout when
 * setUseLoadingState(true) was called earlier, and adds a header when needsRootLayout is true.
 * onViewCreated then hands the content view back through onContentViewCreated. The show methods
 * call setState, which toggles the views and fills the result view so a tap on it calls onRetry.
 * Page-activity callbacks keep visibleToUser, which gates the spinner.
 */
package com.mobile.indiapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.indiapp.bean.ResultResource;
import com.mobile.indiapp.common.VisibilityListener;
import com.mobile.indiapp.util.AndroidUtils2;
import com.mobile.indiapp.widget.DefaultHeaderBar;
import com.mobile.indiapp.widget.HeaderBar;
import com.obogeap.mogen.R;

public abstract class ResultStateFragment extends LazyLoadFragment implements VisibilityListener {
    /**
     * Supplies the drawable and string ids for the two result pages. showResult hides or blanks
     * any part whose id is zero.
     */
    public static class ResultResourceProvider {
        public ResultResource getNetworkErrorResource() {
            return new ResultResource(R.drawable.common_network_error,
                    R.string.net_error_des, R.string.net_error_subdes);
        }

        public ResultResource getNoContentResource() {
            return new ResultResource(R.drawable.common_not_content, R.string.no_content_des,
                    0);
        }
    }

    /**
     * Set in onAttach from the fragment's context and used by createLoadingLayout during
     * onCreateView.
     */
    protected LayoutInflater inflater = null;
    private ResultResourceProvider resourceProvider = new ResultResourceProvider();

    /**
     * Read in onCreateView and the page callbacks, so it must be set before the view is created.
     */
    private boolean useLoadingState = false;
    protected boolean fullScreen = false;
    /**
     * The last code passed to setState, using 1 to 4 as listed above it, or 0 for any other value.
     */
    private int state = 0;

    /**
     * These result-page views are filled only by createLoadingLayout. Without the loading layout
     * they stay null, and setState changes only contentView.
     */
    protected View progressBar = null;

    protected View resultView = null;
    protected ImageView resultImage = null;
    protected TextView primaryDesc = null;
    protected TextView subDesc = null;

    protected View headerView;
    protected HeaderBar headerBar;
    protected RelativeLayout contentLayout;
    protected View contentView = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        inflater = LayoutInflater.from(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Cleared on each call so a wrapper from an earlier view is never reused when neither
        // wrapper applies.
        contentLayout = null;
        contentView = createContentView(inflater, container, savedInstanceState);
        if (useLoadingState) {
            contentLayout = createLoadingLayout();
        }

        // contentLayout here is the loading layout when one was built, otherwise a new plain
        // RelativeLayout.
        if (needsRootLayout()) {
            if (contentLayout == null) {
                contentLayout = createRootLayout();
            }

            headerView = createHeader(inflater, container, savedInstanceState);
            if (headerView != null) {
                // createHeader returns null if building the header threw; the content is then
                // added without a header.
                contentLayout.addView(headerView);
            }
            // Index 0 puts the content before the header and the loading layout's progress and
            // result views, so those are drawn over it.
            contentLayout.addView(contentView, 0, createContentLayoutParams());
        } else if (contentLayout != null) {
            contentLayout.addView(contentView, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // Returns the wrapper when one was built, otherwise the bare content view.
        return contentLayout != null ? contentLayout : contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes the content view, not the wrapper, so subclasses can cast it to their own view
        // type.
        onContentViewCreated(contentView, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (headerBar != null) {
            headerBar.onSaveInstanceState(outState);
        }
    }

    protected void onContentViewCreated(View view, Bundle savedInstanceState) {

    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public void showLoading() {
        setState(1);
    }

    public void showContent() {
        setState(2);
    }

    public void showError() {
        setState(3);
    }

    public void showEmpty() {
        setState(4);
    }

    // 1: loading, 2: content, 3: network error, 4: no content
    protected void setState(int newState) {
        // Each state shows one of the three views and hides the others; setViewVisibility skips
        // null views.
        switch (newState) {
            case 1:
                // The spinner stays hidden while the page is inactive, and onPageActive shows it
                // later if the state is still loading.
                if (visibleToUser) {
                    setViewVisibility(progressBar, View.VISIBLE);
                }
                setViewVisibility(contentView, View.GONE);
                setViewVisibility(resultView, View.GONE);
                state = 1;
                break;

            case 2:
                setViewVisibility(progressBar, View.GONE);
                setViewVisibility(contentView, View.VISIBLE);
                setViewVisibility(resultView, View.GONE);
                state = 2;
                break;

            case 3:
                setViewVisibility(progressBar, View.GONE);
                setViewVisibility(contentView, View.GONE);
                setViewVisibility(resultView, View.VISIBLE);
                state = 3;

                // The result page is filled after it is made visible. showResult returns early
                // when the activity is gone or resultView is null.
                if (resourceProvider != null) {
                    showResult(resourceProvider.getNetworkErrorResource());
                }
                break;

            case 4:
                setViewVisibility(progressBar, View.GONE);
                setViewVisibility(contentView, View.GONE);
                setViewVisibility(resultView, View.VISIBLE);
                state = 4;

                if (resourceProvider != null) {
                    showResult(resourceProvider.getNoContentResource());
                }
                break;

            default:
                state = 0;
                break;

        }
    }

    private void showResult(ResultResource result) {
        if (!AndroidUtils2.isActivityAlive(getContext()) || result == null || resultView == null) {
            return;
        }
        if (resultImage != null) {
            // Only a positive id is shown; a zero id hides the image, and the primary text is
            // treated the same way.
            if (result.getDrawableId() > 0) {
                resultImage.setVisibility(View.VISIBLE);
                resultImage.setImageResource(result.getDrawableId());
            } else {
                resultImage.setVisibility(View.GONE);
            }
        }

        if (primaryDesc != null) {
            String desText = "";
            int primaryDesId = result.getDesId();
            if (primaryDesId > 0) {
                desText = getString(primaryDesId);
            }

            if (!TextUtils.isEmpty(desText)) {
                primaryDesc.setVisibility(View.VISIBLE);
                primaryDesc.setText(desText);
            } else {
                primaryDesc.setVisibility(View.GONE);
            }
        }

        // Unlike the primary text, the sub-description is never hidden; a zero id sets empty text.
        if (subDesc != null) {
            String desText = "";
            int subDesId = result.getSubDesId();
            if (subDesId > 0) {
                desText = getString(subDesId);
            }
            subDesc.setText(desText);
        }

        // Each time a result page is shown the listener is set again, so a tap calls onRetry.
        resultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
    }

    /**
     * The default does nothing. Subclasses send their request again here.
     */
    protected void onRetry() {
        // ignore;
    }

    private void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected void setUseLoadingState(boolean useLoadingState) {
        this.useLoadingState = useLoadingState;
    }

    protected void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    protected ViewGroup.LayoutParams createContentLayoutParams() {
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Full-screen content fills the whole layout. Otherwise it is placed below the header_id
        // view with a top margin.
        if (!fullScreen) {
            rp.topMargin = (int) getResources().getDimension(R.dimen.base_fragment_margin_top);
            rp.addRule(RelativeLayout.BELOW, R.id.header_id);
        }
        return rp;
    }

    private View createHeader(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // Any exception while building the header gives no header instead of failing view
        // creation. headerBar may already be assigned when the exception comes later.
        try {
            headerBar = createHeaderBar(getContext());
            view = headerBar.createView(inflater, container, savedInstanceState);
            headerBar.onViewCreated(view, savedInstanceState);
            headerBar.attachFragment(this);
            view.setId(R.id.header_id);
        } catch (Exception e) {
            view = null;
        }
        return view;
    }

    private RelativeLayout createLoadingLayout() {
        RelativeLayout rl = null;
        try {
            // On InflateException this returns null, and onCreateView falls back to the root
            // layout or the bare content.
            rl = (RelativeLayout) inflater.inflate(R.layout.fragment_loading_layout, null);
            progressBar = rl.findViewById(R.id.progress_bar);
            resultView = rl.findViewById(R.id.result_view);
            // The three result children are looked up inside result_view, not the whole layout.
            resultImage = (ImageView) resultView.findViewById(R.id.result_img);
            primaryDesc = (TextView) resultView.findViewById(R.id.desc_txt1);
            subDesc = (TextView) resultView.findViewById(R.id.desc_txt2);
        } catch (InflateException e) {
            e.printStackTrace();
        }
        return rl;
    }

    private RelativeLayout createRootLayout() {

        RelativeLayout relativeLayout = new RelativeLayout(getContext());

        RelativeLayout.LayoutParams loparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(loparams);

        return relativeLayout;
    }

    protected HeaderBar createHeaderBar(Context context) {
        return new DefaultHeaderBar(context);
    }

    protected HeaderBar getHeaderBar() {
        return headerBar;
    }

    /**
     * Defaults to true, so subclasses get a header bar unless they call setHasHeader(false) or
     * override needsRootLayout.
     */
    private boolean hasHeader = true;

    protected void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    protected boolean needsRootLayout() {
        return hasHeader;
    }

    /**
     * Starts true. Within this class only setUserVisibleHint(false) and onPageInactive clear it,
     * and only onPageActive sets it again.
     */
    boolean visibleToUser = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            visibleToUser = false;
        }
    }

    @Override
    public void onPageActive() {
        visibleToUser = true;
        // Shows the spinner that setState held back while the page was inactive.
        if (useLoadingState && state == 1) {
            setViewVisibility(progressBar, View.VISIBLE);
        }
    }

    @Override
    public void onPageInactive() {
        visibleToUser = false;
        if (useLoadingState && state == 1) {
            // INVISIBLE hides the spinner but keeps its layout space.
            setViewVisibility(progressBar, View.INVISIBLE);
        }
    }

    @Override
    public boolean isPageActive() {
        return visibleToUser;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != headerBar) {
            headerBar.onResume();
        }
    }
}
