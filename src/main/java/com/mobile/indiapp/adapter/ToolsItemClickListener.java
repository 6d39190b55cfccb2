package com.mobile.indiapp.adapter;

import android.view.View;

/**
 * Passes a tap on a tool tile to the adapter's listener with the tile's position.
 */
class ToolsItemClickListener implements View.OnClickListener {
    final ToolsAdapter adapter;
    final int position;

    ToolsItemClickListener(ToolsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(position);
        }
    }
}
