package com.mobile.indiapp.glide;

import com.bumptech.glide.e_2;
import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.BitmapUtils;

import java.io.InputStream;

/**
 * Produces the icon of the APK at the model's path as an InputStream. It holds no open resource of
 * its own.
 */
public class LocalStreamFetcher implements com.bumptech.glide.load.a.b_2<InputStream> {

    private LocalFileLoader.Model model;

    public LocalStreamFetcher(LocalFileLoader.Model model) {
        this.model = model;
    }

    @Override
    public void a() {

    }

    @Override
    public void b() {

    }

    @Override
    public Class<InputStream> c() {
        return InputStream.class;
    }

    @Override
    public com.bumptech.glide.load.a_2 d() {
        // Reports the data as coming from the device, not the network.
        return com.bumptech.glide.load.a_2.LOCAL;
    }

    @Override
    public void a(e_2 priority, com.bumptech.glide.load.a.b_2.a_2<? super InputStream> callback) {
        // Runs on the calling thread and ignores the priority. It uses the application context, so
        // the fetcher needs no Context of its own.
        callback.a(BitmapUtils.bitmapToStream(AndroidUtils.getApkIcon(NineAppsApplication.getAppContext(),
                model.getPath())));
    }
}
