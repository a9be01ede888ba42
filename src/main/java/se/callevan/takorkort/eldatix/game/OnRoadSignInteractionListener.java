package se.callevan.takorkort.eldatix.game;

import java.util.ArrayList;

public interface OnRoadSignInteractionListener {

    void onRoadSignInteraction(RoadSignGameObject radioButton, ArrayList<RoadSignGameObject> questionListAnswered,
                               int points, RoadSignGameObject correctAnswer);
}
