package ps.expert.tripplannerproject.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One forecast entry parsed by Gson. Primitive fields stay 0 when their key is absent, so a
 * missing rain value reads as 0 rain. Gson rejects a fractional JSON number for the long fields
 * (humidity, deg, clouds, dt) instead of rounding it.
 */
public class ForecastList {
    @SerializedName("dt")
    @Expose
    private long dt;
    /**
     * Stays null when the entry has no "temp" object, so check for null before reading it.
     */
    @SerializedName("temp")
    @Expose
    private ForecastTemp temp;
    @SerializedName("pressure")
    @Expose
    private double pressure;
    @SerializedName("humidity")
    @Expose
    private long humidity;
    /**
     * Starts empty, so a missing "weather" key gives an empty list. Check the size before reading
     * element 0.
     */
    @SerializedName("weather")
    @Expose
    private List<ForecastWeather> weather = new ArrayList<ForecastWeather>();
    @SerializedName("speed")
    @Expose
    private double speed;
    @SerializedName("deg")
    @Expose
    private long deg;
    @SerializedName("clouds")
    @Expose
    private long clouds;
    /**
     * A double defaulting to 0, so "no rain" and "key absent" look the same.
     */
    @SerializedName("rain")
    @Expose
    private double rain;

    /**
     *
     * @return
     * The dt
     */
    public long getDt() {
        return dt;
    }

    /**
     *
     * @param dt
     * The dt
     */
    public void setDt(long dt) {
        this.dt = dt;
    }

    /**
     *
     * @return
     * The temp
     */
    public ForecastTemp getTemp() {
        return temp;
    }

    /**
     *
     * @param temp
     * The temp
     */
    public void setTemp(ForecastTemp temp) {
        this.temp = temp;
    }

    /**
     *
     * @return
     * The pressure
     */
    public double getPressure() {
        return pressure;
    }

    /**
     *
     * @param pressure
     * The pressure
     */
    public void setPressure(double pressure) {
        this.pressure = pressure;
    }

    /**
     *
     * @return
     * The humidity
     */
    public long getHumidity() {
        return humidity;
    }

    /**
     *
     * @param humidity
     * The humidity
     */
    public void setHumidity(long humidity) {
        this.humidity = humidity;
    }

    /**
     *
     * @return
     * The weather
     */
    public List<ForecastWeather> getWeather() {
        return weather;
    }

    /**
     *
     * @param weather
     * The weather
     */
    public void setWeather(List<ForecastWeather> weather) {
        this.weather = weather;
    }

    /**
     *
     * @return
     * The speed
     */
    public double getSpeed() {
        return speed;
    }

    /**
     *
     * @param speed
     * The speed
     */
    public void setSpeed(double speed) {
        this.speed = speed;
    }

    /**
     *
     * @return
     * The deg
     */
    public long getDeg() {
        return deg;
    }

    /**
     *
     * @param deg
     * The deg
     */
    public void setDeg(long deg) {
        this.deg = deg;
    }

    /**
     *
     * @return
     * The clouds
     */
    public long getClouds() {
        return clouds;
    }

    /**
     *
     * @param clouds
     * The clouds
     */
    public void setClouds(long clouds) {
        this.clouds = clouds;
    }

    /**
     *
     * @return
     * The rain
     */
    public double getRain() {
        return rain;
    }

    /**
     *
     * @param rain
     * The rain
     */
    public void setRain(double rain) {
        this.rain = rain;
    }
}
