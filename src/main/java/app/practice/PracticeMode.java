/*
 * Kinds of practice session; in BEST_IN_ROWS, a wrong answer ends the run.
 */
package app.practice;

public enum PracticeMode {
    DEFAULT,
    WRONG_ANSWERED,
    RANDOM,
    FAVOURITE,
    BEST_IN_ROWS
}
