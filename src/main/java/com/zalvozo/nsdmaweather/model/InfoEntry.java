/*
 * Four-string holder whose setters store values as given. label and content can be read back
 * through getters, and unset fields stay null.
 */
package com.zalvozo.nsdmaweather.model;

/** One image of a gallery: its URL, title, text and courtesy line. */
public class InfoEntry {
    private String label;
    private String code;
    private String content;
    private String source;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * code is stored independently of label and content.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
