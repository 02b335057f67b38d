/*
 * Stand-in for Google Mobile Ads, an ad service that no registry here serves:
 * it initialises with no adapters, and no ad ever loads (no fill).
 */
package com.google.android.gms.ads.initialization;

import java.util.Collections;
import java.util.Map;

public final class InitializationStatus {
    public InitializationStatus() {
    }

    public Map<String, AdapterStatus> getAdapterStatusMap() {
        return Collections.emptyMap();
    }
}
