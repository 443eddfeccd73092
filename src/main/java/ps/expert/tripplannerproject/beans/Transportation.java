package ps.expert.tripplannerproject.beans;

/**
 * One nearby transport place (bus or transit station, taxi stand). Every field is a String,
 * including the coordinates, which callers parse with Double.parseDouble. near is the place's
 * address (its vicinity) and icon the URL of its icon image.
 */
public class Transportation {
    private String name;
    private String near;
    private String latitude;
    private String longitude;
    private String icon;

    public String getName() {
        return name;
    }

    public String getNear() {
        return near;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getIcon() {
        return icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNear(String near) {
        this.near = near;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
