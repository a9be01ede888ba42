/*
 * Fetches word lists from the backend, optionally limited by an update date. The constructor
 * formats that date as a UTC string once. setupCall then sends the string with fixed country, app
 * and language values. Both handleResult overloads parse the JSON array into a List of WordList.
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
import se.callevan.takorkort.backend.models.wordlist.WordList;
import se.callevan.takorkort.backend.utils.JsonHelper;

public class RetrieveWordListsDelegate extends BaseDelegate<List<WordList>> {

    /**
     * Null when no date was given, in which case getWordLists receives null for it.
     */
    private final String updatedAt;

    public RetrieveWordListsDelegate(Date updatedAt, String userToken) {
        super(userToken);
        if (updatedAt != null)
            this.updatedAt = AppUtils.formatUtcDate(updatedAt);
        else
            this.updatedAt = null;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        String countryCode = "SWE";
        String appID = "hp";
        String lang = "all";
        return api.getWordLists(countryCode, appID, this.updatedAt, lang);
    }

    @Override
    public void handleResult(String json, ResultCallback<List<WordList>> resultCallback) {
        // Parses directly instead of through the one-argument overload, giving the same result.
        resultCallback.onResult(JsonHelper.deserializeList(json, WordList[].class));
    }

    @Override
    public List<WordList> handleResult(String json) {
        return JsonHelper.deserializeList(json, WordList[].class);
    }

}
