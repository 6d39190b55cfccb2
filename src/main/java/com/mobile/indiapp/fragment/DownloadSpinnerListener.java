/*
 * Applies a download-count spinner choice: the chosen position indexes the download task string
 * array, and that entry is parsed as an integer and stored through DownloadFileUtils.
 */
package com.mobile.indiapp.fragment;

import com.mobile.indiapp.download.DownloadFileUtils;
import com.mobile.indiapp.widget.PullDownTextSpinnerView;
import com.obogeap.mogen.R;

/**
 * Download count spinner menu listener.
 */
class DownloadSpinnerListener implements PullDownTextSpinnerView.OnItemClickListener
{
    final SettingFragment fragment;

    DownloadSpinnerListener(SettingFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int position) {
        String[] downloadArray = fragment.getResources().getStringArray(R.array.download_task_array);
        // Every array entry must be an integer string and the position must be in range, or
        // parseInt or the array access throws.
        DownloadFileUtils.setDownloadCount(fragment.context, Integer.parseInt(downloadArray[position]));
    }
}
