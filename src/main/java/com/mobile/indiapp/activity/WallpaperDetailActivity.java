/*
 * Displays a WallpaperDetailFragment. When a request with code 1001 returns RESULT_OK, it reads
 * temp.jpeg from the disk cache directory, sets it as the system wallpaper and shows a toast with
 * the name of the wallpaper at the fragment's position. That name comes from reading the
 * fragment's wallpapers list and position fields directly.
 */
package com.mobile.indiapp.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.mobile.indiapp.fragment.WallpaperDetailFragment;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.AndroidUtils2;
import com.obogeap.mogen.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class WallpaperDetailActivity extends BaseActivity {
    WallpaperDetailFragment fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_empty_layout);
        fragment = WallpaperDetailFragment.newInstance();
        fragment.setArguments(AndroidUtils.extractIntentBundle(getIntent()));
        getSupportFragmentManager().beginTransaction().replace(R.id.root_container, fragment).commit();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((Activity.RESULT_OK == resultCode) && (1001 == requestCode)) {
            InputStream localInputStream = null;
            String mFilePath = AndroidUtils2.getDiskCacheDir(this).getAbsolutePath() + File.separator + "temp.jpeg";
            Uri localUri = Uri.parse("file://" + mFilePath);

            try {
                localInputStream = getContentResolver().openInputStream(localUri);
                Bitmap localBitmap = BitmapFactory.decodeStream(localInputStream);
                WallpaperManager getWallpaperManager = WallpaperManager.getInstance(this);

                // If decoding fails the bitmap is null and the wallpaper is left unchanged, but
                // the toast below is still shown.
                if (localBitmap != null) {
                    getWallpaperManager.setBitmap(localBitmap);
                }

                // This needs fragment.wallpapers to hold an element at fragment.position; an index
                // or null error here is caught below, where its stack trace is only printed.
                Toast.makeText(this, getResources().getString(R.string.wallpapers_setting_as_wallpaper, fragment.wallpapers.get(fragment.position).getName()), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The stream stays null when openInputStream threw, so close is attempted only on
                // a stream that was opened.
                if (localInputStream != null) {
                    try {
                        localInputStream.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }

            }
        }
    }

    /**
     * The caller's bundle becomes the intent extras that onCreate hands to the fragment as
     * arguments.
     */
    public static void start(Context context,Bundle bundle) {
        Intent intent = new Intent(context,WallpaperDetailActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }




}
