package ps.expert.tripplannerproject.beans;

import java.util.ArrayList;

/**
 * Weather for one place: the current conditions, or one of the following days in
 * nextDaysWeatherList. Temperatures are in Celsius. sunrise, sunset and date are epoch seconds,
 * so multiply by 1000 before comparing with Date.getTime(). id is the condition code (e.g. 800
 * clear sky); icon holds the service's icon code until a caller replaces it with a glyph.
 */
public class Weather {
    private int id;
    private String description;
    private int humidity;
    private int pressure;
    private double temperature;
    private double tempMin;
    private double tempMax;
    private long sunrise;
    private long sunset;
    private long date;
    private String countryCode;
    private String city;
    private String icon;
    private ArrayList<Weather> nextDaysWeatherList;

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public int getHumidity() {
        return humidity;
    }

    public int getPressure() {
        return pressure;
    }

    public double getTemperature() {
        return temperature;
    }

    public double getTempMin() {
        return tempMin;
    }

    public double getTempMax() {
        return tempMax;
    }

    public long getSunrise() {
        return sunrise;
    }

    public long getSunset() {
        return sunset;
    }

    public long getDate() {
        return date;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCity() {
        return city;
    }

    public String getIcon() {
        return icon;
    }

    public ArrayList<Weather> getNextDaysWeatherList() {
        return nextDaysWeatherList;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public void setPressure(int pressure) {
        this.pressure = pressure;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public void setTempMin(double tempMin) {
        this.tempMin = tempMin;
    }

    public void setTempMax(double tempMax) {
        this.tempMax = tempMax;
    }

    public void setSunrise(long sunrise) {
        this.sunrise = sunrise;
    }

    public void setSunset(long sunset) {
        this.sunset = sunset;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setNextDaysWeatherList(ArrayList<Weather> nextDaysWeatherList) {
        this.nextDaysWeatherList = nextDaysWeatherList;
    }
}
