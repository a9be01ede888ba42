/*
 * Base for records that carry an update time and a deleted flag, which Gson reads and writes under
 * the JSON names UpdatedAt and Deleted.
 */
package se.callevan.takorkort.backend.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * Represents a table that is able to be updated
 */

public abstract class UpdatedClass implements Serializable {

    public static final String UPDATED = "UpdatedAt";
    public static final String DELETED = "Deleted";

    @SerializedName(UPDATED)
    private Date updatedAt;

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    @SerializedName(DELETED)
    private Boolean deleted;

    public Boolean getDeleted() {
        // A missing Deleted value reads as false, so callers never get null here.
        return deleted == null ? Boolean.FALSE : deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

}
