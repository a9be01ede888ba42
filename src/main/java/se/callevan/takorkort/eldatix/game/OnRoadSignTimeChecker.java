/*
 * Asks the host for the current timer value, which the game adapters score against.
 */
package se.callevan.takorkort.eldatix.game;

public interface OnRoadSignTimeChecker {

    int onRoadSignTimeChecker();
}
