/*
 * Gathers travel data for a position and saves it as strings in the "AppPref" shared preferences.
 * renderCountry stores the coordinates and context in fields and starts RenderTask. Its background
 * step wipes the preferences, queues the advert, resolves city and country through PlacesFetcher
 * and builds a country summary. It then calls loadWeather, and fetchRoamingForCountry, which walks
 * region lists down to fetchOperators and fetchRoamingData. Results pass between these steps
 * through the loader's fields, and onPostExecute writes them all to preference keys through one
 * shared editor and a single commit.
 */
package ps.expert.tripplannerproject.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import ps.expert.tripplannerproject.R;
import ps.expert.tripplannerproject.beans.City;
import ps.expert.tripplannerproject.beans.Country;
import ps.expert.tripplannerproject.beans.RoamingData;
import ps.expert.tripplannerproject.beans.RoamingOperator;
import ps.expert.tripplannerproject.beans.Weather;

public class CountryDataLoader {
	/**
	 * Set by renderCountry and read by updateWeatherIcon and fetchRoamingData, so those need
	 * renderCountry to have run first.
	 */
	Context context;
	Boolean loaded = false;
	/**
	 * sharedPrefs and prefsEditor are shared by RenderTask and fetchRoamingData; the editor made
	 * in doInBackground collects every put until the commit in onPostExecute.
	 */
	private SharedPreferences sharedPrefs;
	private SharedPreferences.Editor prefsEditor;
	DialogHelper helper = new DialogHelper();
	PlacesFetcher fetcher = new PlacesFetcher();
	Weather weather;
	/**
	 * Starts as "country"; RenderTask sets a value containing "unknown" when the location lookup
	 * misses, and loadWeather then takes the country from the weather's country code instead.
	 */
	String locationStatus = "country";
	/**
	 * Days after the current one, set by loadWeather and written out per day in onPostExecute;
	 * stays null if no weather was fetched.
	 */
	private ArrayList<Weather> forecast;
	ArrayList<RoamingData> roamingData = new ArrayList<RoamingData>();
	String cityName;
	/**
	 * Starts as a single space rather than null, so the "Palestine" contains checks in RenderTask
	 * can run before any name is known.
	 */
	String countryName = " ";
	String weatherInfo;
	String currentTemp;
	private String minTemp;
	private String maxTemp;
	/**
	 * Holds the last icon chosen by updateWeatherIcon and keeps its old value when a condition
	 * code matches no group.
	 */
	String weatherIcon = "";
	String countryInfo;
	String flagUrl;
	String latitude = "";
	String longitude = "";
	/**
	 * Compared with "ENU" in formatDayName and loadWeather to pick English text; any other value
	 * yields the Arabic text.
	 */
	String locale = "ENU";
	private String advertImage;
	private String advertUrl;
	private String capital;
	private String callingCode;
	private String currency;
	private String population;
	private String language;
	private String borders;
	private String region;
	/**
	 * Weekday and day of month in the "E, dd" form; null until loadWeather gets weather.
	 */
	String currentDate;

	/**
	 * Groups a condition code by its hundreds digit: 2xx thunder, 3xx drizzle, 5xx rain, 6xx snow,
	 * 7xx fog, other 8xx cloudy. Exactly 800 is tested before the 8xx group so it can choose a day
	 * or night clear icon. sunrise and sunset must be in milliseconds to compare with
	 * Date.getTime(). With 0 for both, as the forecast loop passes, 800 gives the night icon,
	 * since the current time is never below 0. A code in no group, such as 450, leaves weatherIcon
	 * unchanged.
	 */
	private void updateWeatherIcon(int condition, long sunrise, long sunset) {
		if (condition / 100 == 2) {
			weatherIcon = context.getString(R.string.weather_thunder);
		} else if (condition / 100 == 3) {
			weatherIcon = context.getString(R.string.weather_drizzle);
		} else if (condition / 100 == 5) {
			weatherIcon = context.getString(R.string.weather_rainy);
		} else if (condition / 100 == 6) {
			weatherIcon = context.getString(R.string.weather_snowy);
		} else if (condition / 100 == 7) {
			weatherIcon = context.getString(R.string.weather_foggy);
		} else if (condition == 800) {
			long currentTime = new Date().getTime();
			if (currentTime >= sunrise && currentTime < sunset) {
				weatherIcon = context.getString(R.string.weather_sunny);
			} else {
				weatherIcon = context.getString(R.string.weather_clear_night);
			}
		} else if (condition / 100 == 8) {
			weatherIcon = context.getString(R.string.weather_cloudy);
		}
	}

