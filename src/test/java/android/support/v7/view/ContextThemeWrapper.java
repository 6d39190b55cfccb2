package android.support.v7.view;

import android.content.Context;
import android.content.res.Resources;

/**
 * Test-only stand-in for appcompat's ContextThemeWrapper, which is not on the class path. Glide's
 * DrawableDecoderCompat names it; the JVM verifier must load it before Glide can load any resource
 * placeholder. Glide then finds AppCompatResources missing, catches that, and uses the support-v4 path.
 */
public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
    /**
     * Only forwards to the platform wrapper. The class must keep this package and name for the
     * verifier to find it.
     */
    public ContextThemeWrapper(Context base, Resources.Theme theme) {
        super(base, theme);
    }
}
