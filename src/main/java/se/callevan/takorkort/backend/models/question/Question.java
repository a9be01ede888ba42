/*
 * Holds one quiz question with its answers, correct answer indexes, sources and the user's answer
 * state, and moves it between three forms: a SQLite row read through a Cursor, JSON mapped by Gson
 * through the serialized names, and an Android Parcel. The column-name constants are shared by the
 * cursor constructor and the table schema string, so a renamed column has to change in both
 * places. The answer checks compare the answered list with the correct indexes. The progress
 * methods wrap this question's item key with a done-or-not status. writeToParcel and the Parcel
 * constructor must write and read the same fields in the same order.
 */
package se.callevan.takorkort.backend.models.question;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

import app.database.DatabaseManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import se.callevan.takorkort.backend.models.UpdatedClass;
import se.callevan.takorkort.backend.models.progress.AppProgress;
import se.callevan.takorkort.backend.models.progress.ItemKey;
import se.callevan.takorkort.backend.models.progress.ProgressReq;
import se.callevan.takorkort.backend.models.source.Source;

public class Question extends UpdatedClass implements Parcelable {

    /**
     * Names the same table that getCreateTableSQLString creates.
     */
    public static final String TABLE_NAME = "Questions";
    public static final String ID = "ID";
    /**
     * The row index lives in column "Idx", while Gson maps the same field from the JSON key
     * "Index".
     */
    public static final String QID = "Idx";
    public static final String ANSWERS = "Answers";
    public static final String DESC = "Description";
    public static final String CATEGORY = "Category";
    public static final String LANGUAGE = "Language";
    public static final String QUESTION = "Question";
    public static final String SOURCES = "Sources";
    /**
     * The schema string has no imageNames column, so the cursor constructor reads it only when the
     * query supplies it.
     */
    public static final String IMAGE = "imageNames";
    public static final String MIX = "ShouldMixAnswers";
    public static final String THEORY = "TheorySections";
    public static final String ANSWER_IDX = "CorrectAnswerIndex";
    public static final String POINTS = "Points";
    public static final String POINTS_CATEGORY = "PointsCategory";
    public static final String EXTERNAL = "ExternalText";
    public static final String EXPLANATION = "ExplanationText";
    public static final String SYNONYMS = "Synonyms";
    public static final String QUESTION_STATUS = "QuestionStatus";
    /**
     * Like IMAGE, this column is absent from the schema string and is read only when the cursor
     * has it.
     */
    public static final String PARENT = "ParentQuestion";

    public static final String FAVOURITE = "Favourite";

    public static final String ANSWERED = "Answered";

    public static final String UPDATE_SOURCE = "UpdateSource";

    @SerializedName(ID)private long id;
    @SerializedName(CATEGORY)private String category;
    @SerializedName(QUESTION)private String question;
    /**
     * May hold several indexes. isAnsweredCorrect compares the whole list, while isCorrectAnswered
     * and getCorrectAnswerIndex(int) look only at the first entry.
     */
    @SerializedName(ANSWER_IDX)private List<Integer> correctAnswerIndex;
    @SerializedName(THEORY)private List<Long> theorySections;
    @SerializedName(ANSWERS)private List<String> answers;
    @SerializedName(DESC)private String description;
    @SerializedName(LANGUAGE)private String language;
    @SerializedName(SOURCES)private List<Source> sources;
    @SerializedName(QUESTION_STATUS)private int questionStatus;
    @SerializedName("Index")private int index;
    @SerializedName(POINTS_CATEGORY)private String pointsCategory;
    @SerializedName(POINTS)private int points;
    @SerializedName(MIX)private boolean shouldMixAnswers;
    @SerializedName("Done")private boolean done;
    /**
     * Not read from the cursor or the schema; only the setter and the parcel round trip carry it.
     */
    private boolean marked;
    @SerializedName("Published")private boolean published;
    @SerializedName(EXTERNAL)private String externalText;
    @SerializedName(EXPLANATION)private String explanationText;
    @SerializedName(SYNONYMS)private String synonyms;
    @SerializedName(PARENT)private long parentQuestion;

    @SerializedName(FAVOURITE)private boolean favourite;

    /**
     * Indexes of the answers the user picked; isAnswered treats both null and empty as not
     * answered.
     */
    private List<Integer> answered;

    private boolean updateSource;

