/*
 * Stores a kind label and a float version number together with an optional update flag, and is
 * Serializable so it can go through a Java object stream.
 */
package se.callevan.takorkort.backend.models.version;

import java.io.Serializable;

public class Version implements Serializable {

    private String Kind;
    private float Version;
    private Boolean NeedUpdate;

    public Version(String kind, float version) {
        this.Kind = kind;
        this.Version = version;
    }

    public String getKind() {
        return Kind;
    }

    public boolean getNeedUpdate() {
        // Treats an unset flag as false, so a null NeedUpdate is never unboxed into a
        // NullPointerException.
        return NeedUpdate != null && NeedUpdate;
    }

    public float getVersion() {
        return Version;
    }

    public void setKind(String kind) {
        Kind = kind;
    }

    public void setNeedUpdate(Boolean needUpdate) {
        NeedUpdate = needUpdate;
    }

    public void setVersion(float version) {
        Version = version;
    }
}
