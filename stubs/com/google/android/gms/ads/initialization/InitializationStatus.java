/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which cannot be had here. There is
 * no ad server: every load fails with a "no fill" error (code 3) on the main thread, so callers go
 * on as they do when no ad is available.
 */
package com.google.android.gms.ads.initialization;

import java.util.Map;

public class InitializationStatus {
    private final Map<String, Object> adapterStatusMap;

    public InitializationStatus(Map<String, Object> adapterStatusMap) {
        this.adapterStatusMap = adapterStatusMap;
    }

    public Map<String, Object> getAdapterStatusMap() {
        return adapterStatusMap;
    }
}
