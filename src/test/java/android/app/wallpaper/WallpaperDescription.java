package android.app.wallpaper;

/**
 * Test stand-in: Robolectric's wallpaper manager shadow names this SDK 36 class in its methods, and
 * the SDK 35 run needs it on the class path to load that shadow. Nothing uses it.
 */
public final class WallpaperDescription {
}
