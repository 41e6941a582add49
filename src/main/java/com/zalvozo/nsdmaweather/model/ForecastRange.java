/*
 * Mutable holder of six strings, each written by its own setter without validation. name, type,
 * end and total have getters, and any field never set stays null.
 */
package com.zalvozo.nsdmaweather.model;

/** A news article with its full text. */
public class ForecastRange {
    private String name;
    private String type;
    private String start;
    private String end;
    private String note;
    private String total;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * total is kept as text like every other field, so any arithmetic on it happens in callers.
     */
    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
