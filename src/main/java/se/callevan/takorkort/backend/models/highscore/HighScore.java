/*
 * Keeps a player's running totals: best points, best row count, rounds played, the rounds recorded
 * so far and the time of the last change. Callers pass each finished GameRound to addResult. It
 * raises the bests when they are beaten, counts the round, stores it in sorted order and stamps
 * UpdatedAt. Both constructors also stamp UpdatedAt with the current time.
 */
package se.callevan.takorkort.backend.models.highscore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.highscore.sort.GameRoundCreatedComparator;
import se.callevan.takorkort.backend.utils.GsonUTCDateAdapter;

public class HighScore implements Serializable {
    private int BestPoints ;
    private int BestTotalRows ;
    private int TotalRounds ;
    private List<GameRound> LastRounds ;
    private Date UpdatedAt ;

    /**
     * Stores the given list reference itself, and addResult later appends to and sorts that same
     * list, so the list passed in must accept additions.
     */
    public HighScore(int bestPoints, int bestTotalRows, int totalRounds, List<GameRound> lastRounds) {
        this.BestPoints = bestPoints;
        this.BestTotalRows = bestTotalRows;
        this.TotalRounds = totalRounds;
        this.LastRounds = lastRounds;
        this.UpdatedAt = new Date();
    }

    public HighScore(int bestPoints, int bestTotalRows, int totalRounds) {
        this.BestPoints = bestPoints;
        this.BestTotalRows = bestTotalRows;
        this.TotalRounds = totalRounds;
        this.LastRounds = new ArrayList<GameRound>();
        this.UpdatedAt = new Date();
    }

    public void addResult(GameRound gameRound){

        // The comparison is strictly greater, so a tie such as 120 against a best of 120 leaves
        // the best unchanged.
        if(gameRound.getPoints() > getBestPoints()){
            setBestPoints(gameRound.getPoints());
        }

        if(gameRound.getRows() > getBestTotalRows()){
            setBestTotalRows(gameRound.getRows());
        }

        // Every round is counted even when it sets no record. The list is re-sorted with the
        // shared comparator instance after each append, so its order does not depend on the order
        // in which rounds arrive.
        this.TotalRounds  ++;
        this.LastRounds.add(gameRound);
        Collections.sort(LastRounds,GameRoundCreatedComparator.instance);

        setUpdatedAt(new Date());
    }

    public int getBestPoints() {
        return BestPoints;
    }

    public int getBestTotalRows() {
        return BestTotalRows;
    }

    public List<GameRound> getLastRounds() {
        return LastRounds;
    }

    public int getTotalRounds() {
        return TotalRounds;
    }

    public Date getUpdatedAt() {
        return UpdatedAt;
    }

    public void setBestPoints(int bestPoints) {
        BestPoints = bestPoints;
    }

    public void setBestTotalRows(int bestTotalRows) {
        BestTotalRows = bestTotalRows;
    }

    public void setLastRounds(List<GameRound> lastRounds) {
        LastRounds = lastRounds;
    }

    public void setTotalRounds(int totalRounds) {
        TotalRounds = totalRounds;
    }

    public void setUpdatedAt(Date updatedAt) {
        UpdatedAt = updatedAt;
    }

    @Override
    public String toString(){
        com.google.gson.GsonBuilder b = new com.google.gson.GsonBuilder();
        b.registerTypeAdapter(Date.class, new GsonUTCDateAdapter());
        return b.create().toJson(this);
    }
}
