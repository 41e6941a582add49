/*
 * Stores five strings of a video entry and exposes some of them under other names: getVideoUrl
 * returns code, while getThumbnailUrl and getThumbnail both return smallImage.
 */
package com.zalvozo.nsdmaweather.model;

/** One video of the video feed; its code is what the player plays. */
public class VideoItem {
    private String code;
    private String title;
    private String articleDate;
    private String content;
    private String smallImage;

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The code string is returned unchanged; no URL is assembled from it here.
     */
    public String getVideoUrl() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * articleDate and content are kept exactly as given.
     */
    public void setArticleDate(String articleDate) {
        this.articleDate = articleDate;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSmallImage(String smallImage) {
        this.smallImage = smallImage;
    }

    public String getThumbnailUrl() {
        return smallImage;
    }

    public String getThumbnail() {
        return smallImage;
    }
}
