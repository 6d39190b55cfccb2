/*
 * Builds one tab per adapter page inside an inner TabStrip and keeps it in step with a ViewPager
 * through a private page listener. Paging events move the strip's selection bar and scroll the row
 * so the active tab stays in view, then pass on to an optional outside listener. setCustomTabView
 * must be called before setViewPager, because tabs are built only there. The strip draws the bar
 * and the dividers from the position and offset it is handed.
 */
package com.mobile.indiapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs for a ViewPager, one per page titled by the adapter's getPageTitle, with a bar
 * under the selected tab that follows the paging. Tabs share the width equally.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Margin in dp left before the active tab when the row scrolls to it, so part of the previous
     * tab stays visible.
     */
    private static final int TITLE_OFFSET_DIPS = 24;

    private static final int TAB_VIEW_PADDING_DIPS = 12;

    private static final int TAB_VIEW_TEXT_SIZE_SP = 14;

    private final TabStrip tabStrip;

    private final int titleOffset;

    private int tabViewLayoutId;

    private int tabViewTextViewId;

    private ViewPager viewPager;

    private ViewPager.OnPageChangeListener viewPagerPageChangeListener;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Lets the strip stretch to the full width when the tabs are few, which the weight-1 tabs
        // need in order to share that width equally.
        setFillViewport(true);
        // At density 2.0 this is 48 px.
        titleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Tabs are inflated from layoutResId and titled in its TextView textViewId.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setDividerColors(int... colors) {
        tabStrip.dividerColors = colors;
        tabStrip.invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPagerPageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are cleared and the listener is detached from the previous pager, so switching
        // pagers leaves no stale tabs or callbacks; passing null just empties the row.
        tabStrip.removeAllViews();
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pageListener);
            populateTabStrip();
        }
    }

    private TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    /**
     * Runs only from setViewPager, so an adapter set or changed later does not rebuild the tabs; a
     * pager without an adapter leaves the row empty.
     */
    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;
            // A custom layout is used only when one was set, and its title is looked up by id. A
            // missing or non-TextView id leaves the tab untitled unless the layout root is itself
            // a TextView.
            if (tabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                View title = tabView.findViewById(tabViewTextViewId);
                if (title instanceof TextView) {
                    tabTitleView = (TextView) title;
                }
            }
            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }
            if (tabTitleView == null && tabView instanceof TextView) {
                tabTitleView = (TextView) tabView;
            }
            if (tabTitleView != null) {
                tabTitleView.setText(adapter.getPageTitle(i));
            }
            // Width 0 with weight 1 splits the strip evenly: three tabs on a 900 px row get 300 px
            // each.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Only the current page's tab starts selected; onPageSelected moves this flag later.
            tabView.setSelected(i == viewPager.getCurrentItem());
            tabStrip.addView(tabView, lp);
        }
        // Places the bar under the current tab, with no offset, before any scroll event arrives.
        tabStrip.onViewPagerPageChanged(viewPager.getCurrentItem(), 0f);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * positionOffset here is in pixels, unlike the fraction that TabStrip takes.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }
        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;
            // The first tab at rest is not shifted, so the row rests at 0. For tab 2 with left 400
            // and titleOffset 48, the row scrolls to 352.
            if (tabIndex > 0 || positionOffset > 0) {
                targetScrollX -= titleOffset;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        // Last ViewPager scroll state, read by onPageSelected.
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = tabStrip.getChildCount();
            if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
                return;
            }
            tabStrip.onViewPagerPageChanged(position, positionOffset);
            View selectedTitle = tabStrip.getChildAt(position);
            // Turns the swiped fraction of the page into pixels of the current tab's width: an
            // offset of 0.5 on a 200 px tab scrolls 100 px further.
            int extraOffset = selectedTitle != null ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // While the pager drags or settles, onPageScrolled already moves the bar and the row.
            // Only at rest does this set them directly, so the two paths do not both drive the
            // position.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setSelected(position == i);
            }
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageSelected(position);
            }
        }
    };

    /**
     * The row of tab views; draws the selection bar and the dividers between tabs.
     */
    static class TabStrip extends LinearLayout {

        private final Paint indicatorPaint = new Paint();

        private final Paint dividerPaint = new Paint();

        private final int indicatorThickness;

        private final float dividerHeight = 0.5f;

        /**
         * Cycled per tab position by colorAt; a single color gives every tab the same bar.
         */
        int[] indicatorColors = {0xff00be67};

        int[] dividerColors = {0x20000000};

        private int selectedPosition;

        private float selectionOffset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; this flag turns it on for the bar and the
            // dividers.
            setWillNotDraw(false);
            float density = getResources().getDisplayMetrics().density;
            indicatorThickness = (int) (2 * density);
            // The divider stroke is at least 1 px, so it stays visible on low-density screens.
            dividerPaint.setStrokeWidth((int) Math.max(1, density));
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            selectedPosition = position;
            selectionOffset = positionOffset;
            invalidate();
        }

        private static int colorAt(int[] colors, int position) {
            // The index wraps with modulo: with two colors, position 3 takes colors[1]. A null or
            // empty array gives 0, which is transparent.
            return colors == null || colors.length == 0 ? 0 : colors[position % colors.length];
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int height = getHeight();
            int childCount = getChildCount();
            if (childCount > 0 && selectedPosition < childCount) {
                View selectedTitle = getChildAt(selectedPosition);
                int left = selectedTitle.getLeft();
                int right = selectedTitle.getRight();
                int color = colorAt(indicatorColors, selectedPosition);
                // Between pages the bar moves linearly toward the next tab: with offset 0.25, left
                // 0 and next left 200, left becomes 50. The colors are blended only when the two
                // tabs' colors differ.
                if (selectionOffset > 0f && selectedPosition < childCount - 1) {
                    int nextColor = colorAt(indicatorColors, selectedPosition + 1);
                    if (color != nextColor) {
                        color = ColorUtil.blendColors(color, nextColor, selectionOffset);
                    }
                    View nextTitle = getChildAt(selectedPosition + 1);
                    left = (int) (selectionOffset * nextTitle.getLeft() + (1f - selectionOffset) * left);
                    right = (int) (selectionOffset * nextTitle.getRight() + (1f - selectionOffset) * right);
                }
                indicatorPaint.setColor(color);
                canvas.drawRect(left, height - indicatorThickness, right, height, indicatorPaint);
            }
            // Dividers cover the middle dividerHeight share of the height: a 48 px strip draws
            // them from 12 to 36. No divider follows the last tab.
            int separatorTop = (int) ((height - height * dividerHeight) / 2);
            for (int i = 0; i < childCount - 1; i++) {
                View child = getChildAt(i);
                dividerPaint.setColor(colorAt(dividerColors, i));
                canvas.drawLine(child.getRight(), separatorTop, child.getRight(), separatorTop + height * dividerHeight,
                        dividerPaint);
            }
        }
    }
}
