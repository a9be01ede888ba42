/*
 * Feeds a list of game rounds into a Spark line graph: the constructor copies each round's points
 * into a float array, and the count, item and Y-value lookups all read that array by index.
 */
package se.callevan.takorkort.eldatix.game;

import com.robinhood.spark.SparkAdapter;

import java.util.List;

import se.callevan.takorkort.backend.models.highscore.GameRound;

public class GraphAdapter extends SparkAdapter
{
    private final float yData[];

    public GraphAdapter(List<GameRound> rounds)
    {
        this.yData = new float[rounds.size()];
        for (int index = 0; index < rounds.size(); ++index)
            this.yData[index] = rounds.get(index).getPoints();
    }

    @Override
    public int getCount()
    {
        return this.yData.length;
    }

    @Override
    public Object getItem(int index) {
        return this.yData[index];
    }

    @Override
    public float getY(int index)
    {
        return this.yData[index];
    }

    /**
     * Notify the graph that the adapter's data has changed.
     */
    public void render()
    {
        // The array is fixed at construction, so this only redraws the same points.
        notifyDataSetChanged();
    }

}
