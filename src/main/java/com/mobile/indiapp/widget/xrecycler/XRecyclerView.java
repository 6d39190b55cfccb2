/*
 * Extends RecyclerView with a pull-to-refresh header and a load-more footer by wrapping the
 * caller's adapter in WrapAdapter. WrapAdapter places the shared headerViews list before the inner
 * rows and the footerViews list after them. onTouchEvent drags the refresh header and reports a
 * refresh to the LoadingListener on release. onScrollStateChanged reports a load-more once the
 * footer row is reached at rest. Each cycle must be ended by refreshComplete, loadMoreComplete,
 * noMoreLoading or resetLoadMore, because the loading and noMore flags block further load-more
 * callbacks until then.
 */
package com.mobile.indiapp.widget.xrecycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.Space;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.indiapp.AppResources;
import com.mobile.indiapp.util.Logger;

import java.util.ArrayList;

public class XRecyclerView extends RecyclerView {

    /**
     * Finger travel is divided by this before it reaches the header, so a 30 px move pulls the
     * header 20 px.
     */
    private static final float DRAG_RATE = 1.5f;

    private Context context;

    /**
     * The wrapper handed to super.setAdapter; it is rebuilt on every setAdapter call.
     */
    RecyclerView.Adapter wrapAdapter;

    /**
     * The caller's adapter, kept so dataObserver can be taken off it when another adapter is set.
     */
    private RecyclerView.Adapter originalAdapter;

    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;

    /**
     * Set when onLoadMore fires and cleared by the completion methods; while it is set, idle
     * scroll states send no further load-more.
     */
    private boolean loading = false;
    /**
     * Once set, load-more stays blocked until resetLoadMore or a released refresh clears it.
     */
    private boolean noMore = false;
    /**
     * Layout manager item count seen at the previous loadMoreComplete, used to tell whether the
     * last load added rows.
     */
    private int lastItemCount = 0;
    private int scrollPosition = 0;

    /**
     * -1 means no touch is tracked; onTouchEvent sets it back when a gesture ends and takes a new
     * baseline from the next event.
     */
    private float lastY = -1;

    // listener
    private LoadingListener loadingListener;

