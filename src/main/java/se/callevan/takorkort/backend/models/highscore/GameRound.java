/*
 * Records one finished round: its points, its row count and its creation time, in the form
 * HighScore.addResult takes in.
 */
package se.callevan.takorkort.backend.models.highscore;

import java.io.Serializable;
import java.util.Date;

import se.callevan.takorkort.backend.utils.GsonUTCDateAdapter;

public class GameRound implements Serializable {
    private Date CreatedAt;
    private int Points;
    private int Rows;

    public GameRound(int points, int rows, Date createdAt) {
        this.Points = points;
        this.Rows = rows;
        this.CreatedAt = createdAt;
    }

    public Date getCreatedAt() {
        return CreatedAt;
    }

    public int getPoints() {
        return Points;
    }

    public int getRows() {
        return Rows;
    }

    public void setCreatedAt(Date createdAt) {
        CreatedAt = createdAt;
    }

    public void setPoints(int points) {
        Points = points;
    }

    public void setRows(int rows) {
        Rows = rows;
    }

    /**
     * Renders the round as JSON, with CreatedAt formatted through the registered
     * GsonUTCDateAdapter; a new Gson instance is built on every call.
     */
    @Override
    public String toString(){
        com.google.gson.GsonBuilder b = new com.google.gson.GsonBuilder();
        b.registerTypeAdapter(Date.class, new GsonUTCDateAdapter());
        return b.create().toJson(this);
    }
}
