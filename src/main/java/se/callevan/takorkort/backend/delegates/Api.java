package se.callevan.takorkort.backend.delegates;

import g.i0;

import i.d_2;
import app.annotation.a_2;
import app.annotation.b_2;
import app.annotation.f_2;
import app.annotation.k;
import app.annotation.o;
import app.annotation.p;
import app.annotation.s;
import app.annotation.t;

public interface Api {

    @k("Content-Type: application/json")
    @o("/Friends")
    d_2<i0> createFriend(@a_2 String jsonContent);

    @k("Content-Type: application/json")
    @p("/Friend/{id}")
    d_2<i0> acceptFriend(@s("id") String id, @a_2 String jsonContent);

    @f_2("/Friends")
    d_2<i0> getFriends();

    @f_2("/Friends/Search")
    d_2<i0> searchFriends(@t("name") String search);

    @b_2("/Friend/{id}")
    d_2<i0> deleteFriend(@s("id") String id);

    @f_2("/Country/{country_id}/App/{app_id}/Exams")
    d_2<i0> getExams(@s("country_id") String countryID, @s("app_id") String appID, @t("lang") String lang);

    @f_2("/Country/{country_id}/EldaTix")
    d_2<i0> getEldaTix(@s("country_id") String countryID, @t("updatedAt") String lang, @t("lang") String lang1);

    @f_2("/Country/{country_id}/RoadSignGame")
    d_2<i0> getRoadSignGame(@s("country_id") String countryID);

    @k("Content-Type: application/json")
    @p("/Country/{country_id}/RoadSignGame")
    d_2<i0> updateRoadSignGame(@s("country_id") String countryID, @a_2 String jsonContent);

    @f_2("/Country/{country_id}/App/{app_id}/Questions")
    d_2<i0> getQuestions(@s("country_id") String countryID, @s("app_id") String appID, @t("updatedAt") String updatedAt, @t("lang") String lang);

    @f_2("/Country/{country_id}/App/{app_id}/Lessons")
    d_2<i0> getLessons(@s("country_id") String countryID, @s("app_id") String appID, @t("updatedAt") String updatedAt);

    @f_2("/Country/{country_id}/App/{app_id}/Levels")
    d_2<i0> getLevels(@s("country_id") String countryID, @s("app_id") String appID, @t("updatedAt") String updatedAt, @t("lang") String lang);

    @f_2("/Country/{country_id}/App/{app_id}/Moments")
    d_2<i0> getMoments(@s("country_id") String countryID, @s("app_id") String appID, @t("updatedAt") String updatedAt);

    @f_2("/Country/{country_id}/App/{app_id}/Games")
    d_2<i0> getGames(@s("country_id") String countryID, @s("app_id") String appID, @t("offset") int offset, @t("limit") int limit);

    @k("Content-Type: application/json")
    @o("/Country/{country_id}/App/{app_id}/Games")
    d_2<i0> createGame(@s("country_id") String countryID, @s("app_id") String appID, @a_2 String jsonContent);

    @f_2("/Country/{country_id}/App/{app_id}/Game/{game_id}")
    @k("Content-Type: application/json")
    d_2<i0> getGame(@s("country_id") String countryID, @s("app_id") String appID, @s("game_id") Long gameID);

    @k("Content-Type: application/json")
    @p("/Country/{country_id}/App/{app_id}/Game/{game_id}")
    d_2<i0> updateGame(@s("country_id") String countryID, @s("app_id") String appID, @s("game_id") Long gameID, @a_2 String jsonContent);

    @b_2("/Country/{country_id}/App/{app_id}/Game/{game_id}")
    @k("Content-Type: application/json")
    d_2<i0> deleteGame(@s("country_id") String countryID, @s("app_id") String appID, @s("game_id") Long gameID);

    @k("Content-Type: application/json")
    @p("/User/{user_id}")
    d_2<i0> updateUser(@s("user_id") String userID, @a_2 String jsonContent);

    @b_2("/User/{user_id}")
    d_2<i0> deleteUser(@s("user_id") String userID);

    @f_2("/Country/{country_id}/App/{app_id}/HighScore/{type_id}")
    d_2<i0> getHighScore(@s("country_id") String countryID, @s("app_id") String appID, @s("type_id") String typeID);

    @f_2("/Country/{country_id}/App/{app_id}/NewGame")
    d_2<i0> getNewGame(@s("country_id") String countryID, @s("app_id") String appID, @t("opponentID") String opponentID);

