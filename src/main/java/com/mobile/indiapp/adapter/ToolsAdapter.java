/*
 * Shows a list of ToolsItem entries as icon-and-label rows. Each ToolsViewHolder binds its views
 * through ButterKnife in its constructor. bindViewHolder fills in the icon resource and name, then
 * puts a ToolsItemClickListener on the label's parent layout, passing it this adapter and the
 * position. The OnItemClickListener in the package-visible field stays null until
 * setOnItemClickListener is called.
 */
package com.mobile.indiapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.indiapp.bean.ToolsItem;
import com.obogeap.mogen.R;

import java.util.List;

public class ToolsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ToolsItem> items;

    private LayoutInflater inflater;

    OnItemClickListener listener;

    public ToolsAdapter(List<ToolsItem> items, Context context) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    public ToolsViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root's layout_* attributes from the XML are not
        // applied.
        View itemLayout = inflater.inflate(R.layout.tools_home_tool_list_item_layout, null, false );
        return new ToolsViewHolder( itemLayout );
    }

    public void bindViewHolder(ToolsViewHolder holder, int position) {
        // The position is used directly as a list index. getItemCount returns 0 for a null list,
        // so no bind happens then.
        ToolsItem toolsItem = items.get( position );
        holder.mImageviewToolsHomeToolItemIcon.setImageResource( toolsItem.itemIconResId );
        holder.mTextviewToolsHomeToolItemText.setText( toolsItem.itemName );

        ViewParent parentView = holder.mTextviewToolsHomeToolItemText.getParent();
        // The click listener is only attached when the label's direct parent is a LinearLayout. A
        // new listener holding the current position is created on each bind.
        if( parentView != null && parentView instanceof LinearLayout ) {
            ((LinearLayout)parentView).setOnClickListener( new ToolsItemClickListener( this, position ) );
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public interface OnItemClickListener {
        void onItemClick( int position );
    }

    public void setOnItemClickListener( OnItemClickListener listener ) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder( parent , viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns ToolsViewHolder.
        bindViewHolder( (ToolsViewHolder) holder, position );
    }

    /**
     * The fields are package-visible because the ButterKnife binder assigns them directly.
     */
    static public class ToolsViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.imageview_tools_home_tool_item_icon)
        ImageView mImageviewToolsHomeToolItemIcon;
        @Bind(R.id.textview_tools_home_tool_item_text)
        TextView mTextviewToolsHomeToolItemText;

        public ToolsViewHolder( View itemView ) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