    /**
     * Set only through the setter and the parcel; the cursor and the schema do not carry it.
     */
    private List<Integer> resultOrder;
    private boolean synced;

    /**
     * Expects the cursor to be positioned on a row. The unguarded columns (ID, Answers,
     * Description, Category, Question, Language, Idx, ShouldMixAnswers, TheorySections,
     * CorrectAnswerIndex, QuestionStatus, Answered, Favourite, Synced, UpdatedAt) must be in the
     * query. Each optional column is first checked for a -1 index and skipped when absent.
     */
    public Question(Cursor cursor) {
        this.id = cursor.getLong(cursor.getColumnIndex(ID));
        // Arrays.asList gives a fixed-size list, so calling add or remove on the answers loaded
        // here throws UnsupportedOperationException.
        this.answers = Arrays.asList(DatabaseManager.splitStrings(cursor.getString
                (cursor.getColumnIndex(ANSWERS))));
        this.description = cursor.getString(cursor.getColumnIndex(DESC));
        this.category = cursor.getString(cursor.getColumnIndex(CATEGORY));
        this.question = cursor.getString(cursor.getColumnIndex(QUESTION));
        this.language = cursor.getString(cursor.getColumnIndex(LANGUAGE));
        int sourceIdx = cursor.getColumnIndex(SOURCES);
        if (sourceIdx > -1) {
            // The Sources column holds a JSON array of Source; a null column string makes Gson
            // return null, which leaves sources null.
            Source[] s = new Gson().fromJson(cursor.getString(sourceIdx), Source[].class);
            this.sources = s == null ? null : Arrays.asList(s);
        }
        // Runs after the Sources parse, so when both columns are present the image names replace
        // the sources read from JSON.
        int imageIdx = cursor.getColumnIndex(IMAGE);
        if (imageIdx > -1) {
            setImageNames(Arrays.asList(DatabaseManager.splitStrings(cursor.getString
                    (imageIdx))));
        }
        this.index = cursor.getInt(cursor.getColumnIndex(QID));
        // Booleans are stored as integers; any value above 0 counts as true.
        this.shouldMixAnswers = cursor.getInt(cursor.getColumnIndex(MIX)) > 0;
        this.theorySections = DatabaseManager.splitLongList(cursor.getString(cursor
                .getColumnIndex(THEORY)));
        this.correctAnswerIndex = Arrays.asList(DatabaseManager.splitIntegers(cursor.getString(cursor
                .getColumnIndex(ANSWER_IDX))));
        this.questionStatus = cursor.getInt(cursor.getColumnIndex(QUESTION_STATUS));
        // Like the answers list, this is fixed-size; setAnswered replaces it rather than editing
        // it in place.
        this.answered = Arrays.asList(DatabaseManager.splitIntegers(cursor.getString(cursor.getColumnIndex(
                ANSWERED))));
        this.favourite = cursor.getInt(cursor.getColumnIndex(FAVOURITE)) > 0;
        this.synced = cursor.getInt(cursor.getColumnIndex("Synced")) > 0;
        // UpdatedAt is read as a millisecond count and wrapped in a Date.
        setUpdatedAt(new Date(cursor.getLong(cursor.getColumnIndex("UpdatedAt"))));

        // When the query has no Deleted column, the inherited deleted flag is not touched here.
        int deletedIdx = cursor.getColumnIndex("Deleted");
        if (deletedIdx > -1) {
            setDeleted(cursor.getInt(deletedIdx) > 0);
        }

        int updateSourceIdx = cursor.getColumnIndex(UPDATE_SOURCE);
        if (updateSourceIdx > -1) {
            this.updateSource = cursor.getInt(updateSourceIdx) > 0;
        }

        int pointsCategoryIdx = cursor.getColumnIndex(POINTS_CATEGORY);
        if (pointsCategoryIdx > -1) {
            this.pointsCategory = cursor.getString(pointsCategoryIdx);
        }

        int pointsIdx = cursor.getColumnIndex(POINTS);
        if (pointsIdx > -1) {
            this.points = cursor.getInt(pointsIdx);
        }

        int synonymIdx = cursor.getColumnIndex(SYNONYMS);
        if (synonymIdx > -1) {
            // A null column value is skipped, so the field keeps its null default.
            String s = cursor.getString(synonymIdx);
            if (s != null) {
                setSynonyms(s);
            }
        }

        int externalTextIdx = cursor.getColumnIndex(EXTERNAL);
        if (externalTextIdx > -1) {
            String s = cursor.getString(externalTextIdx);
            if (s != null) {
                setExternalText(s);
            }
        }

        int explanationTextIdx = cursor.getColumnIndex(EXPLANATION);
        if (explanationTextIdx > -1) {
            String s = cursor.getString(explanationTextIdx);
            if (s != null) {
                setExplanationText(s);
            }
        }

        int parentQuestionIdx = cursor.getColumnIndex(PARENT);
        if (parentQuestionIdx > -1) {
            // Only positive ids are stored; 0 or a negative value leaves parentQuestion at 0, so 0
            // stands for no parent.
            long pq = cursor.getLong(parentQuestionIdx);
            if (pq > 0) {
                setParentQuestion(pq);
            }
        }
    }

