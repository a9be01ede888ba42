/*
 * Wraps a list of ProgressReq entries: the single-request constructor builds a new one-element
 * ArrayList, the list constructor and setter keep the caller's list as given, and the no-argument
 * constructor leaves it null.
 */
package se.callevan.takorkort.backend.models.progress;

import java.util.ArrayList;
import java.util.List;

public class AppProgress {

    private List<ProgressReq> Progresses;

    public AppProgress(List<ProgressReq> progresses) {
        Progresses = progresses;
    }

    public List<ProgressReq> getProgresses() {
        return Progresses;
    }

    public void setProgresses(List<ProgressReq> progresses) {
        Progresses = progresses;
    }

    public AppProgress() {
    }

    public AppProgress(ProgressReq req) {
        this.Progresses = new ArrayList<>();
        this.Progresses.add(req);
    }
}