	/**
	 * Expects the "E, dd" form made in loadWeather, such as "Sat, 07". day keeps its leading
	 * space, so this gives "Saturday  07 th". Input without a comma throws, and null (no weather
	 * fetched) or a weekday abbreviation not listed here returns "".
	 */
	public String formatDayName(String date) {
		if (date == null) return "";
		String weekDay = date.split(",")[0];
		String day = date.split(",")[1];
		String dayName = "";
		// The abbreviation is trimmed before matching, and the first branch whose name it contains
		// wins.
		if (weekDay.trim().contains("Sat")) {
			// With locale equal to "ENU" the English form gets " th" after the day; otherwise the
			// Arabic weekday name precedes the day with no suffix.
			dayName = locale == "ENU" ? "Saturday " + day + " th" : "السبت "
					+ day;
		} else if (weekDay.trim().contains("Sun")) {
			dayName = locale == "ENU" ? "Sunday " + day + " th" : "الاحد "
					+ day;
		} else if (weekDay.trim().contains("Mon")) {
			dayName = locale == "ENU" ? "Monday " + day + " th" : "الاثنين "
					+ day;
		} else if (weekDay.trim().contains("Tue")) {
			dayName = locale == "ENU" ? "Tuesday " + day + " th" : "الثلاثاء "
					+ day;
		} else if (weekDay.trim().contains("Thu")) {
			dayName = locale == "ENU" ? "Thursday " + day + " th" : "الخميس "
					+ day;
		} else if (weekDay.trim().contains("Wed")) {
			dayName = locale == "ENU" ? "Wednesday " + day + " th" : "الاربعاء "
					+ day;
		} else if (weekDay.trim().contains("Fri")) {
			dayName = locale == "ENU" ? "Friday " + day + " th" : "الجمعة "
					+ day;
		}
		return dayName;
	}