    /**
     * Wraps each name in a new Source and replaces the whole sources list, dropping any sources
     * set before.
     */
    private void setImageNames(List<String> imageNames) {
        List<Source> s = new ArrayList<>();
        for (String name : imageNames) {
            s.add(new Source(name));
        }
        this.sources = s;
    }
    public List<Integer> getAnswered() {
        return answered;
    }

    public List<String> getAnswers() {
        return answers;
    }

    /**
     * Uses getProgressReq, so the favourite flag goes along; getAppProgressWithoutFavourite uses
     * the status-only request.
     */
    public AppProgress getAppProgress() {
        return new AppProgress(getProgressReq());
    }

    public AppProgress getAppProgressWithoutFavourite() {
        return new AppProgress(getProgressReqWithoutFavourite());
    }

    public String getCategory() {
        return category;
    }

    public List<Integer> getCorrectAnswerIndex() {
        return correctAnswerIndex;
    }

    public String getDescription() {
        return description;
    }

    public String getExplanationText() {
        return explanationText;
    }

    public String getExternalText() {
        return externalText;
    }

    public long getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    /**
     * The type string "Question" together with the id identifies this question in progress
     * requests.
     */
    public ItemKey getItemKey() {
        return new ItemKey("Question", getId());
    }

    public String getLanguage() {
        return language;
    }

    public long getParentQuestion() {
        return parentQuestion;
    }

    public int getPoints() {
        return points;
    }

    public String getPointsCategory() {
        return pointsCategory;
    }

    /**
     * Passes the caller's status through unchanged, unlike the other overloads, which derive it
     * from done.
     */
    public ProgressReq getProgressReq(int status) {
        return new ProgressReq(getItemKey(), status);
    }

    public ProgressReq getProgressReqWithoutFavourite() {
        // Status is 0 when the question is done and 1 otherwise; no favourite flag is sent.
        return new ProgressReq(getItemKey(), isDone() ? 0 : 1);
    }

    public String getQuestion() {
        return question;
    }

    public int getQuestionStatus() {
        return questionStatus;
    }

    public List<Integer> getResultOrder() {
        return resultOrder;
    }

    public List<Source> getSources() {
        return sources;
    }

    public String getSynonyms() {
        return synonyms;
    }

    public List<Long> getTheorySections() {
        return theorySections;
    }

    public boolean getUpdateSource() {
        return updateSource;
    }

    public boolean hasSources() {
        return getSources() != null && getSources().size() > 0;
    }

    public boolean hasVideoSource() {
        // Only the first source decides; a video in a later position does not count.
        return getSources() != null && getSources().size() > 0
                && getSources().get(0).getType().equals("video");
    }

    public boolean isAnswered() {
        return answered != null && answered.size() > 0;
    }

    /**
     * Order-insensitive match of the whole list: correct [1,3] with answered [3,1] gives true,
     * while answered [1] fails the size check and gives false.
     */
    public boolean isAnsweredCorrect() {
        return getAnswered() != null
                && getCorrectAnswerIndex() != null
                && getCorrectAnswerIndex().size() == getAnswered().size()
                && getCorrectAnswerIndex().containsAll(getAnswered());
    }

    /**
     * Compares only the first entries: answered [2] with correct [2,4] gives true, and an empty or
     * null list on either side gives false.
     */
    public boolean isCorrectAnswered() {
        return getAnswered() != null && !getAnswered().isEmpty() &&
                getCorrectAnswerIndex() != null && !getCorrectAnswerIndex().isEmpty() &&
                getAnswered().get(0).equals(getCorrectAnswerIndex().get(0));
    }

