/*
 * Holds one language's set of onboarding screens: an ID, a language string, an update timestamp
 * and an ordered list of OnBoardingView entries, each read and written through a plain getter and
 * setter pair, with Serializable allowing Java serialization of the whole set.
 */
package se.callevan.takorkort.backend.models.onboarding;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class OnBoarding implements Serializable {

    private Date UpdatedAt;
    private List<OnBoardingView> Elements;
    private Long ID;
    private String Language;

    public List<OnBoardingView> getElements() {
        return Elements;
    }

    public Long getID() {
        return ID;
    }

    public String getLanguage() {
        return Language;
    }

    public Date getUpdatedAt() {
        return UpdatedAt;
    }

    /**
     * The given list is stored as is, so later changes to it show through getElements.
     */
    public void setElements(List<OnBoardingView> elements) {
        Elements = elements;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public void setUpdatedAt(Date updatedAt) {
        UpdatedAt = updatedAt;
    }
}
