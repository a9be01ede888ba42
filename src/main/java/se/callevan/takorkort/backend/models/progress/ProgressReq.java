/*
 * Carries one progress update for an item: its key, an optional parent key, a status number, a
 * comment and a favourite flag. The constructors differ in which fields they take and in the
 * defaults they give the rest.
 */
package se.callevan.takorkort.backend.models.progress;

public class ProgressReq {

    private ItemKey ItemKey;
    private ItemKey ParentKey;
    /**
     * A primitive int, so it is 0 when no status is given and can never be null, unlike Favourite.
     */
    private int Status;
    private String Comment;
    private Boolean Favourite;

    public se.callevan.takorkort.backend.models.progress.ItemKey getItemKey() {
        return ItemKey;
    }

    public se.callevan.takorkort.backend.models.progress.ItemKey getParentKey() {
        return ParentKey;
    }

    public int getStatus() {
        return Status;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public void setFavourite(Boolean favourite) {
        Favourite = favourite;
    }

    public void setItemKey(se.callevan.takorkort.backend.models.progress.ItemKey itemKey) {
        ItemKey = itemKey;
    }

    public void setParentKey(se.callevan.takorkort.backend.models.progress.ItemKey parentKey) {
        ParentKey = parentKey;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getComment() {
        return Comment;
    }

    public Boolean getFavourite() {
        return Favourite;
    }

    public ProgressReq(ItemKey itemKey, ItemKey parentKey, String comment, Boolean favourite, int status) {
        ItemKey = itemKey;
        ParentKey = parentKey;
        Comment = comment;
        Favourite = favourite;
        Status = status;
    }

    /**
     * Defaults: no parent key, an empty comment and favourite set explicitly to false.
     */
    public ProgressReq(ItemKey itemKey, int status) {
        ItemKey = itemKey;
        ParentKey = null;
        Comment = "";
        Favourite = false;
        Status = status;
    }

    /**
     * Unlike the other shorthand constructors, favourite is left null here rather than false, and
     * status is 0.
     */
    public ProgressReq(ItemKey itemKey, String comment) {
        ItemKey = itemKey;
        ParentKey = null;
        Comment = comment;
        Favourite = null;
        Status = 0;
    }

    /**
     * Same defaults as the status-only constructor, except that the favourite flag comes from the
     * caller.
     */
    public ProgressReq(ItemKey itemKey, int status, boolean isFavourite) {
        ItemKey = itemKey;
        ParentKey = null;
        Comment = "";
        Favourite = isFavourite;
        Status = status;
    }
}
