/*
 * Identifies an item by a kind plus either a string ID or a numeric ID, with the three-argument
 * constructor taking both.
 */
package se.callevan.takorkort.backend.models.progress;

public class ItemKey {
    private String Kind;
    private String StringID;
    private Long IntID;

    public Long getIntID() {
        return IntID;
    }

    public String getKind() {
        return Kind;
    }

    public String getStringID() {
        return StringID;
    }

    public void setIntID(Long intID) {
        IntID = intID;
    }

    public void setKind(String kind) {
        Kind = kind;
    }

    public void setStringID(String stringID) {
        StringID = stringID;
    }

    public ItemKey(String kind, String stringID, Long intID) {
        Kind = kind;
        StringID = stringID;
        IntID = intID;
    }

    /**
     * Fills the unused string ID with an empty string rather than null, so getStringID never
     * returns null for numeric keys.
     */
    public ItemKey(String kind, Long intID) {
        this.Kind = kind;
        this.StringID = "";
        this.IntID = intID;
    }

    /**
     * Fills the unused numeric ID with 0 rather than null, so getIntID returns 0 for string-keyed
     * items.
     */
    public ItemKey(String kind, String stringID) {
        this.Kind = kind;
        this.StringID = stringID;
        this.IntID = 0L;
    }
}
