/*
 * Models one checklist entry, which can come from the server as JSON or be rebuilt from a local
 * database row. The Cursor constructor reads each column by the name constants declared here and
 * turns the integer Done and Synced columns into booleans. It also fills the update time and the
 * deleted flag inherited from UpdatedClass.
 */
package se.callevan.takorkort.backend.models.checklist;

import android.database.Cursor;

import java.io.Serializable;
import java.util.Date;

import se.callevan.takorkort.backend.models.UpdatedClass;

/**
 * Represents a check list item
 */

public class CheckList extends UpdatedClass implements Serializable {
    /**
     * Column names shared with the Cursor constructor; ID and Synced are read by literal names
     * instead.
     */
    public static final String SECTION = "Section";
    public static final String SECTION_INDEX = "SectionIndex";
    public static final String LANGUAGE = "Language";
    public static final String TITLE = "Title";
    public static final String BODY = "Body";
    public static final String INDEX = "Idx";
    public static final String DONE = "Done";

    private Long ID;
    /**
     * AppID and CountryID are not read in the Cursor constructor, so they stay null for entries
     * built from the database.
     */
    private String AppID;
    private String CountryID;
    private String Body;
    private String Section;
    private String Language;
    private String Title;
    private Long Index;
    private Long SectionIndex;
    /**
     * Done and Synced are Boolean objects and stay null until set. The Cursor constructor always
     * assigns both.
     */
    private Boolean Done;
    private Boolean Synced;

    public String getAppID() {
        return AppID;
    }

    public String getBody() {
        return Body;
    }

    public String getCountryID() {
        return CountryID;
    }

    public Boolean getDone() {
        return Done;
    }

    public Long getID() {
        return ID;
    }

    public Long getIndex() {
        return Index;
    }

    public String getLanguage() {
        return Language;
    }

    public String getSection() {
        return Section;
    }

    public Long getSectionIndex() {
        return SectionIndex;
    }

    public Boolean getSynced() {
        return Synced;
    }

    public String getTitle() {
        return Title;
    }

    public void setAppID(String AppID) {
        this.AppID = AppID;
    }

    public void setBody(String Body) {
        this.Body = Body;
    }

    public void setCountryID(String CountryID) {
        this.CountryID = CountryID;
    }

    public void setDone(Boolean Done) {
        this.Done = Done;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public void setIndex(Long Index) {
        this.Index = Index;
    }

    public void setLanguage(String Language) {
        this.Language = Language;
    }

    public void setSection(String Section) {
        this.Section = Section;
    }

    public void setSectionIndex(Long SectionIndex) {
        this.SectionIndex = SectionIndex;
    }

    public void setSynced(Boolean Synced) {
        this.Synced = Synced;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    /**
     * Expects the cursor to be positioned on a row that has every column read below; only Deleted
     * may be absent.
     */
    public CheckList(Cursor cursor) {
        ID = cursor.getLong(cursor.getColumnIndex("ID"));
        Body = cursor.getString(cursor.getColumnIndex(BODY));
        Section = cursor.getString(cursor.getColumnIndex(SECTION));
        Language = cursor.getString(cursor.getColumnIndex(LANGUAGE));
        Title = cursor.getString(cursor.getColumnIndex(TITLE));
        Index = cursor.getLong(cursor.getColumnIndex(INDEX));
        SectionIndex = cursor.getLong(cursor.getColumnIndex(SECTION_INDEX));
        // Any value above zero counts as true, so 1 gives true and 0 gives false.
        Done = cursor.getInt(cursor.getColumnIndex(DONE)) > 0;
        Synced = cursor.getInt(cursor.getColumnIndex("Synced")) > 0;
        // The stored long is taken as milliseconds since the epoch, as new Date(long) requires.
        this.setUpdatedAt(new Date(cursor.getLong(cursor.getColumnIndex(UPDATED))));
        // Deleted may be missing from the query, so its index is checked first. When it is absent,
        // deleted stays null and getDeleted reports false.
        int deleted = cursor.getColumnIndex(DELETED);
        if (deleted > -1)
            this.setDeleted(cursor.getInt(deleted) > 0);
    }

}
