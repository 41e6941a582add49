package com.zalvozo.nsdmaweather.model;

/** One gallery of the gallery list: its image, title and slug. */
public class NamedValue {
    private String value;
    private String name;
    private String unit;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
