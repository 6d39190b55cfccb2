/*
 * Decodes image files at reduced size, converts between bitmaps, drawables and PNG streams, rounds
 * corners, joins bitmaps into a row and sets the wallpaper. Decoding takes two passes, bounds
 * first and then pixels with a sample size from calculateInSampleSize. The screen-sized and
 * wallpaper paths build on that same decode.
 */
package com.mobile.indiapp.util;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * Finds the largest power of two that keeps both halved sides at or above the request. For
     * 4000x3000 asked down to 1000x750, the halves are 2000x1500: 2000/1 and 1500/1 pass, giving
     * 2; 1000 and 750 pass, giving 4; 500 fails. The result is 4, decoding to 1000x750.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // A zero or negative requested side means no scaling.
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        // An image already within the request keeps sample size 1; nothing is ever scaled up.
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Decodes the file scaled down by a power of two to about the requested size; null when it
     * can't be decoded.
     */
    public static Bitmap decodeSampledFile(File file, int reqWidth, int reqHeight) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
            // allocated; the flag must be cleared before the second decode, or that decode returns
            // null too.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap decodeSampledBitmap(File file, int reqWidth, int reqHeight) {
        return decodeSampledFile(file, reqWidth, reqHeight);
    }

    public static Bitmap decodeScreenSizedFile(Context context, String path) {
        if (path == null) {
            return null;
        }
        // Screen width and height are the target, so a large photo is sampled down before it
        // becomes a wallpaper.
        return decodeSampledFile(new File(path), DisplayUtils.getScreenWidth(context),
                DisplayUtils.getScreenHeight(context));
    }

    /**
     * Sets the bitmap (or the file decoded at screen size when the bitmap is null) as the
     * system wallpaper on a background thread.
     */
    public static void setWallpaper(Activity activity, final String path, final Bitmap bitmap) {
        // The application context is what the background task keeps, so it holds no reference to
        // the activity.
        final Context context = activity.getApplicationContext();
        ThreadPools.executor.execute(new Runnable() {
            @Override
            public void run() {
                // A given bitmap wins. The path is decoded only when the bitmap is null, and
                // nothing happens when neither gives a bitmap.
                Bitmap wallpaper = bitmap != null ? bitmap : decodeScreenSizedFile(context, path);
                if (wallpaper == null) {
                    return;
                }
                try {
                    // Failures from the wallpaper service are logged and dropped; the caller gets
                    // no result because the work runs on another thread.
                    WallpaperManager.getInstance(context).setBitmap(wallpaper);
                } catch (Exception e) {
                    Logger.error("Wallpaper", "set wallpaper failed " + e.getMessage());
                }
            }
        });
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable's own bitmap is returned without drawing a new one.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size, such as color drawables, report -1; the floor of 1
        // keeps createBitmap from throwing on a zero or negative size.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Drawable bitmapToDrawable(Context context, Bitmap bitmap) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * The bitmap as a PNG stream, or null for a null bitmap.
     */
    public static InputStream bitmapToStream(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality 100 has no effect; the whole image is held in memory by
        // the output buffer and again by the array copied from it.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    public static Bitmap toRoundedCorner(Bitmap bitmap, int radius) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        // SRC_IN keeps the bitmap only where the round rectangle was drawn, so the corners outside
        // the radius stay transparent; the mask must be drawn before this mode is set.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Draws the first count bitmaps side by side, gap pixels apart, on one transparent bitmap.
     */
    public static Bitmap mergeBitmaps(int count, int gap, Bitmap[] bitmaps) {
        if (bitmaps == null) {
            return null;
        }
        // count is clamped to the array length; a zero or negative count makes both loops skip,
        // giving null.
        count = Math.min(count, bitmaps.length);
        int width = 0;
        int height = 0;
        for (int i = 0; i < count; i++) {
            if (bitmaps[i] == null) {
                continue;
            }
            // The gap is added only between drawn bitmaps: for widths 40, null and 60 with gap 8,
            // width becomes 40, then 40 + 60 + 8 = 108.
            width += bitmaps[i].getWidth() + (width > 0 ? gap : 0);
            height = Math.max(height, bitmaps[i].getHeight());
        }
        // If every entry is null or zero-sized there is no canvas to draw on, so null is returned.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        int left = 0;
        for (int i = 0; i < count; i++) {
            if (bitmaps[i] == null) {
                continue;
            }
            // Each bitmap is centred vertically: a 40-pixel-high one in a 60-pixel-high row starts
            // at y = 10.
            canvas.drawBitmap(bitmaps[i], left, (height - bitmaps[i].getHeight()) / 2f, null);
            // left advances by width plus gap after each drawn bitmap, matching the width sum
            // above; the gap after the last bitmap falls outside the canvas.
            left += bitmaps[i].getWidth() + gap;
        }
        return output;
    }
}
