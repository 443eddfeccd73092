package ps.expert.tripplannerproject;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test shadow of the phone's Geocoder: every Geocoder names the one place a test sets (none when
 * null). Robolectric's own shadow keeps its answer per instance, and the app makes a new one.
 */
@Implements(Geocoder.class)
public class PhoneGeocoder {
    static Address place;

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<Address>();
        if (place != null) found.add(place);
        return found;
    }
}
