/*
 * Holds one level's content and its links to question, quiz, road-sign and word-list items by ID,
 * plus done and availability flags, and moves it between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor form a pair. They write and read the same fields in the
 * same fixed order, with a flag byte before each nullable Long or list and a three-state byte for
 * each Boolean, so a change to one must be mirrored in the other. getProgressReq and
 * getAppProgress turn the level's ID into a progress request keyed by the class name, and toString
 * renders the object as JSON through Gson.
 */
package se.callevan.takorkort.backend.models.level;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import se.callevan.takorkort.backend.models.UpdatedClass;
import se.callevan.takorkort.backend.models.progress.AppProgress;
import se.callevan.takorkort.backend.models.progress.ItemKey;
import se.callevan.takorkort.backend.models.progress.ProgressReq;

public class Level extends UpdatedClass implements Serializable, Parcelable {
    /**
     * Table name and, below it, string keys for level columns; INDEX maps to the shorter key Idx,
     * so a Java constant name and its stored key can differ.
     */
    public static final String TABLE_NAME = "Levels";

    public static final String LEVEL_INDEX = "LevelIndex";
    public static final String CHAPTER_INDEX = "ChapterIndex";
    public static final String BODY = "Body";
    public static final String SECTION = "Section";
    public static final String INDEX = "Idx";
    public static final String TITLE = "Title";

    public static final String DONE = "Done";

    public static final String SECTION_INDEX = "SectionIndex";
    public static final String LANGUAGE = "Language";

    /**
     * The wrapper types (Long, Boolean, List) can be null, which is why the parcel code writes
     * presence or three-state bytes for them; the int fields always hold a value, defaulting to 0.
     */
    private Long ID;
    private String AppID;
    private Long MomentID;
    private String CountryID;
    private String Title;
    private String HeaderTitle;
    private int Type;
    private String HtmlString;
    private String Language;
    private String IntroText;
    private int LevelIndex;
    private int ChapterIndex;
    /**
     * ID lists pointing at other content items; each may be null, and the parcel round trip keeps
     * null distinct from an empty list, which comes back as a new empty ArrayList.
     */
    private List<Long> QuestionIDs;
    private List<Long> WordListIDs;
    private List<Long> RoadSignIDs;
    private List<Long> QuizIDs;
    private String StoryText;
    private String SummaryText;
    private Long TheoryID;
    private String YoutubeID;
    private Boolean QuizOnWrongAnswers;
    private Boolean Done;
    private Boolean NotAvailable;

    /**
     * Wraps getProgressReq, so each call builds fresh objects from the current ID.
     */
    public AppProgress getAppProgress() {
        return new AppProgress(getProgressReq());
    }

    public ProgressReq getProgressReq() {
        // Keys the request by the simple class name Level and this level's ID, with 0 as the
        // second argument; a null ID is passed into the ItemKey as is.
        return new ProgressReq(new ItemKey(Level.class.getSimpleName(), this.getID()), 0);
    }

    public String getAppID() {
        return AppID;
    }

    public int getChapterIndex() {
        return ChapterIndex;
    }

    public String getCountryID() {
        return CountryID;
    }

    public Boolean getDone() {
        return Done;
    }

    public String getHeaderTitle() {
        return HeaderTitle;
    }

    public String getHtmlString() {
        return HtmlString;
    }

    public Long getID() {
        return ID;
    }

    public String getIntroText() {
        return IntroText;
    }

    public String getLanguage() {
        return Language;
    }

    public int getLevelIndex() {
        return LevelIndex;
    }

    public Long getMomentID() {
        return MomentID;
    }

    public Boolean getNotAvailable() {
        return NotAvailable;
    }

    public List<Long> getQuestionIDs() {
        return QuestionIDs;
    }

    public List<Long> getQuizIDs() {
        return QuizIDs;
    }

    public Boolean getQuizOnWrongAnswers() {
        return QuizOnWrongAnswers;
    }

    public List<Long> getRoadSignIDs() {
        return RoadSignIDs;
    }

    public String getStoryText() {
        return StoryText;
    }

    public String getSummaryText() {
        return SummaryText;
    }

    public Long getTheoryID() {
        return TheoryID;
    }

    public String getTitle() {
        return Title;
    }

    public int getType() {
        return Type;
    }

    public List<Long> getWordListIDs() {
        return WordListIDs;
    }

    public String getYoutubeID() {
        return YoutubeID;
    }

    public void setAppID(String appID) {
        AppID = appID;
    }

    public void setChapterIndex(int chapterIndex) {
        ChapterIndex = chapterIndex;
    }

    public void setCountryID(String countryID) {
        CountryID = countryID;
    }

    public void setDone(Boolean done) {
        Done = done;
    }

    public void setHeaderTitle(String headerTitle) {
        HeaderTitle = headerTitle;
    }

