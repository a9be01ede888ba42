/*
 * Orders game rounds by creation time, earliest first, by calling compareTo on the first round's
 * createdAt, which must therefore be non-null.
 */
package app.highscore.sort;

import java.util.Comparator;

import se.callevan.takorkort.backend.models.highscore.GameRound;

public final class GameRoundCreatedComparator implements Comparator<GameRound> {
    public static final GameRoundCreatedComparator instance = new GameRoundCreatedComparator();

    @Override
    public final int compare(final GameRound gameRound1, final GameRound gameRound2) {
        return gameRound1.getCreatedAt().compareTo(gameRound2.getCreatedAt());
    }
}
