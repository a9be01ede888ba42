/*
 * Holds one onboarding screen as a title, a body and a Source, set together by the constructor and
 * changeable afterwards through setters; OnBoarding keeps an ordered list of these.
 */
package se.callevan.takorkort.backend.models.onboarding;

import java.io.Serializable;

import se.callevan.takorkort.backend.models.source.Source;

public class OnBoardingView implements Serializable {

    private String Title;
    private String Body;
    private Source Source;

    /**
     * No argument is checked, so a title, body or source may each be null and is returned as given
     * by the matching getter.
     */
    public OnBoardingView(String title, String body, se.callevan.takorkort.backend.models.source.Source source) {
        Title = title;
        Body = body;
        Source = source;
    }

    public String getBody() {
        return Body;
    }

    public se.callevan.takorkort.backend.models.source.Source getSource() {
        return Source;
    }

    public String getTitle() {
        return Title;
    }

    public void setBody(String body) {
        Body = body;
    }

    public void setSource(se.callevan.takorkort.backend.models.source.Source source) {
        Source = source;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
