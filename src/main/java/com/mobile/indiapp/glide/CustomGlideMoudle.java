package com.mobile.indiapp.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.b.i;

import java.io.InputStream;

/**
 * Glide module for the app: applies global defaults to the builder and registers the custom model
 * loaders below.
 */
public class CustomGlideMoudle implements com.bumptech.glide.d.a_2 {

    @Override
    public void a(Context context, com.bumptech.glide.c_2 builder) {
        builder.a(new com.bumptech.glide.load.b.b.g(context));
        // Asks for RGB_565 decoding, which uses half the memory per pixel of ARGB_8888.
        com.bumptech.glide.f.g options = com.bumptech.glide.f.g.b(com.bumptech.glide.load.b_2.PREFER_RGB_565).a(i.c);
        builder.a(options);
    }

    @Override
    public void a(Context context, f_2 registry) {
        registry.a(AppIconLoader.AppIconModel.class, InputStream.class,
                new AppIconLoader.Factory());
        registry.a(LocalFileLoader.Model.class, InputStream.class,
                new LocalFileLoader.Factory());
        registry.a(String.class, Bitmap.class, new StringBitmapLoader.Factory());
    }
}
