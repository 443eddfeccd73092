// Stand-in for Play services' com.google.android.gms.common.stats.WakeLockEvent: the fields, constructor and
// getters that com.google.android.gms.common.stats.WakeLockEventCreator writes and reads. Field ids in comments.
package com.google.android.gms.common.stats;

import java.util.List;

/**
 * Holds the values only: it is not a Parcelable and has no CREATOR, unlike Play services' class,
 * which is a SafeParcelable stats event.
 */
public final class WakeLockEvent {
    public final int versionCode;                // 1
    private final long timeMillis;               // 2
    private final int eventType;                 // 11
    private final String wakeLockName;           // 4
    private final int wakeLockType;              // 5
    private final List<String> callingPackages;  // 6
    private final String eventKey;               // 12
    private final long elapsedRealtime;          // 8
    private final int deviceState;               // 14
    private final String secondaryWakeLockName;  // 10
    private final String hostPackage;            // 13
    private final float beginPowerPercentage;    // 15
    private final long timeout;                  // 16
    private final String codePackage;            // 17

    public WakeLockEvent(int versionCode, long timeMillis, int eventType, String wakeLockName, int wakeLockType,
            List<String> callingPackages, String eventKey, long elapsedRealtime, int deviceState,
            String secondaryWakeLockName, String hostPackage, float beginPowerPercentage, long timeout,
            String codePackage) {
        this.versionCode = versionCode;
        this.timeMillis = timeMillis;
        this.eventType = eventType;
        this.wakeLockName = wakeLockName;
        this.wakeLockType = wakeLockType;
        this.callingPackages = callingPackages;
        this.eventKey = eventKey;
        this.elapsedRealtime = elapsedRealtime;
        this.deviceState = deviceState;
        this.secondaryWakeLockName = secondaryWakeLockName;
        this.hostPackage = hostPackage;
        this.beginPowerPercentage = beginPowerPercentage;
        this.timeout = timeout;
        this.codePackage = codePackage;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public int getEventType() {
        return eventType;
    }

    public String getWakeLockName() {
        return wakeLockName;
    }

    public String getSecondaryWakeLockName() {
        return secondaryWakeLockName;
    }

    public String getCodePackage() {
        return codePackage;
    }

    public int getWakeLockType() {
        return wakeLockType;
    }

    public List<String> getCallingPackages() {
        return callingPackages;
    }

    public String getEventKey() {
        return eventKey;
    }

    public long getElapsedRealtime() {
        return elapsedRealtime;
    }

    public int getDeviceState() {
        return deviceState;
    }

    public String getHostPackage() {
        return hostPackage;
    }

    public float getBeginPowerPercentage() {
        return beginPowerPercentage;
    }

    public long getTimeout() {
        return timeout;
    }
}
