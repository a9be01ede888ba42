/*
 * Describes one app installation on a device: device type and token, app version, owning user, app
 * and country ids, and whether it is the free version. One constructor serves a device that is not
 * yet registered, and the other an existing record known by its ID. Both mark the installation as
 * free until setFreeVersion changes it.
 */
package se.callevan.takorkort.backend.models.installation;

public class Installation {

    private Long ID ;
    private String UserID ;
    private String AppID ;
    private String CountryID ;
    private String AppVersion ;
    private String DeviceType ;
    private String DeviceToken ;
    private Boolean FreeVersion ;


    /**
     * For a device not yet stored, ID stays null and UserID is an empty string rather than null.
     * AppID and CountryID stay null until their setters are called.
     */
    public Installation(String deviceType, String appVersion, String deviceToken) {
        this.UserID = "";
        this.DeviceType = deviceType;
        this.AppVersion = appVersion;
        this.DeviceToken = deviceToken;
        this.FreeVersion = true;
    }

    /**
     * Rebuilds a known installation from its ID, owner and version, leaving DeviceType and
     * DeviceToken null.
     */
    public Installation(Long ID, String userId, String appVersion) {
        this.ID = ID;
        this.UserID = userId;
        this.AppVersion = appVersion;
        this.FreeVersion = true;
    }

    public String getAppID() {
        return AppID;
    }

    public String getAppVersion() {
        return AppVersion;
    }

    public String getCountryID() {
        return CountryID;
    }

    public String getDeviceToken() {
        return DeviceToken;
    }

    public String getDeviceType() {
        return DeviceType;
    }

    public Boolean getFreeVersion() {
        return FreeVersion;
    }

    public Long getID() {
        return ID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setAppID(String appID) {
        AppID = appID;
    }

    public void setAppVersion(String appVersion) {
        AppVersion = appVersion;
    }

    public void setCountryID(String countryID) {
        CountryID = countryID;
    }

    public void setDeviceToken(String deviceToken) {
        DeviceToken = deviceToken;
    }

    public void setDeviceType(String deviceType) {
        DeviceType = deviceType;
    }

    public void setFreeVersion(Boolean freeVersion) {
        FreeVersion = freeVersion;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }
}
