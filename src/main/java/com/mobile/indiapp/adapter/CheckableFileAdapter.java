/*
 * Base adapter for lists of CheckableFile entries that can switch between a plain click mode and a
 * multi-select mode. Subclasses create and bind holders through createViewHolder and
 * bindItemViewHolder, and call bindItem to wire each row for the current mode. In select mode each
 * row's checkbox reports to a shared FileCheckChangeListener, which sets the entry's checked flag
 * and calls updateSelection. After every such change, the list of selected Files is posted on the
 * default EventBus together with pageId.
 */
package com.mobile.indiapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.mobile.indiapp.bean.CheckableFile;
import com.mobile.indiapp.event.FileSelectedListEvent;
import com.mobile.indiapp.util.Logger;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class CheckableFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;

    protected LayoutInflater inflater;

    /**
     * One instance is shared by every row's checkbox; the row's entry is found through the
     * checkbox tag.
     */
    public CompoundButton.OnCheckedChangeListener checkChangeListener;

    protected int pageId;

    protected String sourceTitle;

    /**
     * The simple name of the runtime subclass, used by FileCheckChangeListener as its log tag.
     */
    protected String logTag = getClass().getSimpleName();

    /**
     * updateSelection adds a file only when it is absent and removes it only when it is present.
     */
    protected List<File> selectedFiles;


    /**
     * setFiles replaces this list without refreshing the view, so the caller must notify the
     * adapter.
     */
    public List<CheckableFile> files;

    protected boolean selectMode = false;

    public CheckableFileAdapter(Context context, int pageId) {
        selectedFiles = new ArrayList<File>();
        files = new ArrayList<CheckableFile>();
        checkChangeListener = new FileCheckChangeListener(this);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.pageId = pageId;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType is ignored, and the subclass decides which holder to build.
        return createViewHolder();
    }

    @Override
    public int getItemCount() {
        return files != null ? files.size() : 0;
    }

    public void setFiles(List<CheckableFile> files) {
        this.files = files;
    }

    /**
     * Position 0 gets type 0 and every other position gets type 1.
     */
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }


    /**
     * Empties the selection without resetting any entry's isChecked flag and without posting an
     * event.
     */
    public void clearSelection() {
        if (selectedFiles != null && selectedFiles.size() > 0) {
            selectedFiles.clear();
        }
    }

    /**
     * 创建 ViewHolder
     */
    protected abstract RecyclerView.ViewHolder createViewHolder();

    /**
     * 绑定 ViewHolder
     */
    protected abstract void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position);

    /**
     * 绑定可选择的列表项
     */
    protected void bindSelectableItem(CheckBox checkBox, CheckableFile checkableFile, RelativeLayout contentView) {
        // The tag is set first so that, if the shared listener still attached from an earlier bind
        // fires during setChecked, it acts on this row's entry with that entry's own state.
        checkBox.setTag(checkableFile);
        checkBox.setChecked(checkableFile.isChecked);
        checkBox.setOnCheckedChangeListener(checkChangeListener);
        // Clicks on the content area are handed, along with the row's checkbox, to a new
        // ItemCheckClickListener.
        contentView.setOnClickListener(new ItemCheckClickListener(this, checkBox));
    }

    protected void bindClickableItem(CheckableFile checkableFile, RelativeLayout layout) {
        // The entry travels to the click handler on the layout's tag.
        layout.setTag(checkableFile);
        layout.setOnClickListener(new ItemClickListener(this));
    }

    protected void bindItem(CheckBox checkBox, CheckableFile checkableFile, RelativeLayout layout) {
        // The wiring depends on selectMode at bind time, which is why setSelectMode rebinds every
        // row.
        if (selectMode) {
            bindSelectableItem(checkBox, checkableFile, layout);
            Logger.log("liuz",checkableFile.isChecked+"------");
        } else {
            bindClickableItem(checkableFile, layout);
        }
    }

    public void setCheckBoxVisible(CheckBox checkBox, boolean visible) {
        checkBox.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    /**
     * 设置选择模式
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        // Rebinds every row so each one takes the wiring for the new mode.
        notifyDataSetChanged();
    }

    /**
     * 更新选中列表
     */
    protected void updateSelection(File file, boolean isSelected) {
        // The event below is posted even when the call changed nothing.
        if (isSelected && !selectedFiles.contains(file)) {
            selectedFiles.add(file);
        }
        if (!isSelected && selectedFiles.contains(file)) {
            selectedFiles.remove(file);
        }
        postSelectionChanged();
    }

    protected void postSelectionChanged() {
        // Sends the current selection together with pageId.
        EventBus.getDefault().post(new FileSelectedListEvent(selectedFiles, pageId));
    }

}
