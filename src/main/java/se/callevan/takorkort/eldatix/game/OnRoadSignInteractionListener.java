/*
 * Callback for a picked answer, carrying the chosen sign, the next round's signs, the timer value
 * and the correct sign.
 */
package se.callevan.takorkort.eldatix.game;

import java.util.ArrayList;

public interface OnRoadSignInteractionListener {

    void onRoadSignInteraction(RoadSignGameObject answered, ArrayList<RoadSignGameObject> nextObjects,
                               int elapsed, RoadSignGameObject correctAnswer);
}