    public void setHtmlString(String htmlString) {
        HtmlString = htmlString;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public void setIntroText(String introText) {
        IntroText = introText;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public void setLevelIndex(int levelIndex) {
        LevelIndex = levelIndex;
    }

    public void setMomentID(Long momentID) {
        MomentID = momentID;
    }

    public void setNotAvailable(Boolean notAvailable) {
        NotAvailable = notAvailable;
    }

    public void setQuestionIDs(List<Long> questionIDs) {
        QuestionIDs = questionIDs;
    }

    public void setQuizIDs(List<Long> quizIDs) {
        QuizIDs = quizIDs;
    }

    public void setQuizOnWrongAnswers(Boolean quizOnWrongAnswers) {
        QuizOnWrongAnswers = quizOnWrongAnswers;
    }

    public void setRoadSignIDs(List<Long> roadSignIDs) {
        RoadSignIDs = roadSignIDs;
    }

    public void setStoryText(String storyText) {
        StoryText = storyText;
    }

    public void setSummaryText(String summaryText) {
        SummaryText = summaryText;
    }

    public void setTheoryID(Long theoryID) {
        TheoryID = theoryID;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setType(int type) {
        Type = type;
    }

    public void setWordListIDs(List<Long> wordListIDs) {
        WordListIDs = wordListIDs;
    }

    public void setYoutubeID(String youtubeID) {
        YoutubeID = youtubeID;
    }

    @Override
    public String toString() {
        // A new Gson is built on every call; the pattern formats any Date field, such as the
        // inherited update time, with milliseconds and a literal Z suffix.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        Gson gson = gsonBuilder.create();

        return gson.toJson(this);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nullable Long: a 0 byte marks null and nothing follows, while a 1 byte is followed by
        // the value. For example, ID 42 writes 1 then 42, and a null ID writes only 0.
        if (ID == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(ID);
        }
        // Strings need no flag byte because writeString itself records null.
        dest.writeString(this.AppID);
        dest.writeString(this.CountryID);
        dest.writeInt(this.Type);
        dest.writeString(this.HtmlString);
        dest.writeString(this.IntroText);
        dest.writeString(this.Language);
        dest.writeInt(this.LevelIndex);
        dest.writeInt(this.ChapterIndex);
        // Each list gets its own presence byte, and writeList then stores the elements.
        if (QuestionIDs == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeList(QuestionIDs);
        }

        if (QuizIDs == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeList(QuizIDs);
        }

        if (RoadSignIDs == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeList(RoadSignIDs);
        }

        if (WordListIDs == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeList(WordListIDs);
        }
        // One byte per Boolean: 1 true, 0 false, 2 null; Done, NotAvailable and the inherited
        // deleted flag use the same scheme.
        if (QuizOnWrongAnswers == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (QuizOnWrongAnswers ? 1 : 0));
        }
        dest.writeString(this.StoryText);
        dest.writeString(this.SummaryText);
        if (TheoryID == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(TheoryID);
        }
        dest.writeString(this.YoutubeID);
        dest.writeString(this.Title);
        dest.writeString(this.HeaderTitle);
        // The inherited update time travels as epoch milliseconds, with -1 standing for null.
        dest.writeLong(getUpdatedAt() != null ? getUpdatedAt().getTime() : -1);
        if (Done == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (Done ? 1 : 0));
        }
        if (NotAvailable == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (NotAvailable ? 1 : 0));
        }
        if (getDeleted() == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (getDeleted() ? 1 : 0));
        }
        // MomentID is written last, so the reader must also consume it last.
        if (MomentID == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(MomentID);
        }
    }

    public Level(Parcel in) {
        // Reads fields in exactly the order writeToParcel wrote them; one missing or reordered
        // read shifts every later value.
        if (in.readByte() == 0) {
            ID = null;
        } else {
            ID = in.readLong();
        }
        this.AppID = in.readString();
        this.CountryID = in.readString();
        this.Type = in.readInt();
        this.HtmlString = in.readString();
        this.IntroText = in.readString();
        this.Language = in.readString();
        this.LevelIndex = in.readInt();
        this.ChapterIndex = in.readInt();
        // A list is rebuilt only when its flag is 1, using Long's class loader so the boxed
        // elements can be read back.
        if (in.readByte() == 1) {
            QuestionIDs = new ArrayList<Long>();
            in.readList(QuestionIDs, Long.class.getClassLoader());
        } else {
            QuestionIDs = null;
        }
        if (in.readByte() == 1) {
            QuizIDs = new ArrayList<Long>();
            in.readList(QuizIDs, Long.class.getClassLoader());
        } else {
            QuizIDs = null;
        }
        if (in.readByte() == 1) {
            RoadSignIDs = new ArrayList<Long>();
            in.readList(RoadSignIDs, Long.class.getClassLoader());
        } else {
            RoadSignIDs = null;
        }
        if (in.readByte() == 1) {
            WordListIDs = new ArrayList<Long>();
            in.readList(WordListIDs, Long.class.getClassLoader());
        } else {
            WordListIDs = null;
        }
        byte quizOnWrongAnswersVal = in.readByte();
        // Decodes the three-state byte: 2 gives null, 0 gives false, any other value gives true.
        QuizOnWrongAnswers = quizOnWrongAnswersVal == 2 ? null : quizOnWrongAnswersVal != 0;
        this.StoryText = in.readString();
        this.SummaryText = in.readString();
        if (in.readByte() == 0) {
            TheoryID = null;
        } else {
            TheoryID = in.readLong();
        }
        this.YoutubeID = in.readString();
        this.Title = in.readString();
        this.HeaderTitle = in.readString();
        long tmpUpdatedAt = in.readLong();
        // -1 becomes null, and any other number becomes a Date with those milliseconds.
        setUpdatedAt(tmpUpdatedAt != -1 ? new Date(tmpUpdatedAt) : null);
        byte doneVal = in.readByte();
        Done = doneVal == 2 ? null : doneVal != 0;
        byte notAvailableVal = in.readByte();
        NotAvailable = notAvailableVal == 2 ? null : notAvailableVal != 0;
        byte deletedVal = in.readByte();
        setDeleted(deletedVal == 2 ? null : deletedVal != 0);
        if (in.readByte() == 0) {
            MomentID = null;
        } else {
            MomentID = in.readLong();
        }
    }

    /**
     * createFromParcel delegates to the Parcel constructor, while newArray only allocates an array
     * of nulls.
     */
    public static final Creator<Level> CREATOR = new Creator<Level>() {
        @Override
        public Level createFromParcel(Parcel in) {
            return new Level(in);
        }

        @Override
        public Level[] newArray(int size) {
            return new Level[size];
        }
    };
}
