/*
 * Mutable record of one location with eight int fields and seventeen string fields. Method names
 * do not follow the fields they touch. Many fields can be written through two differently named
 * setters and read through a getter named after something else; for example, setMinTemp and setId
 * both write id, and getMinTemp returns it. Callers have to pair methods by the field behind them,
 * and the comments below map each group.
 */
package com.zalvozo.nsdmaweather.model;

/** A location record of the city search and of the location table: ids, coordinates and names per language. */
public class DailyForecast {
    private int id;
    private int taId;
    private int districtId;
    private int stateId;
    private int countryId;
    private int international;
    private int village;
    private int primary;
    private String mongoId;
    private String url;
    private String latitude;
    private String longitude;
    private String metarCode;
    private String name;
    private String english;
    private String hindi;
    private String marathi;
    private String tamil;
    private String oriya;
    private String punjabi;
    private String bengali;
    private String telugu;
    private String gujarati;
    private String malayalam;
    private String kannada;

    /**
     * setTitle stores the mongoId string.
     */
    public void setTitle(String mongoId) {
        this.mongoId = mongoId;
    }

    public void setMinTemp(int id) {
        this.id = id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMinTemp() {
        return id;
    }

    /**
     * setMaxTemp and setTaId both write taId, which getMaxTemp returns; whichever setter runs last
     * wins.
     */
    public void setMaxTemp(int taId) {
        this.taId = taId;
    }

    public void setTaId(int taId) {
        this.taId = taId;
    }

    public int getMaxTemp() {
        return taId;
    }

    /**
     * These six setters store, in order, districtId, stateId, countryId, international, village
     * and primary. All are plain ints that stay 0 until set.
     */
    public void setRainChance(int districtId) {
        this.districtId = districtId;
    }

    public void setWindKph(int stateId) {
        this.stateId = stateId;
    }

    public void setGustKph(int countryId) {
        this.countryId = countryId;
    }

    public void setUvMax(int international) {
        this.international = international;
    }

    public void setSunHours(int village) {
        this.village = village;
    }

    public void setMoonPhase(int primary) {
        this.primary = primary;
    }

    /**
     * setSunrise stores url. setSunset and getSunset hold latitude, and setMoonrise and
     * getMoonrise hold longitude. The coordinates are kept as strings, so callers parse them.
     */
    public void setSunrise(String url) {
        this.url = url;
    }

    public void setSunset(String latitude) {
        this.latitude = latitude;
    }

    public String getSunset() {
        return latitude;
    }

    public void setMoonrise(String longitude) {
        this.longitude = longitude;
    }

    public String getMoonrise() {
        return longitude;
    }

    /**
     * setMoonset and setDayLabel both write metarCode.
     */
    public void setMoonset(String metarCode) {
        this.metarCode = metarCode;
    }

    public void setDayLabel(String metarCode) {
        this.metarCode = metarCode;
    }

    /**
     * From here on, each language name has two setters and one getter on the same field. english
     * is set by setIconCode or setEnglishName and read by getIconCode. hindi uses setSummary or
     * setHindiName with getSummary. marathi uses setNightSummary or setMarathiName with
     * getNightSummary. tamil uses setAlert or setTamilName with getAlert.
     */
    public void setIconCode(String english) {
        this.english = english;
    }

    public void setEnglishName(String english) {
        this.english = english;
    }

    public String getIconCode() {
        return english;
    }

    public void setSummary(String hindi) {
        this.hindi = hindi;
    }

    public void setHindiName(String hindi) {
        this.hindi = hindi;
    }

    public String getSummary() {
        return hindi;
    }

    public void setNightSummary(String marathi) {
        this.marathi = marathi;
    }

    public void setMarathiName(String marathi) {
        this.marathi = marathi;
    }

    public String getNightSummary() {
        return marathi;
    }

    public void setAlert(String tamil) {
        this.tamil = tamil;
    }

    public void setTamilName(String tamil) {
        this.tamil = tamil;
    }

    public String getAlert() {
        return tamil;
    }

    /**
     * oriya is written only by setSource.
     */
    public void setSource(String oriya) {
        this.oriya = oriya;
    }

    /**
     * punjabi uses setDateText or setPunjabiName with getDateText. bengali uses setTimeText or
     * setBengaliName with getTimeText. telugu uses setNote or setTeluguName with getNote.
     */
    public void setDateText(String punjabi) {
        this.punjabi = punjabi;
    }

    public void setPunjabiName(String punjabi) {
        this.punjabi = punjabi;
    }

    public String getDateText() {
        return punjabi;
    }

    public void setTimeText(String bengali) {
        this.bengali = bengali;
    }

    public void setBengaliName(String bengali) {
        this.bengali = bengali;
    }

    public String getTimeText() {
        return bengali;
    }

    public void setNote(String telugu) {
        this.telugu = telugu;
    }

    public void setTeluguName(String telugu) {
        this.telugu = telugu;
    }

    public String getNote() {
        return telugu;
    }

    /**
     * gujarati uses setRegion or setGujaratiName with getRegion. malayalam uses setCountry or
     * setMalayalamName with getCountry. kannada uses setZone or setKannadaName with getZone.
     */
    public void setRegion(String gujarati) {
        this.gujarati = gujarati;
    }

    public void setGujaratiName(String gujarati) {
        this.gujarati = gujarati;
    }

    public String getRegion() {
        return gujarati;
    }

    public void setCountry(String malayalam) {
        this.malayalam = malayalam;
    }

    public void setMalayalamName(String malayalam) {
        this.malayalam = malayalam;
    }

    public String getCountry() {
        return malayalam;
    }

    public void setZone(String kannada) {
        this.kannada = kannada;
    }

    public void setKannadaName(String kannada) {
        this.kannada = kannada;
    }

    public String getZone() {
        return kannada;
    }

    /**
     * The name field is written by setWind or setName and read by getWind.
     */
    public void setWind(String name) {
        this.name = name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWind() {
        return name;
    }
}
