package ps.expert.tripplannerproject.data;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ps.expert.tripplannerproject.beans.City;
import ps.expert.tripplannerproject.beans.Country;
import ps.expert.tripplannerproject.beans.Landmarks;
import ps.expert.tripplannerproject.beans.Transportation;
import ps.expert.tripplannerproject.beans.Weather;

/**
 * Fetches what the app shows about a place: city and country of a position, country facts,
 * weather and nearby places. Every method blocks on the network, so call it off the UI thread.
 */
public class PlacesFetcher {
	private static final String TAG = "PlacesFetcher";

	/**
	 * Reads the whole body of a GET request. A reply other than 2xx throws IOException.
	 */
	static String readUrl(String address) throws IOException {
		Log.d(TAG, "url = " + address);
		String o = "";
		HttpURLConnection connection = (HttpURLConnection) new URL(address)
				.openConnection();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), "UTF-8"));
			String inputLine;
			while ((inputLine = in.readLine()) != null)
				o += inputLine;
			in.close();
		} finally {
			connection.disconnect();
		}
		return o;
	}

	private static String join(JSONArray array) throws Exception {
		String joined = "";
		for (int i = 0; i < array.length(); i++) {
			joined += (i > 0 ? ", " : "") + array.getString(i);
		}
		return joined;
	}

	/**
	 * Returns {City, Country}. Both are null when the Geocoder finds no address; otherwise either
	 * name may still be null.
	 */
	public Object[] fetchLocation(String lat, String lon, Context ctx) {
		City city = null;
		Country country = null;
		try {
			List<Address> addresses = new Geocoder(ctx).getFromLocation(
					Double.parseDouble(lat), Double.parseDouble(lon), 1);
			if (addresses != null && addresses.size() > 0) {
				city = new City();
				city.setCityName(addresses.get(0).getLocality());
				country = new Country();
				country.setCountryName(addresses.get(0).getCountryName());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new Object[] { city, country };
	}

	/**
	 * Looks the country up by its name. On failure the returned Country has null fields.
	 */
	public Country fetchCountryDetails(Country country) {
		Country details = new Country();
		try {
			JSONArray json = new JSONArray(readUrl(UrlConstants
					.getCountryByNameUrl(Uri.encode(country.getCountryName()))));
			fillCountry(details, json.getJSONObject(0));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return details;
	}

	/**
	 * Looks the country up by its two- or three-letter code. On failure the returned Country has
	 * null fields.
	 */
	public Country fetchCountryByCode(String code) {
		Country details = new Country();
		try {
			fillCountry(details, new JSONObject(readUrl(UrlConstants
					.getCountryByCodeUrl(code))));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return details;
	}

	/**
	 * List fields are joined with ", ", e.g. borders "IRQ, ISR, SAU, SYR".
	 */
	private void fillCountry(Country country, JSONObject json) throws Exception {
		country.setCountryName(json.getString("name"));
		country.setCountryNameNative(json.getString("nativeName"));
		country.setCapitalCity(json.getString("capital"));
		country.setPopulation(String.valueOf(json.getLong("population")));
		country.setRegion(json.getString("region"));
		country.setSubRegion(json.getString("subregion"));
		country.setDemonym(json.getString("demonym"));
		country.setTimezones(join(json.getJSONArray("timezones")));
		country.setBorders(join(json.getJSONArray("borders")));
		country.setCurrencies(join(json.getJSONArray("currencies")));
		country.setLanguages(join(json.getJSONArray("languages")));
		country.setCallingCodes(join(json.getJSONArray("callingCodes")));
	}

	/**
	 * Rounded to hundredths, so 291.15 K gives 18.0 rather than 18.000000000000023.
	 */
	private static double toCelsius(double kelvin) {
		return Math.round((kelvin - 273.15) * 100) / 100.0;
	}

	/**
	 * Current weather plus one entry per following day, built from the 3-hour forecast: the days
	 * are UTC days after the current one; id, description, icon and temperature come from the
	 * entry nearest 12:00 UTC, tempMin and tempMax from the whole day. Returns null on failure.
	 */
	public Weather fetchWeather(String lat, String lon) {
		try {
			JSONObject json = new JSONObject(readUrl(UrlConstants
					.getCurrentWeatherUrl(lat, lon)));
			JSONObject condition = json.getJSONArray("weather").getJSONObject(0);
			JSONObject main = json.getJSONObject("main");
			JSONObject sys = json.getJSONObject("sys");
			Weather weather = new Weather();
			weather.setId(condition.getInt("id"));
			weather.setDescription(condition.getString("description"));
			weather.setIcon(condition.getString("icon"));
			weather.setTemperature(toCelsius(main.getDouble("temp")));
			weather.setTempMin(toCelsius(main.getDouble("temp_min")));
			weather.setTempMax(toCelsius(main.getDouble("temp_max")));
			weather.setHumidity(main.getInt("humidity"));
			weather.setPressure(main.getInt("pressure"));
			weather.setDate(json.getLong("dt"));
			weather.setSunrise(sys.getLong("sunrise"));
			weather.setSunset(sys.getLong("sunset"));
			weather.setCountryCode(sys.getString("country"));
			weather.setCity(json.getString("name"));

			JSONArray list = new JSONObject(readUrl(UrlConstants
					.getThreeHourForecastUrl(lat, lon))).getJSONArray("list");
			ArrayList<Weather> nextDays = new ArrayList<Weather>();
			long today = weather.getDate() / 86400;
			long day = today;
			Weather dayWeather = null;
			long middayDistance = 0;
			for (int i = 0; i < list.length(); i++) {
				JSONObject entry = list.getJSONObject(i);
				long dt = entry.getLong("dt");
				double temp = toCelsius(entry.getJSONObject("main").getDouble("temp"));
				if (dt / 86400 <= today) {
					continue;
				}
				if (dt / 86400 != day) {
					day = dt / 86400;
					dayWeather = new Weather();
					dayWeather.setTempMin(temp);
					dayWeather.setTempMax(temp);
					middayDistance = Long.MAX_VALUE;
					nextDays.add(dayWeather);
				}
				dayWeather.setTempMin(Math.min(dayWeather.getTempMin(), temp));
				dayWeather.setTempMax(Math.max(dayWeather.getTempMax(), temp));
				if (Math.abs(dt % 86400 - 43200) < middayDistance) {
					middayDistance = Math.abs(dt % 86400 - 43200);
					JSONObject entryCondition = entry.getJSONArray("weather")
							.getJSONObject(0);
					dayWeather.setId(entryCondition.getInt("id"));
					dayWeather.setDescription(entryCondition.getString("description"));
					dayWeather.setIcon(entryCondition.getString("icon"));
					dayWeather.setTemperature(temp);
					dayWeather.setDate(dt);
				}
			}
			weather.setNextDaysWeatherList(nextDays);
			return weather;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Nearby places of the given type(s) ("a|b" for several). Empty list on failure.
	 */
	public ArrayList<Landmarks> fetchLandmarks(String lat, String lon,
			String radius, String type) {
		ArrayList<Landmarks> landmarks = new ArrayList<Landmarks>();
		try {
			JSONArray results = fetchPlaces(lat, lon, radius, type);
			for (int i = 0; i < results.length(); i++) {
				landmarks.add(readPlace(results.getJSONObject(i), new Landmarks()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return landmarks;
	}

	/**
	 * Bus and transit stations and taxi stands nearby. Empty list on failure.
	 */
	public ArrayList<Transportation> fetchTransportations(String lat,
			String lon, String radius) {
		ArrayList<Transportation> transportations = new ArrayList<Transportation>();
		try {
			JSONArray results = fetchPlaces(lat, lon, radius,
					"bus_station|transit_station|taxi_stand");
			for (int i = 0; i < results.length(); i++) {
				transportations.add(readPlace(results.getJSONObject(i), new Transportation()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return transportations;
	}

	/**
	 * The types are URL-encoded here, since the URL builder passes them as given and a raw '|'
	 * is not valid in a URL.
	 */
	private JSONArray fetchPlaces(String lat, String lon, String radius,
			String types) throws Exception {
		return new JSONObject(readUrl(UrlConstants
				.getNearbyPlacesUrlWithRadiusText(lat, lon, radius,
						Uri.encode(types), DeviceInfo.getLanguage())))
				.getJSONArray("results");
	}

	private static <T extends Landmarks> T readPlace(JSONObject place, T into)
			throws Exception {
		JSONObject location = place.getJSONObject("geometry").getJSONObject("location");
		into.setName(place.getString("name"));
		into.setNear(place.getString("vicinity"));
		into.setLatitude(String.valueOf(location.getDouble("lat")));
		into.setLongitude(String.valueOf(location.getDouble("lng")));
		into.setIcon(place.getString("icon"));
		return into;
	}
}
