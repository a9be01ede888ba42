/*
 * Builds the getDrivingSchools request and parses its reply into DrivingSchool objects. The update
 * date given to the constructor is kept as a formatted string and passed to each call that
 * setupCall builds. Both handleResult forms parse the same way, through JsonHelper.deserializeList
 * with the array class.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import app.game.list.AppUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;

import java.util.Date;
import java.util.List;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.drivingschool.DrivingSchool;
import se.callevan.takorkort.backend.utils.JsonHelper;

public class RetrieveDrivingSchoolsDelegate extends BaseDelegate<List<DrivingSchool>> {

    private final String updatedAt;

    public RetrieveDrivingSchoolsDelegate(Date updatedAt, String userToken) {
        super(userToken);
        this.updatedAt = updatedAt != null ? AppUtils.formatUtcDate(updatedAt) : null;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        // This request takes three arguments, and unlike getCheckLists it has no second fixed
        // string before the date.
        return api.getDrivingSchools("SWE", updatedAt, "all");
    }

    @Override
    public void handleResult(String data, ResultCallback<List<DrivingSchool>> callback) {
        callback.onResult(JsonHelper.deserializeList(data, DrivingSchool[].class));
    }

    @Override
    public List<DrivingSchool> handleResult(String data) {
        return JsonHelper.deserializeList(data, DrivingSchool[].class);
    }
}
