/*
 * Declares the Retrofit endpoints of the app's backend: friends, users, per-country content such
 * as exams, questions, lessons and driving schools, games, high scores, progress, installations
 * and versions. Every method returns an unexecuted Call with the raw ResponseBody, so callers
 * parse responses themselves. Request bodies are passed as ready-made JSON strings, which need a
 * scalar converter to be sent unchanged. Paths start with a slash, so Retrofit resolves them
 * against the host of the base URL and drops any path the base URL carries.
 */
package se.callevan.takorkort.backend.delegates;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface Api {

    /**
     * The JSON text is sent as the body exactly as given, and the header marks it as JSON.
     */
    @Headers("Content-Type: application/json")
    @POST("/Friends")
    Call<ResponseBody> createFriend(@Body String jsonContent);

    /**
     * Addresses one friend entry by id through the singular /Friend path; the body carries the
     * update.
     */
    @Headers("Content-Type: application/json")
    @PUT("/Friend/{id}")
    Call<ResponseBody> acceptFriend(@Path("id") String id, @Body String jsonContent);

    @GET("/Friends")
    Call<ResponseBody> getFriends();

    /**
     * The search text is URL-encoded into the name query parameter; a null value leaves the
     * parameter out.
     */
    @GET("/Friends/Search")
    Call<ResponseBody> searchFriends(@Query("name") String search);

    @DELETE("/Friend/{id}")
    Call<ResponseBody> deleteFriend(@Path("id") String id);

    @GET("/Country/{country_id}/App/{app_id}/Exams")
    Call<ResponseBody> getExams(@Path("country_id") String countryID, @Path("app_id") String appID, @Query("lang") String lang);

    /**
     * updatedAt and lang become query parameters, and passing null for either leaves it out of the
     * URL; the same holds for the other updatedAt and lang endpoints.
     */
    @GET("/Country/{country_id}/EldaTix")
    Call<ResponseBody> getEldaTix(@Path("country_id") String countryID, @Query("updatedAt") String updatedAt, @Query("lang") String lang);

    @GET("/Country/{country_id}/RoadSignGame")
    Call<ResponseBody> getRoadSignGame(@Path("country_id") String countryID);

    @Headers("Content-Type: application/json")
    @PUT("/Country/{country_id}/RoadSignGame")
    Call<ResponseBody> updateRoadSignGame(@Path("country_id") String countryID, @Body String jsonContent);

    @GET("/Country/{country_id}/App/{app_id}/Questions")
    Call<ResponseBody> getQuestions(@Path("country_id") String countryID, @Path("app_id") String appID, @Query("updatedAt") String updatedAt, @Query("lang") String lang);

    @GET("/Country/{country_id}/App/{app_id}/Lessons")
    Call<ResponseBody> getLessons(@Path("country_id") String countryID, @Path("app_id") String appID, @Query("updatedAt") String updatedAt);

    @GET("/Country/{country_id}/App/{app_id}/Levels")
    Call<ResponseBody> getLevels(@Path("country_id") String countryID, @Path("app_id") String appID, @Query("updatedAt") String updatedAt, @Query("lang") String lang);

    @GET("/Country/{country_id}/App/{app_id}/Moments")
    Call<ResponseBody> getMoments(@Path("country_id") String countryID, @Path("app_id") String appID, @Query("updatedAt") String updatedAt);

    /**
     * Pages through games with offset and limit: for example, offset 20 with limit 10 asks for the
     * third page of ten.
     */
    @GET("/Country/{country_id}/App/{app_id}/Games")
    Call<ResponseBody> getGames(@Path("country_id") String countryID, @Path("app_id") String appID, @Query("offset") int offset, @Query("limit") int limit);

    @Headers("Content-Type: application/json")
    @POST("/Country/{country_id}/App/{app_id}/Games")
    Call<ResponseBody> createGame(@Path("country_id") String countryID, @Path("app_id") String appID, @Body String jsonContent);

    /**
     * The boxed Long id goes into the path in its string form; Retrofit throws when a path value
     * is null.
     */
    @GET("/Country/{country_id}/App/{app_id}/Game/{game_id}")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> getGame(@Path("country_id") String countryID, @Path("app_id") String appID, @Path("game_id") Long gameID);

    @Headers("Content-Type: application/json")
    @PUT("/Country/{country_id}/App/{app_id}/Game/{game_id}")
    Call<ResponseBody> updateGame(@Path("country_id") String countryID, @Path("app_id") String appID, @Path("game_id") Long gameID, @Body String jsonContent);

    @DELETE("/Country/{country_id}/App/{app_id}/Game/{game_id}")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> deleteGame(@Path("country_id") String countryID, @Path("app_id") String appID, @Path("game_id") Long gameID);

    @Headers("Content-Type: application/json")
    @PUT("/User/{user_id}")
    Call<ResponseBody> updateUser(@Path("user_id") String userID, @Body String jsonContent);

    @DELETE("/User/{user_id}")
    Call<ResponseBody> deleteUser(@Path("user_id") String userID);

    /**
     * typeID picks which high score list is read; updateHighScore writes to the same path.
     */
    @GET("/Country/{country_id}/App/{app_id}/HighScore/{type_id}")
    Call<ResponseBody> getHighScore(@Path("country_id") String countryID, @Path("app_id") String appID, @Path("type_id") String typeID);

    @GET("/Country/{country_id}/App/{app_id}/NewGame")
    Call<ResponseBody> getNewGame(@Path("country_id") String countryID, @Path("app_id") String appID, @Query("opponentID") String opponentID);

    @Headers("Content-Type: application/json")
    @PUT("/Country/{country_id}/App/{app_id}/HighScore/{type_id}")
    Call<ResponseBody> updateHighScore(@Path("country_id") String countryID, @Path("app_id") String appID, @Path("type_id") String typeID, @Body String body);

    @GET("/Country/{country_id}/App/{app_id}/HighScore")
    Call<ResponseBody> getAppHighScore(@Path("country_id") String countryID, @Path("app_id") String appID);

    @Headers("Content-Type: application/json")
    @PUT("/Country/{country_id}/App/{app_id}/HighScore")
    Call<ResponseBody> updateAppHighScore(@Path("country_id") String countryID, @Path("app_id") String appID, @Body String body);

    /**
     * The ids travel as one query string, so callers join several ids into it themselves.
     */
    @GET("/Country/{country_id}/App/{app_id}/Users")
    Call<ResponseBody> getFacebookFriends(@Path("country_id") String countryID, @Path("app_id") String appID, @Query("facebookIDs") String fbIDs);

    @Headers("Content-Type: application/json")
    @POST("/Country/{country_id}/App/{app_id}/Progress")
    Call<ResponseBody> createAppProgress(@Path("country_id") String countryID, @Path("app_id") String appID, @Body String jsonContent);

    /**
     * This is a PUT to one exam by id, whatever the name says; handleUpdatedAt is sent as the
     * query text true or false.
     */
    @Headers("Content-Type: application/json")
    @PUT("/Country/{country_id}/App/{app_id}/Exam/{id}")
    Call<ResponseBody> createExamProgress(@Path("country_id") String countryID, @Path("app_id") String appID, @Path("id") Long id, @Body String jsonContent,
                               @Query("handleUpdatedAt") boolean handleUpdatedAt);

    /**
     * itemKind and id both fill path segments: kind Exam and id 5 give
     * /Country/c/App/a/Exam/5/Progress.
     */
    @DELETE("/Country/{country_id}/App/{app_id}/{item_kind}/{item_id}/Progress")
    Call<ResponseBody> deleteProgress(@Path("country_id") String countryID, @Path("app_id") String appID, @Path("item_kind") String itemKind,
                           @Path("item_id") String id);

    /**
     * Removes progress for the kinds named in one query value, rather than for a single item.
     */
    @DELETE("/Country/{country_id}/App/{app_id}/Progress")
    Call<ResponseBody> deleteKindProgress(@Path("country_id") String countryID, @Path("app_id") String appID, @Query("kind") String kinds);

    @GET("/Country/{country_id}/App/{app_id}/QAs")
    Call<ResponseBody> getQAs(@Path("country_id") String countryID, @Path("app_id") String appID, @Query("lang") String lang);

    /**
     * full is sent as true or false together with the optional updatedAt and lang values.
     */
    @GET("/Country/{country_id}/App/{app_id}/Theories")
    Call<ResponseBody> getTheories(@Path("country_id") String countryID, @Path("app_id") String appID, @Query("updatedAt") String updatedAt, @Query("full") boolean full, @Query("lang") String lang);

    @GET("/Country/{country_id}/App/{app_id}/Evaluations")
    Call<ResponseBody> getEvaluations(@Path("country_id") String countryID, @Path("app_id") String appID, @Query("updatedAt") String updatedAt);

    @GET("/Country/{country_id}/App/{app_id}/Videos")
    Call<ResponseBody> getVideos(@Path("country_id") String countryID, @Path("app_id") String appID, @Query("lang") String lang);

    @GET("/Country/{country_id}/App/{app_id}/WordLists")
    Call<ResponseBody> getWordLists(@Path("country_id") String countryID, @Path("app_id") String appID, @Query("updatedAt") String updatedAt, @Query("lang") String lang);

    @GET("/Country/{country_id}/App/{app_id}/CheckLists")
    Call<ResponseBody> getCheckLists(@Path("country_id") String countryID, @Path("app_id") String appID, @Query("updatedAt") String updatedAt, @Query("lang") String lang);

    @GET("/Country/{country_id}/DrivingSchools")
    Call<ResponseBody> getDrivingSchools(@Path("country_id") String countryID, @Query("updatedAt") String updatedAt, @Query("lang") String lang);

    @Headers("Content-Type: application/json")
    @POST("/Country/{country_id}/App/{app_id}/Installations")
    Call<ResponseBody> createInstallation(@Path("country_id") String countryID, @Path("app_id") String appID, @Body String body);

    @Headers("Content-Type: application/json")
    @PUT("/Country/{country_id}/App/{app_id}/Installation/{id}")
    Call<ResponseBody> updateInstallation(@Path("country_id") String countryID, @Path("app_id") String appID, @Path("id") Long id, @Body String body);

    /**
     * This path has no country or app scope, yet it still resolves against the host of whatever
     * base URL the client is built with.
     */
    @Headers("Content-Type: application/json")
    @POST("/3.0/lists/{list_id}/members")
    Call<ResponseBody> createMailChimpMember(@Path("list_id") String listID, @Body String body);

    @GET("/Country/{country_id}/App/{app_id}/Versions")
    Call<ResponseBody> getVersions(@Path("country_id") String countryID, @Path("app_id") String appID, @Query("updatedAt") String updatedAt);

    @GET("/ProfileSources")
    Call<ResponseBody> getProfileSources();
}
