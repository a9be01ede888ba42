/*
 * Carries the data of one video entry: its numeric ID, title and description, a YouTube ID, where
 * playback starts, the country, app, language and category it belongs to, its position indexes and
 * whether it is done. Only the default constructor exists, so every field is filled through
 * setters. The class also gets whatever UpdatedClass adds and is Serializable for Java object
 * streams.
 */
package se.callevan.takorkort.backend.models.video;

import java.io.Serializable;

import se.callevan.takorkort.backend.models.UpdatedClass;

public class Video extends UpdatedClass implements Serializable {

    /**
     * ID and InitialPlaybackTime are boxed Longs, so they stay null until set, unlike the int
     * indexes below.
     */
    private Long ID;
    private Long InitialPlaybackTime;
    private String Title;
    private String Description;
    private String YoutubeID;
    private String CountryID;
    private String AppID;
    private String Language;
    private String Category;
    /**
     * Done has three states; getDone returns null when it was never set, so unboxing its result
     * directly can throw.
     */
    private Boolean Done;
    /**
     * Index, CategoryIndex and SectionIndex are primitive ints and read as 0 when never set, which
     * looks the same as a real first position.
     */
    private int Index;
    private int CategoryIndex;
    private int SectionIndex;

    public String getAppID() {
        return AppID;
    }

    public String getCategory() {
        return Category;
    }

    public int getCategoryIndex() {
        return CategoryIndex;
    }

    public String getCountryID() {
        return CountryID;
    }

    public String getDescription() {
        return Description;
    }

    public Boolean getDone() {
        return Done;
    }

    public Long getID() {
        return ID;
    }

    public int getIndex() {
        return Index;
    }

    public Long getInitialPlaybackTime() {
        return InitialPlaybackTime;
    }

    public String getLanguage() {
        return Language;
    }

    public int getSectionIndex() {
        return SectionIndex;
    }

    public String getTitle() {
        return Title;
    }

    public String getYoutubeID() {
        return YoutubeID;
    }

    public void setAppID(String appID) {
        AppID = appID;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public void setCategoryIndex(int categoryIndex) {
        CategoryIndex = categoryIndex;
    }

    public void setCountryID(String countryID) {
        CountryID = countryID;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setDone(Boolean done) {
        Done = done;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public void setIndex(int index) {
        Index = index;
    }

    public void setInitialPlaybackTime(Long initialPlaybackTime) {
        InitialPlaybackTime = initialPlaybackTime;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public void setSectionIndex(int sectionIndex) {
        SectionIndex = sectionIndex;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setYoutubeID(String youtubeID) {
        YoutubeID = youtubeID;
    }
}
