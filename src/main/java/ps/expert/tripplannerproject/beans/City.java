package ps.expert.tripplannerproject.beans;

/**
 * Plain holder for the city name found for the device location. The name stays null when the
 * location has no locality.
 */
public class City {
    private String cityName;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
