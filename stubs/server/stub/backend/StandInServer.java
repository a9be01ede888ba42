// A stand-in for the app's REST backend (the endpoints of Api.java), the duel-game server and MailChimp's
// member endpoint, kept in memory, for the tests and the start. It listens on 127.0.0.1 at the port of the
// system property api.base.url and answers every request from what it stores.
package stub.backend;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.time.*;
import java.time.format.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class StandInServer {

    private static final Gson GSON = new Gson();
    private static final DateTimeFormatter DATE =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    /** The content kinds: each is the last segment of its GET path and the name of its asset file. */
    private static final List<String> KINDS = List.of("Exams", "EldaTix", "Questions", "Lessons", "Levels",
            "Moments", "QAs", "Theories", "Evaluations", "Videos", "WordLists", "CheckLists", "DrivingSchools",
            "ProfileSources");
    /** Version kind, as SyncTask switches on it → content kind. */
    private static final String[][] VERSION_KINDS = {{"Level", "Levels"}, {"Question", "Questions"},
            {"WordList", "WordLists"}, {"DrivingSchool", "DrivingSchools"}, {"RoadSign", "EldaTix"}, {"QA", "QAs"},
            {"CheckList", "CheckLists"}, {"Exam", "Exams"}, {"Theory", "Theories"}, {"Video", "Videos"},
            {"Lesson", "Lessons"}, {"Moment", "Moments"}, {"Evaluation", "Evaluations"}};
    /** Files served as they are: the path prefix → a folder that holds them (the first that has the file). */
    private static final String[][] FILES = {{"/images/", "stubs/server/images"},
            {"/storage/SWE/hp/image/", "src/main/assets/pics"}, {"/storage/SWE/hp/image/", "stubs/server/images"},
            {"/storage/SWE/hp/audio/", "src/main/res/raw"}};

    // The store. Requests are handled one at a time under the class lock; what the accessors hand out is
    // concurrent, so that a test may read or add to it while the server runs.
    private static final Map<String, List<JsonObject>> CONTENT = new HashMap<>();
    private static final Map<String, JsonObject> USERS = new LinkedHashMap<>();
    private static final List<Friendship> FRIENDSHIPS = new ArrayList<>();
    private static final TreeMap<Long, JsonObject> GAMES = new TreeMap<>();
    private static final Map<String, Map<String, JsonObject>> HIGH_SCORES = new HashMap<>();
    private static final Map<String, JsonObject> ROAD_SIGN_GAMES = new HashMap<>();
    private static final Map<String, List<JsonObject>> PROGRESS = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, JsonObject>> EXAMS = new ConcurrentHashMap<>();
    private static final Map<Long, JsonObject> INSTALLATIONS = new ConcurrentSkipListMap<>();
    private static final Map<String, List<JsonObject>> MEMBERS = new ConcurrentHashMap<>();
    private static long nextGameId = 1, nextInstallationId = 1;
    private static boolean started;

    /** A friendship or friend request between the user who created it and another user. */
    private static final class Friendship {
        final String createdBy, other, createdAt = now();
        String status = "REQUEST", updatedAt = createdAt;
        Friendship(String createdBy, String other) { this.createdBy = createdBy; this.other = other; }
        boolean involves(String uid) { return createdBy.equals(uid) || other.equals(uid); }
        boolean between(String a, String b) { return !a.equals(b) && involves(a) && involves(b); }
        String otherThan(String uid) { return createdBy.equals(uid) ? other : createdBy; }
    }

    // ---------------------------------------------------------------- routes

    private enum Auth { USER, APP_OR_USER, BASIC }
    private interface Handler { JsonElement handle(Req q); }
    private record Route(String method, Pattern pattern, Auth auth, Handler handler) {}
    private static final List<Route> ROUTES = new ArrayList<>();

    /** A request: path parameters, query, parsed body and the calling user (null when not a user). */
    private record Req(Matcher path, Map<String, String> query, JsonElement body, String uid) {
        String p(String name) { return path.group(name); }
        String q(String name) { return query.get(name); }
        JsonObject obj() {
            if (body == null || !body.isJsonObject()) throw new Fail(400, "the body must be a JSON object");
            return body.getAsJsonObject();
        }
    }

    private static final class Fail extends RuntimeException {
        final int status;
        Fail(int status, String message) { super(message); this.status = status; }
    }

    /** Registers a route; {name} in the path is a path parameter. */
    private static void route(String method, String path, Auth auth, Handler handler) {
        String regex = path.replace(".", "\\.").replaceAll("\\{(\\w+)\\}", "(?<$1>[^/]+)");
        ROUTES.add(new Route(method, Pattern.compile(regex), auth, handler));
    }

    static {
        for (String kind : KINDS) CONTENT.put(kind, new CopyOnWriteArrayList<>(load(kind)));
        String country = "/Country/{country}", app = country + "/App/{app}";
        for (String kind : KINDS) {
            String base = kind.equals("ProfileSources") ? ""
                    : kind.equals("EldaTix") || kind.equals("DrivingSchools") ? country : app;
            route("GET", base + "/" + kind, Auth.APP_OR_USER, q -> contentOf(kind, since(q), q.q("lang")));
        }
        route("GET", app + "/Versions", Auth.APP_OR_USER, StandInServer::versions);

        route("PUT", "/User/{id}", Auth.USER, StandInServer::putUser);
        route("DELETE", "/User/{id}", Auth.USER, StandInServer::deleteUser);
        route("GET", app + "/Users", Auth.USER, StandInServer::facebookUsers);

        route("POST", "/Friends", Auth.USER, StandInServer::createFriend);
        route("GET", "/Friends", Auth.USER, q -> friends(q.uid()));
        route("GET", "/Friends/Search", Auth.USER, StandInServer::searchUsers);
        route("PUT", "/Friend/{id}", Auth.USER, StandInServer::acceptFriend);
        route("DELETE", "/Friend/{id}", Auth.USER, q -> {
            Friendship f = friendship(q.uid(), q.p("id"));
            FRIENDSHIPS.remove(f);
            return friendJson(f, q.uid());
        });

        route("GET", app + "/NewGame", Auth.USER, StandInServer::newGame);
        route("GET", app + "/Games", Auth.USER, StandInServer::games);
        route("POST", app + "/Games", Auth.USER, q -> storeGame(0, q.obj()));
        route("GET", app + "/Game/{id}", Auth.USER, q -> GAMES.get(gameId(q)).deepCopy());
        route("PUT", app + "/Game/{id}", Auth.USER, q -> storeGame(gameId(q), q.obj()));
        route("DELETE", app + "/Game/{id}", Auth.USER, q -> GAMES.remove(gameId(q)));

        route("GET", app + "/HighScore", Auth.USER, q -> highScore(q.uid(), ""));
        route("GET", app + "/HighScore/{type}", Auth.USER, q -> highScore(q.uid(), q.p("type")));
        route("PUT", app + "/HighScore", Auth.USER, q -> putHighScore(q, ""));
        route("PUT", app + "/HighScore/{type}", Auth.USER, q -> putHighScore(q, q.p("type")));

        route("GET", country + "/RoadSignGame", Auth.USER,
                q -> ROAD_SIGN_GAMES.getOrDefault(q.uid(), new JsonObject()).deepCopy());
        route("PUT", country + "/RoadSignGame", Auth.USER, q -> {
            ROAD_SIGN_GAMES.put(q.uid(), q.obj().deepCopy());
            return q.obj();
        });

        route("POST", app + "/Progress", Auth.USER, StandInServer::postProgress);
        route("DELETE", app + "/Progress", Auth.USER, StandInServer::deleteProgressKinds);
        route("DELETE", app + "/{kind}/{id}/Progress", Auth.USER, StandInServer::deleteOneProgress);
        route("PUT", app + "/Exam/{id}", Auth.USER, StandInServer::putExam);

        route("POST", app + "/Installations", Auth.APP_OR_USER, q -> {
            JsonObject installation = q.obj().deepCopy();
            installation.addProperty("ID", nextInstallationId);
            INSTALLATIONS.put(nextInstallationId++, installation);
            return installation.deepCopy();
        });
        route("PUT", app + "/Installation/{id}", Auth.USER, q -> {
            long id = numericId(q.p("id"), "installation");
            JsonObject installation = INSTALLATIONS.get(id);
            if (installation == null) throw new Fail(404, "unknown installation " + id);
            merge(installation, q.obj());
            installation.addProperty("ID", id);
            return installation.deepCopy();
        });

        route("POST", "/3.0/lists/{list}/members", Auth.BASIC, StandInServer::addMember);
    }

    // ---------------------------------------------------------------- content

    private static List<JsonObject> load(String kind) {
        Path file = Path.of("src/main/assets/json", kind + ".json");
        List<JsonObject> items = new ArrayList<>();
        if (!Files.isRegularFile(file)) return items;
        try {
            String text = Files.readString(file, UTF_8).replaceFirst("^\uFEFF", "");
            for (JsonElement e : JsonParser.parseString(text).getAsJsonArray())
                if (e.isJsonObject()) items.add(e.getAsJsonObject());
        } catch (IOException | RuntimeException e) {
            System.err.println("StandInServer: cannot read " + file + " (" + e + "); " + kind + " starts empty");
            items.clear();
        }
        return items;
    }

    private static Instant since(Req q) {
        String updatedAt = q.q("updatedAt");
        if (updatedAt == null || updatedAt.isEmpty()) return null;
        Instant since = date(updatedAt);
        if (since == null) throw new Fail(400, "bad updatedAt: " + updatedAt);
        return since;
    }

    private static boolean newer(JsonObject item, Instant since) {
        Instant at = date(str(item, "UpdatedAt"));
        return since == null || at != null && at.isAfter(since);
    }

    private static JsonArray contentOf(String kind, Instant since, String lang) {
        boolean anyLang = lang == null || lang.isEmpty() || lang.equals("all");
        JsonArray out = new JsonArray();
        for (JsonObject item : CONTENT.get(kind))
            if (newer(item, since) && (anyLang || lang.equals(str(item, "Language")))) out.add(item.deepCopy());
        return out;
    }

    private static JsonArray versions(Req q) {
        Instant since = since(q);
        JsonArray out = new JsonArray();
        for (String[] kind : VERSION_KINDS) {
            List<JsonObject> items = CONTENT.get(kind[1]);
            out.add(json("Kind", kind[0], "Version", items.size(),
                    "NeedUpdate", items.stream().anyMatch(item -> newer(item, since))));
        }
        return out;
    }

    // ---------------------------------------------------------------- users and friends

    private static JsonObject putUser(Req q) {
        JsonObject body = q.obj();
        JsonObject user = USERS.computeIfAbsent(q.p("id"), id -> new JsonObject());
        merge(user, body);
        user.addProperty("ID", q.p("id"));
        String avatar = str(body, "ProfileImage");
        if (avatar != null && !avatar.isEmpty())   // the chosen avatar, as served here
            user.addProperty("ProfileImageURL", se.callevan.takorkort.backend.utils.NetworkHelper.getBaseUrl() + "images/" + avatar);
        return user.deepCopy();
    }

    private static JsonObject deleteUser(Req q) {
        String id = q.p("id");
        JsonObject user = USERS.remove(id);
        if (user == null) throw new Fail(404, "unknown user " + id);
        FRIENDSHIPS.removeIf(f -> f.involves(id));
        return user;
    }

    private static JsonArray facebookUsers(Req q) {
        Set<String> ids = new HashSet<>(Arrays.asList(Objects.toString(q.q("facebookIDs"), "").split(",")));
        JsonArray out = new JsonArray();
        for (JsonObject user : USERS.values())
            if (ids.contains(str(user, "FacebookUserID"))) out.add(user.deepCopy());
        return out;
    }

    private static Friendship friendship(String me, String other) {
        return FRIENDSHIPS.stream().filter(f -> f.between(me, other)).findFirst()
                .orElseThrow(() -> new Fail(404, "no friendship with " + other));
    }

    /** The friendship as a Friend seen from {@code me}: the other user's id, name and image. */
    private static JsonObject friendJson(Friendship f, String me) {
        JsonObject user = USERS.getOrDefault(f.otherThan(me), new JsonObject());
        return json("UserID", f.otherThan(me), "Name", user.get("Name"), "ProfileImageURL", user.get("ProfileImageURL"),
                "Status", f.status, "CreatedBy", f.createdBy, "CreatedAt", f.createdAt, "UpdatedAt", f.updatedAt);
    }

    private static JsonObject createFriend(Req q) {
        String other = str(q.obj(), "UserID");
        if (other == null || other.isEmpty() || other.equals(q.uid())) throw new Fail(400, "UserID must name another user");
        Friendship f = FRIENDSHIPS.stream().filter(x -> x.between(q.uid(), other)).findFirst().orElse(null);
        if (f == null) FRIENDSHIPS.add(f = new Friendship(q.uid(), other));
        return friendJson(f, q.uid());
    }

    private static JsonArray friends(String me) {
        JsonArray out = new JsonArray();
        for (Friendship f : FRIENDSHIPS) if (f.involves(me)) out.add(friendJson(f, me));
        return out;
    }

    private static JsonArray searchUsers(Req q) {
        String name = Objects.toString(q.q("name"), "").toLowerCase(Locale.ROOT);
        JsonArray out = new JsonArray();
        for (JsonObject user : USERS.values()) {
            String userName = Objects.toString(str(user, "Name"), "").toLowerCase(Locale.ROOT);
            if (userName.contains(name) && !"false".equals(str(user, "Searchable")) && !q.uid().equals(str(user, "ID")))
                out.add(user.deepCopy());
        }
        return out;
    }

    private static JsonObject acceptFriend(Req q) {
        Friendship f = friendship(q.uid(), q.p("id"));
        if (f.status.equals("REQUEST")) {
            if (f.createdBy.equals(q.uid())) throw new Fail(404, "no friend request from " + q.p("id"));
            f.status = "ACCEPTED";
            f.updatedAt = now();
        }
        return friendJson(f, q.uid());
    }

    // ---------------------------------------------------------------- games and high scores

    private static JsonObject newGame(Req q) {
        String me = q.uid(), opponent = q.q("opponentID");
        if (opponent == null || opponent.isEmpty()) {   // the app's "random opponent"
            List<String> others = USERS.keySet().stream().filter(id -> !id.equals(me)).toList();
            if (others.isEmpty()) throw new Fail(404, "no other user to play against");
            opponent = others.get(ThreadLocalRandom.current().nextInt(others.size()));
        } else if (!USERS.containsKey(opponent)) throw new Fail(404, "unknown user " + opponent);
        JsonArray players = new JsonArray(), preferences = new JsonArray();
        for (String uid : List.of(me, opponent))
            players.add(json("UserID", uid, "Status", 0, "ResultSum", 0, "Results", new JsonArray(), "User", USERS.get(uid)));
        for (int round = 1; round <= 3; round++)
            preferences.add(json("Round", round, "QuestionAmount", 5, "Duration", 60));
        return json("ID", 0, "AppID", q.p("app"), "CountryID", q.p("country"), "Players", players,
                "RoundPreferences", preferences, "Rounds", 3, "PlayerTurnIndex", 0, "GameStatus", 0);
    }

    private static long gameId(Req q) {
        long id = numericId(q.p("id"), "game");
        if (!GAMES.containsKey(id)) throw new Fail(404, "unknown game " + id);
        return id;
    }

    /** Stores the game under {@code id}, or under a new id when it is 0. */
    private static JsonObject storeGame(long id, JsonObject body) {
        JsonObject game = body.deepCopy();
        if (id == 0) id = nextGameId++;
        game.addProperty("ID", id);
        GAMES.put(id, game);
        return game.deepCopy();
    }

    /** The caller's games, newest (highest ID) first, from offset, at most limit. */
    private static JsonArray games(Req q) {
        int offset = Math.max(0, intQuery(q, "offset", 0)), limit = Math.max(0, intQuery(q, "limit", Integer.MAX_VALUE));
        JsonArray out = new JsonArray();
        int seen = 0;
        for (JsonObject game : GAMES.descendingMap().values())
            if (out.size() < limit && isPlayer(game, q.uid()) && seen++ >= offset) out.add(game.deepCopy());
        return out;
    }

    private static boolean isPlayer(JsonObject game, String uid) {
        if (!(game.get("Players") instanceof JsonArray players)) return false;
        for (JsonElement p : players)
            if (p.isJsonObject() && uid.equals(str(p.getAsJsonObject(), "UserID"))) return true;
        return false;
    }

    private static JsonObject highScore(String uid, String type) {
        JsonObject stored = HIGH_SCORES.getOrDefault(uid, Map.of()).get(type);
        return stored != null ? stored.deepCopy()
                : json("BestPoints", 0, "BestTotalRows", 0, "TotalRounds", 0, "LastRounds", new JsonArray());
    }

    private static JsonObject putHighScore(Req q, String type) {
        HIGH_SCORES.computeIfAbsent(q.uid(), uid -> new HashMap<>()).put(type, q.obj().deepCopy());
        if (!type.isEmpty()) publishHighScore(q, type);
        return q.obj();
    }

    /** A game's high score goes on its top list, the realtime database node /{country}/{type}/{uid}. */
    private static void publishHighScore(Req q, String type) {
        JsonObject score = q.obj(), user = USERS.getOrDefault(q.uid(), new JsonObject());
        String bestAt = str(score, "UpdatedAt");
        if (score.get("LastRounds") instanceof JsonArray rounds)
            for (JsonElement round : rounds)
                if (round.isJsonObject() && Objects.equals(str(round.getAsJsonObject(), "Points"), str(score, "BestPoints")))
                    bestAt = str(round.getAsJsonObject(), "CreatedAt");
        JsonObject entry = json("UserID", q.uid(), "Name", user.get("Name"), "ProfileImageURL", user.get("ProfileImageURL"),
                "BestPoints", score.get("BestPoints"), "BestPointsAt", bestAt, "BestTotalRows", score.get("BestTotalRows"),
                "TotalRounds", score.get("TotalRounds"), "UpdatedAt", str(score, "UpdatedAt"), "AppID", q.p("app"), "Type", type);
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference()
                .child(q.p("country")).child(type).child(q.uid()).setValue(GSON.fromJson(entry, Map.class));
    }

    // ---------------------------------------------------------------- progress, exams, MailChimp

    /** Kind|IntID|StringID of an entry's ItemKey; a missing IntID counts as 0, a missing StringID as "". */
    private static String itemKey(JsonObject progress) {
        JsonObject key = progress.getAsJsonObject("ItemKey");
        return str(key, "Kind") + "|" + intId(key) + "|" + Objects.toString(str(key, "StringID"), "");
    }

    private static long intId(JsonObject key) {
        JsonElement intId = key.get("IntID");
        return intId == null || intId.isJsonNull() ? 0 : intId.getAsLong();
    }

    private static JsonObject progresses(String uid) {
        return json("Progresses", GSON.toJsonTree(progress(uid)));
    }

    private static JsonObject postProgress(Req q) {
        if (!(q.obj().get("Progresses") instanceof JsonArray entries)) throw new Fail(400, "Progresses must be an array");
        for (JsonElement e : entries)
            if (!e.isJsonObject() || !(e.getAsJsonObject().get("ItemKey") instanceof JsonObject))
                throw new Fail(400, "every progress needs an ItemKey object");
        List<JsonObject> mine = progress(q.uid());
        for (JsonElement e : entries) {
            String key = itemKey(e.getAsJsonObject());
            mine.removeIf(old -> itemKey(old).equals(key));
            mine.add(e.getAsJsonObject().deepCopy());
        }
        return progresses(q.uid());
    }

    private static JsonObject deleteProgressKinds(Req q) {
        String kinds = q.q("kind");
        if (kinds == null || kinds.isEmpty()) throw new Fail(400, "the query kind is missing");
        Set<String> drop = new HashSet<>(Arrays.asList(kinds.split(",")));
        progress(q.uid()).removeIf(p -> drop.contains(str(p.getAsJsonObject("ItemKey"), "Kind")));
        return progresses(q.uid());
    }

    private static JsonObject deleteOneProgress(Req q) {
        String kind = q.p("kind"), id = q.p("id");
        boolean removed = progress(q.uid()).removeIf(p -> {
            JsonObject key = p.getAsJsonObject("ItemKey");
            return kind.equals(str(key, "Kind")) && (id.equals(String.valueOf(intId(key))) || id.equals(str(key, "StringID")));
        });
        if (!removed) throw new Fail(404, "no progress for " + kind + " " + id);
        return progresses(q.uid());
    }

    /** Keeps the body as the caller's exam result; with handleUpdatedAt=true a later stored one wins. */
    private static JsonObject putExam(Req q) {
        JsonObject body = q.obj();
        Map<String, JsonObject> mine = exams(q.uid());
        JsonObject old = mine.get(q.p("id"));
        Instant oldAt = old == null ? null : date(str(old, "UpdatedAt")), newAt = date(str(body, "UpdatedAt"));
        boolean keepOld = "true".equals(q.q("handleUpdatedAt")) && oldAt != null && (newAt == null || oldAt.isAfter(newAt));
        if (!keepOld) mine.put(q.p("id"), body.deepCopy());
        return mine.get(q.p("id")).deepCopy();
    }

    private static JsonObject addMember(Req q) {
        JsonObject body = q.obj();
        String email = str(body, "email_address");
        if (email == null || email.isBlank()) throw new Fail(400, "email_address is missing");
        // The member's id here is the lowercased address itself, unlike MailChimp, whose member id
        // is the MD5 hash of the lowercased address. The status is copied from the body without
        // any check, and a body with no status simply leaves the field out; MailChimp requires
        // status and answers 400 for a missing or unknown value. The answer holds only these four
        // fields, fewer than a MailChimp member record carries.
        JsonObject member = json("id", email.toLowerCase(Locale.ROOT), "email_address", email,
                "status", body.get("status"), "list_id", q.p("list"));
        List<JsonObject> list = members(q.p("list"));
        // An address already on the list is replaced and answered with 200, unlike MailChimp,
        // whose POST to the members endpoint answers 400 "Member Exists" for an address already on
        // the list.
        list.removeIf(m -> member.get("id").equals(m.get("id")));
        list.add(member);
        return member.deepCopy();
    }

    // ---------------------------------------------------------------- HTTP

    /** Starts the server once per JVM at the port of api.base.url; quiet when that port is already bound. */
    public static synchronized void start() {
        if (started) return;
        int port = URI.create(se.callevan.takorkort.backend.utils.NetworkHelper.getBaseUrl()).getPort();
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port < 0 ? 80 : port), 0);
        } catch (BindException e) {
            return;   // another instance in this JVM serves the port
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", StandInServer::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        // The server's dispatcher thread takes the daemon flag of the thread that starts it.
        Thread starter = new Thread(server::start, "stand-in-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        started = true;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String filePath = exchange.getRequestURI().getPath();
        for (String[] files : FILES)
            if (filePath.startsWith(files[0]) && exchange.getRequestMethod().equals("GET")) {
                String name = filePath.substring(files[0].length());
                Path file = Path.of(files[1], name);
                if (!file.getFileName().toString().equals(name) || !Files.isRegularFile(file))
                    continue;   // only the folders' own files; anything else is answered as an unknown path
                exchange.getResponseHeaders().set("Content-Type", Objects.toString(URLConnection.guessContentTypeFromName(filePath), "application/octet-stream"));
                exchange.sendResponseHeaders(200, Files.size(file));
                try (OutputStream os = exchange.getResponseBody()) {
                    Files.copy(file, os);
                }
                return;
            }
        int status = 200;
        JsonElement out;
        try {
            String path = exchange.getRequestURI().getPath();
            List<Route> onPath = ROUTES.stream().filter(r -> r.pattern().matcher(path).matches()).toList();
            Route route = onPath.stream().filter(r -> r.method().equals(exchange.getRequestMethod())).findFirst()
                    .orElseThrow(() -> onPath.isEmpty() ? new Fail(404, "no such path: " + path)
                            : new Fail(405, exchange.getRequestMethod() + " not allowed on " + path));
            Matcher matcher = route.pattern().matcher(path);
            matcher.matches();
            String uid = authenticate(exchange.getRequestHeaders(), route.auth());
            String text = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            JsonElement body;
            try {
                body = text.isBlank() ? null : JsonParser.parseString(text);
            } catch (JsonParseException e) {
                throw new Fail(400, "the body is not JSON");
            }
            Req req = new Req(matcher, query(exchange.getRequestURI().getRawQuery()), body, uid);
            synchronized (StandInServer.class) {
                out = route.handler().handle(req);
            }
        } catch (Fail f) {
            status = f.status;
            // For the MailChimp route this error body has only an error field, unlike MailChimp's
            // own error responses, which carry type, title, status and detail fields.
            out = json("error", f.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            out = json("error", e.toString());
        }
        byte[] bytes = GSON.toJson(out).getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** The calling user's id; null for an app-authenticated or MailChimp request; 401 for anything else. */
    private static String authenticate(Headers headers, Auth auth) {
        String header = Objects.toString(headers.getFirst("Authorization"), "");
        if (auth == Auth.BASIC) {
            try {
                // Any Basic credential whose decoded text contains a colon is accepted, whatever
                // the key is, unlike MailChimp, which answers 401 when the API key after the colon
                // is not a valid key for the account.
                if (header.regionMatches(true, 0, "Basic ", 0, 6)
                        && new String(Base64.getDecoder().decode(header.substring(6).trim()), UTF_8).contains(":"))
                    return null;
            } catch (IllegalArgumentException notBase64) {
                // falls through to 401
            }
            throw new Fail(401, "Basic authorization with user:key is required");
        }
        if (header.regionMatches(true, 0, "Bearer ", 0, 7)) return uidOf(header.substring(7).trim());
        if (auth == Auth.APP_OR_USER && headers.getFirst("X-APP-KEY") != null && headers.getFirst("X-APP-SECRET") != null)
            return null;
        throw new Fail(401, auth == Auth.USER ? "a Bearer token is required" : "a Bearer token or app key is required");
    }

    /** The user id (user_id, or sub) of an ID token as the sign-in stand-in issues it, while it has not expired. */
    private static String uidOf(String token) {
        String[] parts = token.split("\\.", -1);
        try {
            JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), UTF_8))
                    .getAsJsonObject();
            String uid = str(claims, "user_id") != null ? str(claims, "user_id") : str(claims, "sub");
            if (parts.length == 3 && uid != null && !uid.isEmpty() && claims.get("exp").getAsLong() > Instant.now().getEpochSecond())
                return uid;
        } catch (RuntimeException notAToken) {
            // falls through to 401
        }
        throw new Fail(401, "not a valid ID token of the sign-in service");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return query;
    }

    // ---------------------------------------------------------------- helpers

    /** A JSON object from name/value pairs; a null value leaves the field out. */
    private static JsonObject json(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2)
            if (pairs[i + 1] != null) o.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
        return o;
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    private static void merge(JsonObject target, JsonObject source) {
        source.entrySet().forEach(e -> target.add(e.getKey(), e.getValue().deepCopy()));
    }

    private static long numericId(String id, String what) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            throw new Fail(404, "unknown " + what + " " + id);
        }
    }

    private static int intQuery(Req q, String name, int absent) {
        String value = q.q(name);
        try {
            return value == null || value.isEmpty() ? absent : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new Fail(400, name + " must be a number");
        }
    }

    /** Parses 2024-01-31T12:00:00.000Z or 2024-01-31T12:00:00Z; null when absent or unreadable. */
    private static Instant date(String text) {
        try {
            return text == null ? null : Instant.parse(text);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static String now() { return DATE.format(Instant.now()); }

    // ---------------------------------------------------------------- accessors for the tests

    /** The live list of one content kind ("Exams", "EldaTix", ...); items added to it are served. */
    public static synchronized List<JsonObject> content(String kind) {
        if (!CONTENT.containsKey(kind)) throw new IllegalArgumentException("unknown content kind " + kind);
        return CONTENT.get(kind);
    }

    public static synchronized List<JsonObject> members(String listId) {
        return MEMBERS.computeIfAbsent(listId, id -> new CopyOnWriteArrayList<>());
    }

    public static synchronized List<JsonObject> progress(String uid) {
        return PROGRESS.computeIfAbsent(uid, id -> new CopyOnWriteArrayList<>());
    }

    public static synchronized Map<String, JsonObject> exams(String uid) {
        return EXAMS.computeIfAbsent(uid, id -> new ConcurrentHashMap<>());
    }

    public static synchronized Map<Long, JsonObject> installations() { return INSTALLATIONS; }

    public static synchronized Map<String, JsonObject> highScores(String uid) { return HIGH_SCORES.getOrDefault(uid, Map.of()); }

    private StandInServer() {}
}
