/*
 * Holds the facts about one country as plain text: twelve private String fields, each with a
 * getter that returns it as stored and a setter that replaces it. Nothing is parsed, checked or
 * derived here. A field stays null until its setter runs, and any value passed in is kept exactly
 * as given.
 */
package ps.expert.tripplannerproject.beans;

public class Country {
    /**
     * Borders, calling codes, currencies, languages and time zones each fit in a single String.
     * Any list form they have is whatever the caller wrote, and this class never splits it into
     * parts.
     */
    private String borders;
    private String callingCodes;
    private String capitalCity;
    private String countryName;
    private String countryNameNative;
    private String currencies;
    private String demonym;
    private String languages;
    /**
     * Population is text too, so sorting or comparing countries by size needs the caller to parse
     * it first.
     */
    private String population;
    private String region;
    private String subRegion;
    private String timezones;

    public String getBorders() {
        return borders;
    }

    public String getCallingCodes() {
        return callingCodes;
    }

    public String getCapitalCity() {
        return capitalCity;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryNameNative() {
        return countryNameNative;
    }

    public String getCurrencies() {
        return currencies;
    }

    public String getDemonym() {
        return demonym;
    }

    public String getLanguages() {
        return languages;
    }

    public String getPopulation() {
        return population;
    }

    public String getRegion() {
        return region;
    }

    public String getSubRegion() {
        return subRegion;
    }

    public String getTimezones() {
        return timezones;
    }

    public void setBorders(String borders) {
        this.borders = borders;
    }

    public void setCallingCodes(String callingCodes) {
        this.callingCodes = callingCodes;
    }

    public void setCapitalCity(String capitalCity) {
        this.capitalCity = capitalCity;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCountryNameNative(String countryNameNative) {
        this.countryNameNative = countryNameNative;
    }

    public void setCurrencies(String currencies) {
        this.currencies = currencies;
    }

    public void setDemonym(String demonym) {
        this.demonym = demonym;
    }

    public void setLanguages(String languages) {
        this.languages = languages;
    }

    public void setPopulation(String population) {
        this.population = population;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSubRegion(String subRegion) {
        this.subRegion = subRegion;
    }

    public void setTimezones(String timezones) {
        this.timezones = timezones;
    }
}
