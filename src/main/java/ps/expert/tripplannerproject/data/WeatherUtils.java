/*
 * Turns a weather condition code into a localized description and formats dates as day and month.
 */
package ps.expert.tripplannerproject.data;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

import ps.expert.tripplannerproject.R;

public class WeatherUtils {
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM");

    public static String getWeatherDescription(Context mContext, int weatherCode, long sunriseTime, long sunsetTime){
        // Codes are grouped by their hundreds digit: 801 gives group 8, cloudy, and 500 gives 5,
        // rainy. A group with no case, such as 4, returns the empty string.
        int group = weatherCode / 100;

        String description = "";
        if(weatherCode == 800) {
            Date now =  new Date();
            // getTime is in epoch milliseconds, so sunriseTime and sunsetTime must be in
            // milliseconds too. Seconds would put the current time after sunset and always give
            // clear night.
            long time = now.getTime();
            //If it's between the sunrise or sunset time of the queried city, then it's Sunny
            if(time >= sunriseTime && time < sunsetTime) description = mContext.getString(R.string.weather_sunny);
            else description = mContext.getString(R.string.weather_clear_night);
        }else switch(group) {
            case 2: description = mContext.getString(R.string.weather_thunder);break;
            case 3: description = mContext.getString(R.string.weather_drizzle);break;
            case 5: description = mContext.getString(R.string.weather_rainy);break;
            case 6: description = mContext.getString(R.string.weather_snowy);break;
            case 7: description = mContext.getString(R.string.weather_foggy);break;
            case 8: description = mContext.getString(R.string.weather_cloudy);break;
            case 1: description = mContext.getString(R.string.weather_sunny);break;
        }
        return description;
    }

    /**
     * Uses the pattern dd/MM; for example, 5 March gives 05/03.
     */
    public static String formatDate(Date date){
        return dateFormat.format(date);
    }


}
