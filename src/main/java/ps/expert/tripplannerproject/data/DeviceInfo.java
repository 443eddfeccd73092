package ps.expert.tripplannerproject.data;

import java.util.Locale;

public class DeviceInfo {
    /**
     * The IMSI needs a TelephonyManager, and no Context reaches this method, so it returns an
     * empty string. Callers only store the value.
     */
    public static String getImsi() {
        return "";
    }

    // Country code of the device locale, e.g. "PS"; empty when the locale has none.
    public static String getUserCountry() {
        return Locale.getDefault().getCountry();
    }

    // Language code of the device locale, e.g. "ar" or "en".
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
