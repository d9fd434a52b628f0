// Stand-in for a Google Analytics tracker: keeps its switches and sends nothing.
package com.google.android.gms.analytics;

/**
 * Only records its flags; unlike the library's Tracker, enabling exception reporting here catches
 * no uncaught exceptions.
 */
public class Tracker {

    private final String trackingId;
    private boolean exceptionReporting;
    private boolean autoActivityTracking;
    private boolean advertisingIdCollection;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableExceptionReporting(boolean enable) {
        exceptionReporting = enable;
    }

    public void enableAutoActivityTracking(boolean enable) {
        autoActivityTracking = enable;
    }

    public void enableAdvertisingIdCollection(boolean enable) {
        advertisingIdCollection = enable;
    }
}
