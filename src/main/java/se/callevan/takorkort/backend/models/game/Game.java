/*
 * Models one game: its players, per-round preferences and results, whose turn it is, status, round
 * count and timestamps. Player lookups walk the Players list by user ID, and isMyTurn compares the
 * found index with PlayerTurnIndex. The object moves between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order with the
 * same null markers. The nested Player, RoundPreference and Result lists go through their own
 * Parcelable code.
 */
package se.callevan.takorkort.backend.models.game;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Game implements Serializable, Parcelable {

    private Long ID;
    private String AppID;
    private String CountryID;
    private String FirebaseURL;
    private List<Player> Players;
    private List<RoundPreference> RoundPreferences;
    private int PlayerTurnIndex;
    private Boolean Deleted;
    private List<Result> Results;
    private int Rounds;
    private int GameStatus;
    private Date LastActivityAt;
    private Date EndAt;
    private Date CreatedAt;
    private Date UpdatedAt;

    /**
     * Only Results is set, so the player lookups below need setPlayers first, since they iterate
     * Players.
     */
    public Game(List<Result> results) {
        Results = results;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A change on one side must be
     * mirrored on the other, or every later field is misread.
     */
    public Game(Parcel in) {
        if (in.readByte() == 0) {
            ID = null;
        } else {
            ID = in.readLong();
        }
        AppID = in.readString();
        CountryID = in.readString();
        FirebaseURL = in.readString();
        // A 0x01 flag means a list follows; otherwise the list is restored as null rather than
        // empty, which keeps the two cases apart.
        if (in.readByte() == 0x01) {
            Players = new ArrayList<>();
            in.readList(Players, Player.class.getClassLoader());
        } else {
            Players = null;
        }
        if (in.readByte() == 0x01) {
            RoundPreferences = new ArrayList<>();
            in.readList(RoundPreferences, RoundPreference.class.getClassLoader());
        } else {
            RoundPreferences = null;
        }
        PlayerTurnIndex = in.readInt();
        byte tmpDeleted = in.readByte();
        // Three-state byte: 2 restores null, 0 restores false and any other value restores true,
        // matching the 2/1/0 that writeToParcel writes.
        Deleted = tmpDeleted == 2 ? null : tmpDeleted != 0;
        if (in.readByte() == 0x01) {
            Results = new ArrayList<>();
            in.readList(Results, Result.class.getClassLoader());
        } else {
            Results = null;
        }
        Rounds = in.readInt();
        GameStatus = in.readInt();
        long tmpLastActivityAt = in.readLong();
        // -1 marks an absent date; any other value is milliseconds since the epoch, as taken from
        // Date.getTime.
        LastActivityAt = tmpLastActivityAt != -1 ? new Date(tmpLastActivityAt) : null;
        long tmpEndAt = in.readLong();
        EndAt = tmpEndAt != -1 ? new Date(tmpEndAt) : null;
        long tmpCreatedAt = in.readLong();
        CreatedAt = tmpCreatedAt != -1 ? new Date(tmpCreatedAt) : null;
        long tmpUpdatedAt = in.readLong();
        UpdatedAt = tmpUpdatedAt != -1 ? new Date(tmpUpdatedAt) : null;
    }

    public String getAppID() {
        return AppID;
    }

    public String getCountryID() {
        return CountryID;
    }

    public Date getCreatedAt() {
        return CreatedAt;
    }

    public Boolean getDeleted() {
        return Deleted;
    }

    public Date getEndAt() {
        return EndAt;
    }

    public String getFirebaseURL() {
        return FirebaseURL;
    }

    public int getGameStatus() {
        return GameStatus;
    }

    public Long getID() {
        return ID;
    }

    public Date getLastActivityAt() {
        return LastActivityAt;
    }

    /**
     * Returns the first player whose UserID equals myUserId, or null when none matches. Players
     * and each UserID must be non-null.
     */
    public Player getMyPlayer(String myUserId) {
        for (Player player : getPlayers())
            if (player.getUserID().equals(myUserId))
                return player;
        return null;
    }

    /**
     * Same search as getMyPlayer, but it returns the list position, boxed so that null can mean
     * not found. For example, players ["a","b"] with myUserId "b" give 1.
     */
    public Integer getMyPlayerIndex(String myUserId) {
        for (int i = 0; i < getPlayers().size(); i++) {
            Player player = getPlayers().get(i);
            if (player.getUserID().equals(myUserId))
                return i;
        }
        return null;
    }

    /**
     * Picks the first player with a non-empty UserID that differs from myUserId. Empty IDs, the
     * value Player's no-argument constructor sets, are never returned. For example, ["me","","x"]
     * gives "x", and ["me",""] gives null.
     */
    public Player getOpponentPlayer(String myUserId) {
        for (Player player : getPlayers())
            if (!player.getUserID().isEmpty() && !player.getUserID().equals(myUserId))
                return player;
        return null;
    }

    public int getPlayerTurnIndex() {
        return PlayerTurnIndex;
    }

    public List<Player> getPlayers() {
        return Players;
    }

    public List<Result> getResults() {
        return Results;
    }

    public List<RoundPreference> getRoundPreferences() {
        return RoundPreferences;
    }

    public int getRounds() {
        return Rounds;
    }

    public Date getUpdatedAt() {
        return UpdatedAt;
    }

    /**
     * Returns null when myUserId is not among the players; otherwise returns whether its index
     * equals PlayerTurnIndex. For example, index 1 with PlayerTurnIndex 0 gives false.
     */
    public Boolean isMyTurn(String myUserId) {
        Integer playerIndex = getMyPlayerIndex(myUserId);
        if (playerIndex == null) {
            return null;
        }
        return playerIndex == getPlayerTurnIndex();
    }

    public void setAppID(String appID) {
        AppID = appID;
    }

    public void setCountryID(String countryID) {
        CountryID = countryID;
    }

    public void setCreatedAt(Date createdAt) {
        CreatedAt = createdAt;
    }

    public void setDeleted(Boolean deleted) {
        Deleted = deleted;
    }

    public void setEndAt(Date endAt) {
        EndAt = endAt;
    }

    public void setFirebaseURL(String firebaseURL) {
        FirebaseURL = firebaseURL;
    }

    public void setGameStatus(int state) {
        GameStatus = state;
    }

    public void setID(Long id) {
        ID = id;
    }

    public void setLastActivityAt(Date lastActivityAt) {
        LastActivityAt = lastActivityAt;
    }

    public void setPlayerTurnIndex(int playerTurnIndex) {
        PlayerTurnIndex = playerTurnIndex;
    }

    public void setPlayers(List<Player> players) {
        Players = players;
    }

    public void setResults(List<Result> results) {
        Results = results;
    }

    public void setRoundPreferences(List<RoundPreference> roundPreferences) {
        RoundPreferences = roundPreferences;
    }

    public void setRounds(int rounds) {
        Rounds = rounds;
    }

    public void setUpdatedAt(Date updatedAt) {
        UpdatedAt = updatedAt;
    }

    @Override
    public String toString() {
        // Uses a plain Gson without the Date adapter that Friend.toString registers, so dates come
        // out in Gson's default format.
        return new Gson().toJson(this);
    }

    public static final Creator<Game> CREATOR = new Creator<Game>() {
        @Override
        public Game createFromParcel(Parcel in) {
            return new Game(in);
        }

        @Override
        public Game[] newArray(int size) {
            return new Game[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ID, the three strings, the flagged lists, the turn index, the Deleted byte, the round
     * count, the status and four date longs; the Parcel constructor reads them back in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (ID == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(ID);
        }
        dest.writeString(AppID);
        dest.writeString(CountryID);
        dest.writeString(FirebaseURL);
        if (Players == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(Players);
        }
        if (RoundPreferences == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(RoundPreferences);
        }
        dest.writeInt(PlayerTurnIndex);
        if (Deleted == null) {
            // 2 stands for null so the reader can tell it apart from false (0) and true (1).
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (Deleted ? 1 : 0));
        }
        if (Results == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(Results);
        }
        dest.writeInt(Rounds);
        dest.writeInt(GameStatus);
        dest.writeLong(LastActivityAt != null ? LastActivityAt.getTime() : -1L);
        dest.writeLong(EndAt != null ? EndAt.getTime() : -1L);
        dest.writeLong(CreatedAt != null ? CreatedAt.getTime() : -1L);
        dest.writeLong(UpdatedAt != null ? UpdatedAt.getTime() : -1L);
    }
}
