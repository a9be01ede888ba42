/*
 * Lists the content kinds, each carrying a text such as "WordLists" for WORDLISTS that toString
 * returns.
 */
package se.callevan.takorkort.backend.models;

/**
 * Represents the kinds of content in the backend
 */

public enum Kind {

	LEVELS("Levels"),
	DRIVING_SCHOOLS("DrivingSchools"),
	THEORIES("Theories"),
	QUESTIONS("Questions"),
	WORDLISTS("WordLists"),
	LESSONS("Lessons"),
	ELDATIX("EldaTix"),
	CHECKLISTS("CheckLists"),
	EXAMS("Exams"),
	QAS("QAs"),
	VIDEOS("Videos"),
	ON_BOARDINGS("OnBoardings"),
	ROAD_SIGN_GAMES("RoadSignGames");

	private final String text;

	Kind(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
}