    // Constructure
    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // headerViews, footerViews and the progress style fields are already set here, because
        // field initialisers run after super returns and before the rest of the constructor body.
        init(context, attrs);
    }

    /**
     * 一些默认属性设置
     */
    private void init(Context context, AttributeSet attrs) {

        this.context = context;

        // Index 0 of the styleable is read as the pull-refresh flag, which defaults to true when
        // the attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.Styleable.XRecyclerView);
        pullRefreshEnabled = typedArray.getBoolean(0, true);
        typedArray.recycle();

        // 设置默认刷新器
        if (pullRefreshEnabled) {
            // Index 0 of headerViews is always filled, with this header or with a Space in the
            // else branch, because WrapAdapter renders position 0 from headers.get(0) with type
            // -5.
            ArrowRefreshHeader refreshHeader = new ArrowRefreshHeader(this.context);
            headerViews.add(0, refreshHeader);
            this.refreshHeader = refreshHeader;
            this.refreshHeader.setProgressStyle(refreshProgressStyle);
        } else {
            headerViews.add(0, new Space(getContext()));
        }

        LoadingMoreFooter footView = new LoadingMoreFooter(this.context);
        footView.setProgressStyle(loadingProgressStyle);
        // setFooterView replaces the list contents, so footerViews.get(0) below is this footer,
        // which starts hidden until a load-more shows it.
        setFooterView(footView);
        // 隐藏footerView
        footerViews.get(0).setVisibility(GONE);

    }

    // data related

    private int refreshProgressStyle = -1;
    private int loadingProgressStyle = -1;

    private ArrayList<View> headerViews = new ArrayList<>();
    private ArrayList<View> footerViews = new ArrayList<>();

    private final RecyclerView.AdapterDataObserver dataObserver = new ScrollListener(this);

    public void addHeaderView(View v) {
        // When pull refresh is on but index 0 holds another view, such as the Space placed by
        // init, a new refresh header is inserted ahead of it and the old entry moves to index 1.
        if (pullRefreshEnabled && !(headerViews.get(0) instanceof ArrowRefreshHeader)) {
            ArrowRefreshHeader refreshHeader = new ArrowRefreshHeader(this.context);
            headerViews.add(0, refreshHeader);
            this.refreshHeader = refreshHeader;
            this.refreshHeader.setProgressStyle(refreshProgressStyle);
        }
        // Adding the same view twice has no effect; WrapAdapter holds this same list, so its
        // counts follow the change.
        if (!headerViews.contains(v)) {
            headerViews.add(v);
        }
    }

    public void removeHeaderView(View v) {
        headerViews.remove(v);
    }

    /**
     * Only one footer is kept, and it replaces any earlier one. Footer rows are never pooled, so
     * after the next data change the footer row is made anew from this view.
     */
    public void setFooterView(View view) {
        footerViews.clear();
        footerViews.add(view);
        getRecycledViewPool().setMaxRecycledViews(-3, 0);
    }

    public void clearFooterView(){
        footerViews.clear();
    }

    /**
     * Compares the current item count with lastItemCount: growth puts the footer in state 1, no
     * growth puts it in state 2 and sets noMore. For example, after a reset lastItemCount is 0, so
     * a first load giving 12 rows takes the first branch, and a next load still at 12 takes the
     * second. The count includes the header and footer rows.
     */
    public void loadMoreComplete() {
        loading = false;
        View footView = footerViews.get(0);
        if (lastItemCount < getLayoutManager().getItemCount()) {
            if (footView instanceof LoadingMoreFooter) {
                ((LoadingMoreFooter) footView).setState(1);
            } else {
                footView.setVisibility(View.GONE);
            }
        } else {
            Logger.log("jdoe","loadMoreComplete..."+lastItemCount+","+getLayoutManager().getItemCount());

            if (footView instanceof LoadingMoreFooter) {
                ((LoadingMoreFooter) footView).setState(2);
            } else {
                footView.setVisibility(View.GONE);
            }
            noMore = true;
        }
        // Stored after either branch so the next call compares against this load.
        lastItemCount = getLayoutManager().getItemCount();
    }
    /**
     * Ends loading at once without comparing counts and leaves the footer as the no-growth branch
     * of loadMoreComplete does.
     */
    public void noMoreLoading(){
        loading = false;
        View footView = footerViews.get(0);
        noMore = true;
        if (footView instanceof LoadingMoreFooter) {
            ((LoadingMoreFooter) footView).setState(2);
        } else {
            footView.setVisibility(View.GONE);
        }
    }

    public void resetLoadMore (){
        // With lastItemCount at 0, the next loadMoreComplete treats any nonzero item count as
        // growth.
        lastItemCount = 0;
        loading = false;
        View footView = footerViews.get(0);
        noMore = false;
        if (footView instanceof LoadingMoreFooter) {
            ((LoadingMoreFooter) footView).setState(-1);
        } else {
            footView.setVisibility(View.GONE);
        }
    }

    public void setNoMore() {
        noMoreLoading();
    }

    public void reset() {
        resetLoadMore();
    }

    public void refreshComplete() {
        // The header's refreshComplete is called only when its state is not 0.
        if (refreshHeader.getState() != 0) {
            refreshHeader.refreshComplete();
        }
    }

    /**
     * Only the reference used by touch handling and refreshComplete changes; headerViews is
     * untouched, so the row at position 0 keeps its earlier view.
     */
    public void setRefreshHeader(ArrowRefreshHeader refreshHeader) {
        this.refreshHeader = refreshHeader;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        // Only gates touch handling and later addHeaderView calls; headers already in headerViews
        // stay.
        this.pullRefreshEnabled = pullRefreshEnabled;
    }

    public void setLoadingMoreEnabled(boolean loadingMoreEnabled) {
        this.loadingMoreEnabled = loadingMoreEnabled;
        // Disabling hides the footer at once, but enabling again does not show it; only a
        // load-more trigger makes it visible.
        if (!loadingMoreEnabled && footerViews.size() > 0) {
            footerViews.get(0).setVisibility(View.GONE);
        }
    }

    // interface related

    public interface LoadingListener {
        void onRefresh();
        void onLoadMore();

    }


    @Override
    public void setAdapter(Adapter adapter) {
        // dataObserver is moved off the old adapter so it watches one adapter at a time; the new
        // wrapper holds the live header and footer lists.
        if (originalAdapter != null) {
            originalAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        originalAdapter = adapter;
        wrapAdapter = new WrapAdapter(headerViews, footerViews, adapter);
        super.setAdapter(wrapAdapter);
        originalAdapter.registerAdapterDataObserver(dataObserver);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // The check runs only when scrolling comes to rest, so one fling can give at most one
        // onLoadMore.
        if (state == RecyclerView.SCROLL_STATE_IDLE && loadingListener != null && !loading && loadingMoreEnabled) {
            LayoutManager layoutManager = getLayoutManager();
            int lastVisibleItemPosition;
            // Any layout manager that is neither a grid nor a staggered grid is cast to
            // LinearLayoutManager.
            if (layoutManager instanceof GridLayoutManager) {
                lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                int[] into = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(into);
                // Staggered grids report one last visible position per span, and the largest of
                // them is used.
                lastVisibleItemPosition = findMaxPosition(into);
            } else {
                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }

            // without a refresh header there is no refresh in progress
            if (layoutManager.getChildCount() > 0 && lastVisibleItemPosition >= layoutManager.getItemCount() - 1 && layoutManager.getItemCount() > layoutManager.getChildCount()&& !noMore && (refreshHeader == null || refreshHeader.getState() < 2)) {

                // The trigger above needs the last row on screen, which is the footer row. It also
                // needs more rows than laid-out children, so a list that fits on one screen never
                // loads more. noMore must be clear, and any refresh header must be below state 2.
                View footView = footerViews.get(0);
                // loading stays true until a completion method clears it, which blocks repeat
                // calls from later idle states.
                loading = true;
                if (footView instanceof LoadingMoreFooter) {
                    ((LoadingMoreFooter) footView).setState(0);
                } else {
                    footView.setVisibility(View.VISIBLE);
                }
                loadingListener.onLoadMore();

            }
        }

    }

    /**
     * Expects at least one entry; for [7, 9, 4] it returns 9.
     */
    private int findMaxPosition(int[] positions) {
        int maxPosition = positions[0];
        for (int position : positions) {
            maxPosition = position > maxPosition ? position : maxPosition;
        }
        return maxPosition;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        // Takes a baseline from the first event when no ACTION_DOWN has set lastY.
        if (lastY == -1) {
            lastY = e.getRawY();
        }

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (hasHeaderAttached() && pullRefreshEnabled) {
                    refreshHeader.onMove(deltaY / DRAG_RATE);
                    // Returning false without calling super keeps the list from scrolling while
                    // the header is pulled out and below state 2.
                    if (refreshHeader.getVisiableHeight() > 0 && refreshHeader.getState() < 2) {
                        return false;
                    }
                }
                break;
            // Covers ACTION_UP, ACTION_CANCEL and every other action, each of which ends the
            // tracked drag.
            default:
                lastY = -1; // reset
                if (hasHeaderAttached() && pullRefreshEnabled) {
                    // When the header's releaseAction starts a refresh, the load-more bookkeeping
                    // is cleared so loading more works again on the refreshed data.
                    if (refreshHeader.releaseAction() && loadingListener != null) {
                        loadingListener.onRefresh();
                        noMore = false;
                        lastItemCount = 0;
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }


    /**
     * Orders rows as headers, then inner rows, then footers. With three headers, five inner items
     * and one footer, getItemCount is 9. Position 0 has type -5, positions 1 and 2 have -1001 and
     * -1002, positions 3 to 7 map to inner 0 to 4, and position 8 has type -3.
     */
    class WrapAdapter extends Adapter<ViewHolder> {

        private Adapter innerAdapter;
        private ArrayList<View> headers;
        private ArrayList<View> footers;

        public WrapAdapter(ArrayList<View> headers, ArrayList<View> footers, Adapter innerAdapter) {
            this.innerAdapter = innerAdapter;
            this.headers = headers;
            this.footers= footers;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // The span lookup is installed only when a GridLayoutManager is already set at the
            // moment the adapter attaches.
            LayoutManager lm = recyclerView.getLayoutManager();
            if (lm instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = ((GridLayoutManager) lm);
                gridManager.setSpanSizeLookup(new GridSpanLookup(this, gridManager));
            }
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // On staggered grids, header and footer rows are made full span as they attach.
            if (lp != null
                    && lp instanceof StaggeredGridLayoutManager.LayoutParams
                    && (isHeaderPosition(holder.getLayoutPosition()) || isFooterPosition(holder.getLayoutPosition()))) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }

        //判断是不是header
        public boolean isHeaderPosition(int position) {
            return position >=0 && position < headers.size();
        }

        //判断是不是footer
        public boolean isFooterPosition(int position) {
            // With a count of 9 and one footer, only position 8 passes.
            return position < getItemCount() && position >= getItemCount() - footers.size();
        }

        //判断是不是第一个item
        public boolean isFirstItem(int position){
            return position == 0;
        }

        public int headerCount(){
            return headers.size();
        }

        public int footerCount(){
            return footers.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // -5, -3 and -1000 down are reserved for wrapper rows, so inner adapter view types
            // must not use them.
            if(viewType == -5){//第一个item
                return  new HeaderViewHolder(headers.get(0));
            }
            // Inverts the header type from getItemViewType: type -1002 gives headers.get(2).
            if(viewType <= -1000){
                // Each later header has its own type, so a pooled holder only returns to its own row.
                return new HeaderViewHolder(headers.get(-1000 - viewType));
            }
            if(viewType == -3){
                return new HeaderViewHolder(footers.get(0));
            }

            return innerAdapter.onCreateViewHolder(parent, viewType);


        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // Header rows are not bound; footer rows pass this test but fail the inner-count check
            // below.
            if (!isHeaderPosition(position)) {
                int adjPosition = position - headerCount() ;
                if (innerAdapter != null) {
                    if (adjPosition < innerAdapter.getItemCount()) {
                        innerAdapter.onBindViewHolder(holder, adjPosition);
                    }
                }
            }

        }

        @Override
        public int getItemCount() {

            // Header and footer rows are counted even without an inner adapter.
            return innerAdapter != null ? headerCount() + footerCount() + innerAdapter.getItemCount() : headerCount() + footerCount();


        }

        @Override
        public int getItemViewType(int position) {
            int viewType =0;
            // This test comes before isHeaderPosition, so position 0 gets -5 rather than -1000.
            if (isFirstItem(position)) {
                viewType = -5;
            }
            else if(isHeaderPosition(position)){
                viewType = -1000 - position;
            }
            else if (isFooterPosition(position)) {
                viewType = -3;
            }
            else {

                int adjPosition = position - headerCount();
                if (innerAdapter != null) {
                    if (adjPosition < innerAdapter.getItemCount()) {
                        viewType = innerAdapter.getItemViewType(adjPosition);
                    }
                }
            }
            // Stays 0 when the inner adapter is null or the position lies past its items.
            return viewType;
        }

        @Override
        public long getItemId(int position) {

            if (innerAdapter != null) {
                if (position >= headerCount()) {
                    int adjPosition = position - headerCount();
                    if (adjPosition < innerAdapter.getItemCount()) {
                        return innerAdapter.getItemId(adjPosition);
                    }
                }
            }

            // Header and footer rows get NO_ID.
            return RecyclerView.NO_ID;
        }
        @Override
        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            // Observers registered on the wrapper, the RecyclerView's own included, go straight to
            // the inner adapter, so inner notifications reach them with positions not shifted by
            // the header count.
            if(innerAdapter != null) { innerAdapter.unregisterAdapterDataObserver(observer);}
        }
        @Override
        public void registerAdapterDataObserver(AdapterDataObserver observer) {

            if(innerAdapter != null) { innerAdapter.registerAdapterDataObserver(observer);}
        }

        /**
         * Plain holder around a header or footer view, used for every wrapper row type.
         */
        private class HeaderViewHolder extends ViewHolder {

            public HeaderViewHolder(View itemView) {
                super(itemView);
            }

        }
    }

    // view related
    private boolean hasHeaderAttached(){

        // Dragging acts only while the view at index 0 has a parent, that is, while it is in the
        // list and not scrolled off and removed.
        if (headerViews == null || headerViews.isEmpty() ){
            return false;
        }else{
            return headerViews.get(0).getParent() != null;
        }



    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    /**
     * Null when pull refresh was off at init and no header has been added since; touch handling
     * tests pullRefreshEnabled before using it.
     */
    private ArrowRefreshHeader refreshHeader;

}