    public boolean isDone() {
        return done;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public boolean isMarked() {
        return marked;
    }

    public boolean isPublished() {
        return published;
    }

    public boolean isShouldMixAnswers() {
        return shouldMixAnswers;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setAnswered(List<Integer> answered) {
        this.answered = answered;
    }

    public void setAnswers(List<String> answers) {
        this.answers = answers;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCorrectAnswerIndex(List<Integer> correctAnswerIdx) {
        this.correctAnswerIndex = correctAnswerIdx;
    }

    public void setDescription(String desc) {
        this.description = desc;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public void setExplanationText(String explanationText) {
        this.explanationText = explanationText;
    }

    public void setExternalText(String externalText) {
        this.externalText = externalText;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public void setId(long questionID) {
        this.id = questionID;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public void setParentQuestion(long parentQuestion) {
        this.parentQuestion = parentQuestion;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setPointsCategory(String pointsCategory) {
        this.pointsCategory = pointsCategory;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestionStatus(int questionStatus) {
        this.questionStatus = questionStatus;
    }

    public void setResultOrder(List<Integer> resultOrder) {
        this.resultOrder = resultOrder;
    }

    public void setShouldMixAnswers(boolean shouldMixAnswers) {
        this.shouldMixAnswers = shouldMixAnswers;
    }

    public void setSources(List<Source> sources) {
        this.sources = sources;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public void setSynonyms(String synonyms) {
        this.synonyms = synonyms;
    }

    public void setTheorySections(List<Long> theorySections) {
        this.theorySections = theorySections;
    }

    public void setUpdateSource(boolean updateSource) {
        this.updateSource = updateSource;
    }

    /**
     * Parcelable needs this static CREATOR; it delegates to the Parcel constructor.
     */
    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no special objects such as file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every write here has a matching read in Question(Parcel) in the same position; adding or
        // moving a field means changing both, or later fields are read from the wrong bytes.
        dest.writeLong(this.id);
        dest.writeString(this.category);
        dest.writeString(this.question);
        // Each list is preceded by a presence byte, 0 for null and 1 for present, so the reader
        // can restore null and empty as different values.
        if (this.correctAnswerIndex == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(this.correctAnswerIndex);
        }
        if (this.theorySections == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(this.theorySections);
        }
        if (this.answers == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(this.answers);
        }
        dest.writeString(this.description);
        dest.writeString(this.language);
        if (this.sources == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(this.sources);
        }
        dest.writeInt(this.questionStatus);
        dest.writeInt(this.index);
        dest.writeString(this.pointsCategory);
        dest.writeInt(this.points);
        dest.writeByte((byte) (this.shouldMixAnswers ? 1 : 0));
        dest.writeByte((byte) (this.done ? 1 : 0));
        dest.writeByte((byte) (this.marked ? 1 : 0));
        dest.writeByte((byte) (this.published ? 1 : 0));
        dest.writeString(this.externalText);
        dest.writeString(this.explanationText);
        dest.writeString(this.synonyms);
        dest.writeLong(this.parentQuestion);
        // A null updatedAt is written as -1, which the reader turns back into null.
        dest.writeLong(this.getUpdatedAt() != null ? this. getUpdatedAt().getTime(): -1L);
        if (this.answered == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(this.answered);
        }
        if (this.resultOrder == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(this.resultOrder);
        }
        // These three flags follow the two answer lists, matching the read order.
        dest.writeByte((byte) (this.favourite ? 1 : 0));
        dest.writeByte((byte) (this.synced ? 1 : 0));
        dest.writeByte((byte) (this.updateSource ? 1 : 0));
        // 2 marks an unset deleted flag
        if (this.getDeleted() == null) {
            dest.writeByte((byte) 2);
        } else {
            dest.writeByte((byte) (this.getDeleted() ? 1 : 0));
        }
    }

    /**
     * Returns the first correct index or the fallback: [2,0] gives 2, and null or [] gives the
     * fallback.
     */
    public int getCorrectAnswerIndex(int fallback) {
        return (correctAnswerIndex != null && correctAnswerIndex.size() > 0) ?
                correctAnswerIndex.get(0) : fallback;
    }

    /**
     * Same done-based status as getProgressReqWithoutFavourite (0 when done, 1 otherwise) plus the
     * favourite flag.
     */
    public ProgressReq getProgressReq() {
        return new ProgressReq(getItemKey(),
                isDone() ? 0 : 1, isFavourite());
    }

    /**
     * Wraps one pick in a one-item list and sets done when it matches the first correct index.
     * With correct [2], answering 2 sets done. The 0 fallback means that with no correct indexes,
     * answering 0 also sets done. A wrong pick never clears done.
     */
    public void setAnswered(int answered) {
        List<Integer> l = new ArrayList<>();
        l.add(answered);
        if (answered == getCorrectAnswerIndex(0)) {
            this.done = true;
        }
        this.answered = l;
    }

    /**
     * Reads in exactly the order writeToParcel wrote. Lists flagged 1 are filled into new
     * ArrayLists, so they stay mutable, unlike the fixed-size lists built by the cursor
     * constructor.
     */
    public Question(Parcel in) {
        this.id = in.readLong();
        this.category = in.readString();
        this.question = in.readString();
        if (in.readByte() == 0x01) {
            this.correctAnswerIndex = new ArrayList<>();
            in.readList(this.correctAnswerIndex, Integer.class.getClassLoader());
        } else {
            this.correctAnswerIndex = null;
        }
        if (in.readByte() == 0x01) {
            this.theorySections = new ArrayList<>();
            in.readList(this.theorySections, Long.class.getClassLoader());
        } else {
            this.theorySections = null;
        }
        if (in.readByte() == 0x01) {
            this.answers = new ArrayList<>();
            in.readList(this.answers, String.class.getClassLoader());
        } else {
            this.answers = null;
        }
        this.description = in.readString();
        this.language = in.readString();
        if (in.readByte() == 0x01) {
            this.sources = new ArrayList<>();
            in.readList(this.sources, Source.class.getClassLoader());
        } else {
            this.sources = null;
        }
        this.questionStatus = in.readInt();
        this.index = in.readInt();
        this.pointsCategory = in.readString();
        this.points = in.readInt();
        this.shouldMixAnswers = in.readByte() != 0x00;
        this.done = in.readByte() != 0x00;
        this.marked = in.readByte() != 0x00;
        this.published = in.readByte() != 0x00;
        this.externalText = in.readString();
        this.explanationText = in.readString();
        this.synonyms = in.readString();
        this.parentQuestion = in.readLong();
        long updatedAt = in.readLong();
        // The -1 sentinel written for a missing date is turned back into null.
        this.setUpdatedAt(updatedAt != -1L ? new Date(updatedAt) : null);
        if (in.readByte() == 0x01) {
            this.answered = new ArrayList<>();
            in.readList(this.answered, Integer.class.getClassLoader());
        } else {
            this.answered = null;
        }
        if (in.readByte() == 0x01) {
            this.resultOrder = new ArrayList<>();
            in.readList(this.resultOrder, Integer.class.getClassLoader());
        } else {
            this.resultOrder = null;
        }
        this.favourite = in.readByte() != 0x00;
        this.synced = in.readByte() != 0x00;
        this.updateSource = in.readByte() != 0x00;
        byte deletedByte = in.readByte();
        // Three states: 2 restores an unset flag as null, 0 is false and any other value is true.
        this.setDeleted(deletedByte == 2 ? null : (deletedByte != 0));
    }

    /**
     * The IF NOT EXISTS clause leaves an existing table unchanged when this runs again. KEY_ID is
     * the SQLite row key, separate from the question's own ID. List columns are TEXT, split by
     * DatabaseManager in the cursor constructor, Sources is JSON text, and UpdatedAt defaults to
     * the current timestamp.
     */
    public static String getCreateTableSQLString() {
        return "CREATE TABLE IF NOT EXISTS Questions(KEY_ID INTEGER PRIMARY KEY,ID INTEGER,Answers TEXT,Description TEXT,Category TEXT,Question TEXT,Language TEXT,Sources TEXT,Idx INTEGER,PointsCategory TEXT,ExternalText TEXT,ExplanationText TEXT,Synonyms TEXT,Points INTEGER,ShouldMixAnswers INTEGER,TheorySections TEXT,CorrectAnswerIndex TEXT,QuestionStatus INTEGER,Answered TEXT,Favourite INTEGER,Synced INTEGER,UpdateSource INTEGER,UpdatedAt TIMESTAMP DEFAULT CURRENT_TIMESTAMP,Deleted INTEGER)";
    }
}