    @k("Content-Type: application/json")
    @p("/Country/{country_id}/App/{app_id}/HighScore/{type_id}")
    d_2<i0> updateHighScore(@s("country_id") String countryID, @s("app_id") String appID, @s("type_id") String typeID, @a_2 String body);

    @f_2("/Country/{country_id}/App/{app_id}/HighScore")
    d_2<i0> getAppHighScore(@s("country_id") String countryID, @s("app_id") String appID);

    @k("Content-Type: application/json")
    @p("/Country/{country_id}/App/{app_id}/HighScore")
    d_2<i0> updateAppHighScore(@s("country_id") String countryID, @s("app_id") String appID, @a_2 String body);

    @f_2("/Country/{country_id}/App/{app_id}/Users")
    d_2<i0> getFacebookFriends(@s("country_id") String countryID, @s("app_id") String appID, @t("facebookIDs") String fbIDs);

    @k("Content-Type: application/json")
    @o("/Country/{country_id}/App/{app_id}/Progress")
    d_2<i0> createAppProgress(@s("country_id") String countryID, @s("app_id") String appID, @a_2 String jsonContent);

    @k("Content-Type: application/json")
    @p("/Country/{country_id}/App/{app_id}/Exam/{id}")
    d_2<i0> createExamProgress(@s("country_id") String countryID, @s("app_id") String appID, @s("id") Long id, @a_2 String jsonContent,
                               @t("handleUpdatedAt") boolean handleUpdatedAt);

    @b_2("/Country/{country_id}/App/{app_id}/{item_kind}/{item_id}/Progress")
    d_2<i0> deleteProgress(@s("country_id") String countryID, @s("app_id") String appID, @s("item_kind") String itemKind,
                           @s("item_id") String id);

    @b_2("/Country/{country_id}/App/{app_id}/Progress")
    d_2<i0> deleteKindProgress(@s("country_id") String countryID, @s("app_id") String appID, @t("kind") String kinds);

    @f_2("/Country/{country_id}/App/{app_id}/QAs")
    d_2<i0> getQAs(@s("country_id") String countryID, @s("app_id") String appID, @t("lang") String lang);

    @f_2("/Country/{country_id}/App/{app_id}/Theories")
    d_2<i0> getTheories(@s("country_id") String countryID, @s("app_id") String appID, @t("updatedAt") String updatedAt, @t("full") boolean full, @t("lang") String lang);

    @f_2("/Country/{country_id}/App/{app_id}/Evaluations")
    d_2<i0> getEvaluations(@s("country_id") String countryID, @s("app_id") String appID, @t("updatedAt") String updatedAt);

    @f_2("/Country/{country_id}/App/{app_id}/Videos")
    d_2<i0> getVideos(@s("country_id") String countryID, @s("app_id") String appID, @t("lang") String lang);

    @f_2("/Country/{country_id}/App/{app_id}/WordLists")
    d_2<i0> getWordLists(@s("country_id") String countryID, @s("app_id") String appID, @t("updatedAt") String updatedAt, @t("lang") String lang);

    @f_2("/Country/{country_id}/App/{app_id}/CheckLists")
    d_2<i0> getCheckLists(@s("country_id") String countryID, @s("app_id") String appID, @t("updatedAt") String updatedAt, @t("lang") String lang);

    @f_2("/Country/{country_id}/DrivingSchools")
    d_2<i0> getDrivingSchools(@s("country_id") String countryID, @t("updatedAt") String updatedAt, @t("lang") String lang);

    @k("Content-Type: application/json")
    @o("/Country/{country_id}/App/{app_id}/Installations")
    d_2<i0> createInstallation(@s("country_id") String countryID, @s("app_id") String appID, @a_2 String body);

    @k("Content-Type: application/json")
    @p("/Country/{country_id}/App/{app_id}/Installation/{id}")
    d_2<i0> updateInstallation(@s("country_id") String countryID, @s("app_id") String appID, @s("id") Long id, @a_2 String body);

    @k("Content-Type: application/json")
    @o("/3.0/lists/{list_id}/members")
    d_2<i0> createMailChimpMember(@s("list_id") String listID, @a_2 String body);

    @f_2("/Country/{country_id}/App/{app_id}/Versions")
    d_2<i0> getVersions(@s("country_id") String countryID, @s("app_id") String appID, @t("updatedAt") String updatedAt);

    @f_2("/ProfileSources")
    d_2<i0> getProfileSources();
}
