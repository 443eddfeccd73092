/*
 * Builds the request URLs the app uses: its own roaming service, flag images, weather forecasts,
 * Google Maps places and directions, and country lookups. Most getters join their arguments into a
 * fixed template and pass the string through onServer, which can send those requests to another
 * host named by a system property. Arguments go in without URL encoding, so callers must pass
 * values that are already valid in a URL.
 */
package ps.expert.tripplannerproject.data;

import android.util.Log;

public class UrlConstants {

    private static final String TAG = "SystemConstants";
    private static final String ROAMING_BASE_URL = "https://roamingapis.telco.example/api/";
    private static final String LOGIN_URL = ROAMING_BASE_URL + "Auth/Login";
    private static final String ADS_URL = ROAMING_BASE_URL + "ads";
    private static final String PASSWORD_RECOVERY_URL = "https://myaccount.telco.example/Account/forgetpassword";
    private static final String WEBSITE_URL = "https://www.telco.example";
    private static final String GOOGLE_MAPS_API_KEY = "YOUR_GOOGLE_MAPS_API_KEY";
    private static final String COUNTRIES_URL = "https://restcountries.eu/rest/v1/";

    /**
     * With the system property "tripplanner.server" set (e.g. "http://127.0.0.1:8089"), a service
     * URL goes to that server instead of its own host; path and query stay. Unset, it is unchanged.
     */
    private static String onServer(String url){
        String server = System.getProperty("tripplanner.server");
        // The pattern takes the scheme and host, port included, up to the first slash. For
        // example, in the current weather URL everything before /data/2.5/weather is swapped for
        // the property value, which therefore needs a scheme and no trailing slash. A $ or a
        // backslash in that value is read as a replacement token by replaceFirst.
        return server == null ? url : url.replaceFirst("^https?://[^/]+", server);
    }

    public static String getFlagUrl(String countryId){
        // The code is upper-cased, so us and US give the same flag URL, and a null countryId
        // throws here.
        String flagUrl = "http://www.geognos.com/api/en/countries/flag/"+countryId.toUpperCase()+".png";
        // Logged before onServer, so the log shows the original host even when a server override
        // is set.
        Log.d(TAG, countryId.toUpperCase()+" FLAG: "+flagUrl);
        return onServer(flagUrl);
    }

    public static String getRegionCountriesUrl(String regionId){
        String regionUrl = ROAMING_BASE_URL+"regions/"+regionId+"/countries/";
        Log.d(TAG, "REGION URL:"+regionUrl);
        return onServer(regionUrl);
    }

    public static String getOperatorsListUrl(String regionId, String countryId){
        String operatorsUrl = ROAMING_BASE_URL+"regions/"+regionId+"/countries/"+countryId+"/operators";
        Log.d(TAG, "OPERATORS LIST URL:"+operatorsUrl);
        return onServer(operatorsUrl);
    }

    public static String getDailyForecastUrl(String latitude, String longitude, String units, int daysCount){
        String url = "http://api.openweathermap.org/data/2.5/forecast/daily?lat="+latitude+"&lon="+longitude+"&units="+units+"&cnt="+daysCount+"&APPID=YOUR_OPENWEATHERMAP_APP_ID";
        return onServer(url);
    }

    public static String getCurrentWeatherUrl(String latitude, String longitude){
        String url = "http://api.openweathermap.org/data/2.5/weather?lat="+latitude+"&lon="+longitude+"&APPID=YOUR_OPENWEATHERMAP_APP_ID";
        return onServer(url);
    }

    public static String getThreeHourForecastUrl(String latitude, String longitude){
        // Unlike the daily and current weather URLs, this one trims latitude and longitude, so
        // stray spaces are dropped here but not there.
        String url = "http://api.openweathermap.org/data/2.5/forecast?lat="+latitude.trim()+"&lon="+longitude.trim()+"&APPID=YOUR_OPENWEATHERMAP_APP_ID";
        return onServer(url);
    }

    public static String getLoginUrl(){
        Log.d(TAG, "LOGIN URL:"+LOGIN_URL);
        return onServer(LOGIN_URL);
    }

    public static String getNearbyPlacesUrl(String latitude, String longitude, int radius, String key, String language){
        String url = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?location="+latitude.trim()+","+longitude.trim()+"&radius="+radius+"&types="+key+"&language="+language+"&key="+GOOGLE_MAPS_API_KEY;
        return onServer(url);
    }

    /**
     * Same as getNearbyPlacesUrl, but takes the radius as text, which goes in exactly as given.
     */
    public static String getNearbyPlacesUrlWithRadiusText(String latitude, String longitude, String radius, String key, String language){
        String url = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?location="+latitude.trim()+","+longitude.trim()+"&radius="+radius+"&types="+key+"&language="+language+"&key="+GOOGLE_MAPS_API_KEY;
        return onServer(url);
    }

    public static String getAdsUrl(){
        return onServer(ADS_URL);
    }

    public static String getCountryByNameUrl(String countryName){
        return onServer(COUNTRIES_URL+"name/"+countryName+"?fullText=true");
    }

    public static String getCountryByCodeUrl(String countryCode){
        return onServer(COUNTRIES_URL+"alpha/"+countryCode);
    }

    public static String getDirectionsUrl(String origin, String destination, String mode, String language){
        // origin and destination are "latitude,longitude".
        return onServer("https://maps.googleapis.com/maps/api/directions/json?origin="+origin+"&destination="+destination+"&mode="+mode+"&language="+language+"&key="+GOOGLE_MAPS_API_KEY);
    }

    /**
     * This method and getWebsiteUrl skip onServer, so they keep their own host even when the
     * property is set.
     */
    public static String getForgotPasswordUrl(){
        return PASSWORD_RECOVERY_URL;
    }

    public static String getWebsiteUrl(){
        return WEBSITE_URL;
    }

}
