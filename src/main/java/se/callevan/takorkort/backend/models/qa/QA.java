/*
 * Holds one question-and-answer entry together with its app, country and language identifiers, its
 * position given by an index and a section index, and whatever UpdatedClass adds. Every field has
 * a plain getter and setter, and no value is checked or converted.
 */
package se.callevan.takorkort.backend.models.qa;

import java.io.Serializable;

import se.callevan.takorkort.backend.models.UpdatedClass;

public class QA extends UpdatedClass implements Serializable {
    /**
     * Static and final, so the table name is the same for every instance and cannot be changed at
     * run time.
     */
    public static final String TABLE_NAME = "QAs";

    private String Answer;
    private String AppID;
    private String CountryID;
    /**
     * The numeric fields are boxed Long values, so ID, Index and SectionIndex are null until set
     * and unboxing them before then throws a NullPointerException.
     */
    private Long ID;
    private Long Index;
    private String Language;
    private String Question;
    private Long SectionIndex;

    public String getAnswer() {
        return Answer;
    }

    public String getAppID() {
        return AppID;
    }

    public String getCountryID() {
        return CountryID;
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

    public String getQuestion() {
        return Question;
    }

    public Long getSectionIndex() {
        return SectionIndex;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }

    public void setAppID(String appID) {
        AppID = appID;
    }

    public void setCountryID(String countryID) {
        CountryID = countryID;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public void setIndex(Long index) {
        Index = index;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    public void setSectionIndex(Long sectionIndex) {
        SectionIndex = sectionIndex;
    }
}
