package com.zalvozo.nsdmaweather.model;

/** A saved (favourite) location: its id, its name and whether it is the current location. */
public class AlertInfo {
    private int id;
    private String name;
    private boolean current;

    public void setId(int id) {
        this.id = id;
    }

    public void setPriority(int priority) {
        this.id = priority;
    }

    public int getPriority() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.name = title;
    }

    public String getTitle() {
        return name;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public void setEnabled(boolean enabled) {
        this.current = enabled;
    }

    public boolean isEnabled() {
        return current;
    }
}
