/*
 * Holds a label, a value with its unit, and min and max strings, each with a plain getter and
 * setter.
 */
package com.zalvozo.nsdmaweather.model;

/** One news article of a list: title, slug, link and its small and large image. */
public class RangeValue {
    private String label;
    private String value;
    private String unit;
    /**
     * min and max are stored as text and never compared here. Nothing ensures min ≤ value ≤ max or
     * that any of them is numeric.
     */
    private String min;
    private String max;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }
}
