package com.zalvozo.nsdmaweather.model;

/** A saved (favourite) location: its id, its name and whether it is the current location. */
public class AlertInfo {
    private int id;
    private String name;
    private boolean current;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public boolean isCurrent() {
        return current;
    }
}
