/*
 * Supplies Glide with an input stream for a LocalFileLoader.Model. loadData reads the icon of the
 * APK at the model's path through AndroidUtils, turns that bitmap into a stream with BitmapUtils,
 * and hands it to the callback in one synchronous step.
 */
package com.mobile.indiapp.glide;

import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.BitmapUtils;

import java.io.InputStream;

public class LocalStreamFetcher implements DataFetcher<InputStream> {

    private LocalFileLoader.Model model;

    public LocalStreamFetcher(LocalFileLoader.Model model) {
        this.model = model;
    }

    @Override
    public void cleanup() {

    }

    @Override
    public void cancel() {

    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        // LOCAL tells Glide the data came from the device rather than from the network.
        return DataSource.LOCAL;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
        callback.onDataReady(BitmapUtils.bitmapToStream(AndroidUtils.getApkIcon(NineAppsApplication.getAppContext(),
                model.getPath())));
    }
}
