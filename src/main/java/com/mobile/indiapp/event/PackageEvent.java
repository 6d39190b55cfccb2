package com.mobile.indiapp.event;

/**
 * Posted when a download starts for the given package.
 */
public class PackageEvent {

    /**
     * Name of the package whose download started; a null name is not rejected.
     */
    private final String packageName;

    public PackageEvent(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