	/**
	 * Downloads the operator list for one country in one region and maps each entry of the
	 * "operators" array to a RoamingOperator. Any network or JSON failure is only printed, and the
	 * list built so far is returned, so callers get an empty list rather than null when nothing
	 * could be read.
	 */
	public ArrayList<RoamingOperator> fetchOperators(String countryId,
			String region) {
		ArrayList<RoamingOperator> operatorsList = new ArrayList<RoamingOperator>();
		try {
			URL url;
			String o = "";
			String operatorUrl = UrlConstants.getOperatorsListUrl(region,
					countryId);
			Log.d("CachedObject", "operators list url = " + operatorUrl);
			url = new URL(operatorUrl);
			BufferedReader in = new BufferedReader(new InputStreamReader(
					url.openStream()));
			String inputLine;
			while ((inputLine = in.readLine()) != null)
				o += inputLine;
			in.close();
			JSONObject json = new JSONObject(o);
			// Only the first country entry is read, whatever else the response lists.
			JSONArray jsonArray = (json.getJSONArray("countries"))
					.getJSONObject(0).getJSONArray("operators");
			for (int i = 0; i < jsonArray.length(); i++) {
				RoamingOperator op = new RoamingOperator();
				JSONObject temp = jsonArray.getJSONObject(i);
				op.setOperatorName(temp.getString("operatorName"));
				op.setOperatorCode(temp.getString("operatorCode"));
				op.setOpsDetails(temp.getString("opsDetails"));
				operatorsList.add(op);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return operatorsList;
	}

	/**
	 * Requests each operator's price details in turn and copies the prepaid and postpaid fields
	 * into a RoamingData named after the list's operator. The first failing request or missing
	 * field ends the loop, and the records gathered before it are returned. fetchRoamingForCountry
	 * passes region already encoded with Uri.encode.
	 */
	public ArrayList<RoamingData> fetchRoamingData(String countryId,
			String region, ArrayList<RoamingOperator> operators) {
		sharedPrefs = context.getApplicationContext().getSharedPreferences(
				"AppPref", Context.MODE_PRIVATE);
		// RenderTask's editor, which already holds the advert, is kept: onPostExecute clears and
		// commits it. The raw details put below are saved only by that commit.
		if (prefsEditor == null) prefsEditor = sharedPrefs.edit();
		URL url;
		ArrayList<RoamingData> roamer = new ArrayList<RoamingData>();

		try {
			// An empty operators list makes no request and returns an empty list.
			for (int i = 0; i < operators.size(); i++) {
				String o = "";
				// The detail URL is the operator list URL plus "/" and the trimmed operator code,
				// so one request is made per operator.
				String operatorUrl = UrlConstants.getOperatorsListUrl(region,
						countryId) + "/" + operators.get(i).getOperatorCode().trim();
				Log.d("CachedObject", "Operator list details url: "
						+ operatorUrl);
				url = new URL(operatorUrl);
				BufferedReader in = new BufferedReader(new InputStreamReader(
						url.openStream()));

				String inputLine;
				while ((inputLine = in.readLine()) != null)
					o += inputLine;
				in.close();

				JSONObject json = new JSONObject(o);
				JSONArray jsonArray = json.getJSONArray("countries");
				// Reads opsDetails from the first operator of the first country in the detail
				// response.
				JSONObject opsDetails = (jsonArray.getJSONObject(0))
						.getJSONArray("operators").getJSONObject(0)
						.getJSONObject("opsDetails");
				RoamingData temp = new RoamingData();
				// The name comes from the list entry, not the detail response, and is trimmed the
				// same way as the preference key written below.
				temp.setOperatorName(operators.get(i).getOperatorName().trim());
				temp.setCountryId(countryId);
				temp.setIncommingFromJawwalPrepaidPrice(opsDetails
						.getString("incommingFromJawwalPrepaidPrice"));
				temp.setIncommingFromOthersPrepaidPrice(opsDetails
						.getString("incommingFromOthersPrepaidPrice"));
				temp.setToPalestineJawwalPrepaid(opsDetails
						.getString("toPalestineJawwalPrepaid"));
				temp.setToPalestineOtherPrepaid(opsDetails
						.getString("toPalestineOtherPrepaid"));
				temp.setToIsraelPrepaid(opsDetails.getString("toIsraelPrepaid"));
				temp.setLocalPrepaid(opsDetails.getString("localPrepaid"));
				temp.setInternationalPrepaid(opsDetails
						.getString("internationalPrepaid"));
				temp.setSmsIncomingPrepaid(opsDetails
						.getString("smsIncomingPrepaid"));
				temp.setSmsOutPrepaid(opsDetails.getString("smsOutPrepaid"));
				temp.setGprsPrepaid(opsDetails.getString("gprsPrepaid"));
				temp.setGprsIncrementPrepaid(opsDetails
						.getString("gprsIncrementPrepaid"));
				// postpaid prices
				temp.setIncomingCallsJawwalPostpaid(opsDetails
						.getString("incomingCallsJawwalPostpaid"));
				temp.setIncomingCallOtherPostpaid(opsDetails
						.getString("incomingCallOtherPostpaid"));
				temp.setToPalestineJawwalPostpaid(opsDetails
						.getString("toPalestineJawwalPostpaid"));
				temp.setToPalestineOthersPostpaid(opsDetails
						.getString("toPalestineOthersPostpaid"));
				temp.setToIsraelPostpaid(opsDetails.getString("toIsraelPostpaid"));
				temp.setLocalPostpaid(opsDetails.getString("localPostpaid"));
				temp.setInternationalPostpaid(opsDetails
						.getString("internationalPostpaid"));
				temp.setSmsIncomingPostpaid(opsDetails
						.getString("smsIncomingPostpaid"));
				temp.setSmsOutPostpaid(opsDetails.getString("smsOutPostpaid"));
				temp.setGprsPostpaid(opsDetails.getString("gprsPostpaid"));
				temp.setGprsIncrementPostpaid(opsDetails
						.getString("gprsIncrementPostpaid"));
				// raw details kept under the operator name
				prefsEditor.putString(operators.get(i).getOperatorName().trim(),
						opsDetails.toString());
				Log.d("CachedObject", "Data for " + opsDetails.toString());
				roamer.add(temp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return roamer;
	}

	/**
	 * Runs the loading steps off the main thread. Its inputs are, in order, the task name, a
	 * Context, latitude and longitude, as renderCountry passes them. The work fills the loader's
	 * fields rather than returning a value, and onPostExecute reads those fields on the main
	 * thread.
	 */
	private class RenderTask extends AsyncTask<Object, Object, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Object... inputs) {
			// latitude and longitude must be non-null here, since toString is called on them;
			// these trimmed copies feed only fetchLocation, while loadWeather reads the loader's
			// fields.
			String taskName = inputs[0].toString().trim();
			Context context = (Context) inputs[1];
			String latitude = inputs[2].toString().trim();
			String longitude = inputs[3].toString().trim();
			
			// Wiping and committing first removes every key left by a previous run before anything
			// new is fetched.
			sharedPrefs = context.getApplicationContext().getSharedPreferences(
					"AppPref", Context.MODE_PRIVATE);
			prefsEditor = sharedPrefs.edit();
			prefsEditor.clear();
			prefsEditor.commit();
			// fetchAdvert runs as the argument here, before the next two lines read advertImage
			// and advertUrl, so they pick up what it just set; on failure they keep earlier
			// values, null on a new loader.
			prefsEditor.putString("AdvDetails", fetchAdvert());
			prefsEditor.putString("AdvImg", advertImage);
			prefsEditor.putString("AdvUrl", advertUrl);
			
			// The casts below need the City at index 0 and the Country at index 1 of the result.
			Object[] results = fetcher.fetchLocation(latitude, longitude,context.getApplicationContext());
			Log.d("TEST ::-------= ", "lat: " + latitude + "long: " + longitude);
			City city = (City) results[0];
			Country country = (Country) results[1];
			
			// Only this task name loads location, country and weather data; the roaming lookup
			// below runs for any name.
			if (taskName.equals("RenderCountryData")) {
				// When both lookups fail, the status "unknown" makes loadWeather fill the country
				// fields from the weather's country code.
				if(country == null && city == null){
					locationStatus = "unknown";
				} else {
					// With both names known, cityName becomes "City, Country"; with only the city
					// name missing, the status "unknown city" also sends loadWeather to the
					// weather's country.
					if ((city.getCityName() != null)
							&& (country.getCountryName() != null)) {
						cityName = city.getCityName() + ", "
								+ country.getCountryName();
						countryName = country.getCountryName();
					} else if (city.getCityName() == null) {
						cityName = "unknown city," + country.getCountryName();
						locationStatus = "unknown city";
						countryName = country.getCountryName();
					} else if (country.getCountryName() == null){
						locationStatus = "unknown country";
					} else {
						locationStatus = "unknown city,unknown country";
					}
					
					Country extra = fetcher.fetchCountryDetails(country);
					countryInfo = "";
					
					// For Palestine the fetched capital is replaced before it reaches countryInfo
					// and capital.
					if(countryName.contains("Palestine")){
						extra.setCapitalCity("Jerusalem");
					}
					// Each part of the summary is added only when its value is non-null and
					// non-empty; with a capital but an empty population, only the capital sentence
					// is written.
					if (extra.getCapitalCity() != null
							&& !extra.getCapitalCity().equals(""))
						countryInfo += "The capital of " + countryName + " is "
								+ extra.getCapitalCity();
					if (extra.getPopulation() != null
							&& !extra.getPopulation().equals(""))
						countryInfo += "Total population for the country "
								+ extra.getCountryName() + " is about "
								+ extra.getPopulation() + " people nowadays ";
					if (extra.getLanguages() != null
							&& !extra.getLanguages().equals(""))
						countryInfo += "with following languages= "
								+ extra.getLanguages() + " ";
					if (extra.getCurrencies() != null
							&& !extra.getCurrencies().equals(""))

					{
						countryInfo += "\nits currencies= " + extra.getCurrencies()
								+ " ";
					}
					if (extra.getCallingCodes() != null
							&& !extra.getCallingCodes().equals("")) {
						countryInfo += ", calling Codes: "
								+ extra.getCallingCodes();
					}
					// These fields are copied as fetched, null included, and saved under the
					// Country* keys in onPostExecute.
					capital = extra.getCapitalCity();
					population = extra.getPopulation();
					callingCode = extra.getCallingCodes();
					currency = extra.getCurrencies();
					language = extra.getLanguages();
					borders = extra.getBorders();
					region = extra.getRegion();
				}
				// Runs after the country details, so when the location was unknown its results
				// replace the fields set above; whenever weather arrives it also resets cityName
				// to the weather's city.
				loadWeather();
			}
			// For Palestine the roaming prices are looked up under the name "Israel"; any other
			// name is searched as it stands.
			if(countryName.contains("Palestine")){
				roamingData = fetchRoamingForCountry("Israel");
			} else {
				roamingData = fetchRoamingForCountry(countryName);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// On an Android editor, clear() is applied first at commit no matter when it is
			// called. Every key already stored is removed, while the puts below, and those queued
			// on this editor by doInBackground and fetchRoamingData, still land.
			prefsEditor.clear();
			// operators are wrapped in ### separators, their fields joined by @
			String dataReturn = "###";
			// roamingData is null when fetchRoamingForCountry matched no region, and then no
			// operator is written.
			for (int h = 0; roamingData != null && h < roamingData.size(); h++) {
				dataReturn += "operatorName:"
						+ roamingData.get(h).getOperatorName()
						+ "@incommingFromJawwalPrepaidPrice:"
						+ roamingData.get(h).getIncommingFromJawwalPrepaidPrice()
						+ "@incommingFromOthersPrepaidPrice:"
						+ roamingData.get(h).getIncommingFromOthersPrepaidPrice()
						+ "@toPalestineJawwalPrepaid:"
						+ roamingData.get(h).getToPalestineJawwalPrepaid()
						+ "@toPalestineOtherPrepaid:"
						+ roamingData.get(h).getToPalestineOtherPrepaid()
						+ "@toIsraelPrepaid:"
						+ roamingData.get(h).getToIsraelPrepaid()
						+ "@localPrepaid:"
						+ roamingData.get(h).getLocalPrepaid()
						+ "@internationalPrepaid:"
						+ roamingData.get(h).getInternationalPrepaid()
						+ "@smsIncomingPrepaid:"
						+ roamingData.get(h).getSmsIncomingPrepaid()
						+ "@smsOutPrepaid:"
						+ roamingData.get(h).getSmsOutPrepaid()
						+ "@gprsPrepaid:"
						+ roamingData.get(h).getGprsPrepaid()
						+ "@gprsIncrementPrepaid:"
						+ roamingData.get(h).getGprsIncrementPrepaid()
						+ "@incomingCallsJawwalPostpaid:"
						+ roamingData.get(h).getIncomingCallsJawwalPostpaid()
						+ "@incomingCallOtherPostpaid:"
						+ roamingData.get(h).getIncomingCallOtherPostpaid()
						+ "@toPalestineJawwalPostpaid:"
						+ roamingData.get(h).getToPalestineJawwalPostpaid()
						+ "@toPalestineOthersPostpaid:"
						+ roamingData.get(h).getToPalestineOthersPostpaid()
						+ "@toIsraelPostpaid:"
						+ roamingData.get(h).getToIsraelPostpaid()
						+ "@localPostpaid:"
						+ roamingData.get(h).getLocalPostpaid()
						+ "@internationalPostpaid:"
						+ roamingData.get(h).getInternationalPostpaid()
						+ "@smsIncomingPostpaid:"
						+ roamingData.get(h).getSmsIncomingPostpaid()
						+ "@smsOutPostpaid:"
						+ roamingData.get(h).getSmsOutPostpaid()
						+ "@gprsPostpaid:"
						+ roamingData.get(h).getGprsPostpaid()
						+ "@gprsIncrementPostpaid:"
						+ roamingData.get(h).getGprsIncrementPostpaid()
						+ "###";
				Log.d("CachedObject", h + " " + dataReturn);
			}

			// Strips the outer "###": one operator gives "operatorName:A@...", two give
			// "operatorName:A@...###operatorName:B@...", and none leaves "###", whose length of 3
			// yields an empty string.
			dataReturn = dataReturn.length() > 3
					? dataReturn.substring(3, dataReturn.length() - 3) : "";
			
			prefsEditor.putString("RoamingData", dataReturn);
			prefsEditor.putString("CityNameField", cityName);
			prefsEditor.putString("CountryName", countryName);
			prefsEditor.putString("CurrentTemp", currentTemp);
			prefsEditor.putString("MinTemp", minTemp);
			prefsEditor.putString("MaxTemp", maxTemp);
			// formatDayName returns "" when currentDate is null, so this key is written even
			// without weather.
			prefsEditor.putString("CurrentDate", formatDayName(currentDate));
			Log.d("DAAAAYYYYYY", formatDayName(currentDate) + "TH");
			prefsEditor.putString("CountryInfo", countryInfo);
			// The current icon is saved here, before the forecast loop below reuses weatherIcon
			// for each day.
			prefsEditor.putString("WeatherIcn", weatherIcon);
			prefsEditor.putString("Latitude", latitude);
			prefsEditor.putString("Longitude", longitude);
			prefsEditor.putString("WeatherInfo", weatherInfo);
			prefsEditor.putString("FlagURL", flagUrl);
			prefsEditor.putString("CountryCapital", capital);
			prefsEditor.putString("CountryCallingCode", callingCode);
			prefsEditor.putString("CountryCurrency", currency);
			prefsEditor.putString("CountryPopulation", population);
			prefsEditor.putString("CountryLanguage", language);
			prefsEditor.putString("CountryBorders", borders);
			prefsEditor.putString("CountryRegion", region);
			
			Gson gson = new Gson();
			// Serialized with Gson so a reader can rebuild the whole Weather object from
			// WEATHER_STRING.
			Type type = new TypeToken<Weather>() {
			}.getType();
			String weatherString = gson.toJson(weather, type);
			prefsEditor.putString("WEATHER_STRING",weatherString);
			// forecast is null when no weather was fetched on this loader.
			for (int i = 0; forecast != null && i < forecast.size(); i++) {
				Weather oneDayWeather = forecast.get(i);
				// Sunrise and sunset of 0 make a clear-sky code give the night icon on every day,
				// and a code in no group keeps the previous day's icon, since weatherIcon is
				// shared.
				updateWeatherIcon(oneDayWeather.getId(), 0, 0);
				oneDayWeather.setIcon(weatherIcon);
				
				prefsEditor.putString("WeatherIconDay_" + i,
						oneDayWeather.getIcon());
				prefsEditor.putString("WeatherDetailsDay_" + i,
						oneDayWeather.getDescription());
				// The day's temperature is saved as fetched, while min and max get the same minus
				// 3 and rounding as currentTemp: a max of 24.6 becomes "22".
				prefsEditor.putString("WeatherTempDay_" + i, oneDayWeather.getTemperature() + "");
				prefsEditor.putString("WeatherTempMinDay_" + i,
						String.format("%.0f", (oneDayWeather.getTempMin() - 3)));
				prefsEditor.putString("WeatherTempMaxDay_" + i,
						String.format("%.0f", (oneDayWeather.getTempMax() - 3)));
			}
			// This is the only commit after the wipe in doInBackground, so nothing fetched reaches
			// the preferences before it, and it writes on the main thread.
			prefsEditor.commit();

		}
	}

	/**
	 * Fetches weather for the loader's latitude and longitude fields, so renderCountry must have
	 * set them. A null result changes nothing. Otherwise it fills the weather text, temperature,
	 * icon and date, falls back to the weather's country when locationStatus marks the location
	 * unknown, and sets the flag URL, city name and forecast.
	 */
	public void loadWeather() {
		
		weather = fetcher.fetchWeather(latitude, longitude);
		if (weather != null) {
			// For example "light rain", 80 and 1012 give "LIGHT RAIN\nHumidity: 80%\nPressure:
			// 1012 hPa".
			weatherInfo = (weather.getDescription().toUpperCase(Locale.US)
					+ "\n" + "Humidity: " + weather.getHumidity() + "%\n"
					+ "Pressure: " + weather.getPressure() + " hPa");
			// Subtracts 3 and rounds to whole degrees: 18.2 becomes 15.2, shown as "15".
			currentTemp = (String.format("%.0f",
					(weather.getTemperature() - 3)));
			// Sunrise and sunset are multiplied by 1000 to match the millisecond time that
			// updateWeatherIcon compares them with.
			updateWeatherIcon(weather.getId(), weather.getSunrise() * 1000,
					weather.getSunset() * 1000);

			// English weekday abbreviations, the ones formatDayName matches, whatever the device
			// language.
			currentDate = new SimpleDateFormat("E, dd", Locale.ENGLISH)
					.format(weather.getDate() * 1000);
			// Also true for "unknown city" and "unknown country", so a known country whose city
			// was not found is still replaced by the weather's country.
			if (locationStatus.trim().contains("unknown")||locationStatus.trim().equals("")) {
				Country noLocationCountry = fetcher.fetchCountryByCode(weather
						.getCountryCode());
				Country extra = fetcher.fetchCountryDetails(noLocationCountry);
				countryInfo = "";
				// Same summary rules as in RenderTask, but with no capital sentence and with
				// Arabic text when locale is not "ENU".
				if (extra.getPopulation() != null
						&& !extra.getPopulation().equals(""))
					countryInfo += locale == "ENU" ? "Total population for "
							+ extra.getCountryName() + ": "
							+ extra.getPopulation() + " ppl\n"
							: "عدد السكان هذه الدولة يبلغ= "
									+ extra.getPopulation() + " نسمة ";
				if (extra.getLanguages() != null
						&& !extra.getLanguages().equals(""))
					countryInfo += locale == "ENU" ? "with following languages= "
							+ extra.getLanguages() + " "
							: "ويتحدث السكان هنا باللغات التالية: "
									+ extra.getLanguages() + " ";

				if (extra.getCurrencies() != null
						&& !extra.getCurrencies().equals(""))
					countryInfo += locale == "ENU" ? ("\nits currencies= "
							+ extra.getCurrencies() + " ")
							: "ويتعاملون بالعملات المتداولة التالية : "
									+ extra.getCurrencies() + " ";

				if (extra.getCallingCodes() != null
						&& !extra.getCallingCodes().equals("")) {
					countryInfo += locale == "ENU" ? (", calling Codes: "
							+ extra.getCallingCodes())
							: ("وبالنسبة للرمز الدولي للاتصال يشمل : " + extra
									.getCallingCodes());
				}
				
				// This repeats the outer test, so inside this block the location fields are always
				// replaced by the weather country's details, and cityName holds the country name
				// until it is reset below.
				if(locationStatus.trim().contains("unknown") ||
						locationStatus.trim().equals("") || locationStatus.trim().contains("null")){
					cityName = extra.getCountryName();
					countryName = extra.getCountryName();
					if(countryName != null && countryName.contains("Palestine")){
						capital = "Jerusalem";
					} else {
						capital = extra.getCapitalCity();
					}
					population = extra.getPopulation();
					callingCode = extra.getCallingCodes();
					currency = extra.getCurrencies();
					language = extra.getLanguages();
					borders = extra.getBorders();
					region = extra.getRegion();
					
				}
			

			}
			// Set whenever weather arrives, whatever the location status.
			flagUrl = UrlConstants.getFlagUrl(weather.getCountryCode()
					.trim().toLowerCase());
			// Replaces any city from fetchLocation, so CityNameField ends up with the weather's
			// city rather than "City, Country".
			cityName = weather.getCity();
			if(cityName.contains("Palestine")){
				cityName = "Ramallah";
			}
			// onPostExecute later rewrites each day's icon on these same objects.
			forecast = weather.getNextDaysWeatherList();
		}
	}

	/**
	 * Loads location, weather, country and roaming data in the background
	 * and stores the results in the shared preferences.
	 */
	public void renderCountry(String latitude,
			String longitude, Context ctx) {
		// The fields are set before the task starts because loadWeather, updateWeatherIcon and
		// fetchRoamingData read them from the loader, not from the task's inputs. The call returns
		// at once, and results reach the preferences only when onPostExecute commits.
		this.latitude = latitude;
		this.longitude = longitude;
		this.context = ctx;
		new RenderTask().execute(new Object[]{"RenderCountryData",ctx,latitude,longitude});
		 
	}

	/**
	 * Reads the advert JSON and returns its "img" and "url" joined by "###", such as
	 * "banner.png###promo", also keeping each part in advertImage and advertUrl. Any failure
	 * returns "" and leaves both fields unchanged. A missing "url" after "img" was read also
	 * returns "", since detail is assigned only once both reads succeed.
	 */
	public String fetchAdvert() {
		String o = "";
		String detail = "";
		try {
			String adsUrl = UrlConstants.getAdsUrl();
			URL url = new URL(adsUrl);
			BufferedReader in;
			in = new BufferedReader(new InputStreamReader(url.openStream()));
			String inputLine;
			while ((inputLine = in.readLine()) != null)
				o += inputLine;
			in.close();

			JSONObject json = new JSONObject(o);
			detail = json.getString("img") + "###" + json.getString("url");
			advertImage = json.getString("img");
			advertUrl = json.getString("url");
			Log.d("adv_detatils", detail);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return detail;
	}

	/**
	 * Searches the eight regions in listed order for a country whose trimmed name equals
	 * countryName, then fetches that country's operators and their prices under that region. The
	 * first region with a match returns its list, even an empty one. A failing region is skipped
	 * because the catch sits inside the loop. Returns null when no region matches, a case
	 * onPostExecute handles.
	 */
	public ArrayList<RoamingData> fetchRoamingForCountry(String countryName) {
		Log.d("RRRRRR COUNTRY ===", countryName);
		ArrayList<RoamingData> countryRoamer = null;
		// The order decides which region wins if a country appears in more than one.
		String[] regions = new String[] {"Europe and South America","Gulf Countries",
			"Israel","Jordan","On Air","Rest of Arab Countries","Rest of the World","USA and Canada" };
		for(int i=0;i<8;i++){
		try {
			URL url;
			String o = "";

			// Uri.encode turns the spaces in names such as "Rest of the World" into %20 before
			// they go into the URL.
			String regionUrl = UrlConstants.getRegionCountriesUrl(Uri.encode(regions[i].trim()));
			Log.d("CachedObject", "url = " + regionUrl);
			url = new URL(regionUrl);

			BufferedReader in = new BufferedReader(new InputStreamReader(
					url.openStream()));

			String inputLine;
			while ((inputLine = in.readLine()) != null)
				o += inputLine;
			in.close();
			
			// The substring check only decides which region to parse. A region whose text contains
			// the name but has no exact entry (such as "Dominica" in "Dominican Republic") is
			// passed over, and the later regions are tried.
			if(o.trim().contains(countryName.trim())){	
			JSONObject json = new JSONObject(o);
			JSONArray jsonArray = json.getJSONArray("countries");
			for (int j = 0; j < jsonArray.length(); j++) {

				String currentCountry = jsonArray.getJSONObject(j).getString(
						"countryName");
				// If two entries in one region match exactly, the later one's result is kept.
				if (currentCountry.trim().equals(countryName.trim())) {
					ArrayList<RoamingOperator> operators = fetchOperators(
							""
									+ jsonArray.getJSONObject(j).getInt(
											"countryId"), Uri.encode(""
									+ regions[i].trim()));
					countryRoamer = fetchRoamingData(""
							+ jsonArray.getJSONObject(j).getInt("countryId"),
							Uri.encode("" + regions[i].trim()), operators);
				}
			}
			if (countryRoamer != null) return countryRoamer;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
		return countryRoamer;
	}

}
