/*
 * Stand-in for the Feedly cloud API (v3), which can't be reached from here. It keeps one user's
 * state in memory, starts from feedly-seed.json (a few feeds with a few entries each) and computes
 * every answer from that state and the request: sign-in codes and tokens, subscriptions,
 * categories, tags, markers and unread counts, stream pages with continuations, and feed search.
 * Sign-in itself is a service that is not rebuilt: auth/auth redirects at once with a new code.
 * Only the calls that the app makes are served.
 *
 * Run on its own: mvn -q test-compile exec:java -Dexec.mainClass=feedlystub.FeedlyStandIn
 * -Dexec.classpathScope=test (the port is the feedly.port property of pom.xml).
 */
package feedlystub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class FeedlyStandIn {

    static final long EXPIRES_IN_SECONDS = 3600;

    private final String clientId;
    private final String clientSecret;
    private final String userId;
    private final Map<String, JsonObject> catalog = new LinkedHashMap<>();
    private final Map<String, List<String>> subscriptions = new LinkedHashMap<>();
    private final Map<String, String> titles = new HashMap<>();
    private final Map<String, String> categories = new LinkedHashMap<>();
    private final Map<String, String> tags = new LinkedHashMap<>();
    private final List<Entry> entries = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> accessTokens = new HashMap<>();
    private final Set<String> refreshTokens = new HashSet<>();
    private HttpServer server;

    static class Entry {
        String id, feedId, title, url, content;
        long crawled;
        boolean unread = true;
        Set<String> tags = new HashSet<>();
    }

    static class Failure extends Exception {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public FeedlyStandIn(String clientId, String clientSecret) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                FeedlyStandIn.class.getResourceAsStream("/feedly-seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        userId = seed.get("userId").getAsString();
        tags.put(global("tag/global.saved"), null);
        long now = System.currentTimeMillis();
        for (JsonElement f : seed.getAsJsonArray("feeds")) {
            JsonObject feed = f.getAsJsonObject();
            String feedId = feed.get("id").getAsString();
            catalog.put(feedId, feed);
            if (feed.has("categories")) {
                List<String> ids = new ArrayList<>();
                for (JsonElement label : feed.getAsJsonArray("categories")) {
                    String id = global("category/" + label.getAsString());
                    categories.put(id, label.getAsString());
                    ids.add(id);
                }
                subscriptions.put(feedId, ids);
                titles.put(feedId, feed.get("title").getAsString());
            }
            for (JsonElement e : feed.getAsJsonArray("entries")) {
                JsonObject seedEntry = e.getAsJsonObject();
                Entry entry = new Entry();
                entry.id = "entry-" + (entries.size() + 1);
                entry.feedId = feedId;
                entry.title = seedEntry.get("title").getAsString();
                entry.url = feed.get("website").getAsString() + seedEntry.get("path").getAsString();
                entry.content = seedEntry.get("summary").getAsString();
                entry.crawled = now - seedEntry.get("minutesAgo").getAsLong() * 60000L;
                if (seedEntry.has("tags")) {
                    for (JsonElement label : seedEntry.getAsJsonArray("tags")) {
                        tags.put(global("tag/" + label.getAsString()), label.getAsString());
                        entry.tags.add(global("tag/" + label.getAsString()));
                    }
                }
                entries.add(entry);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        FeedlyStandIn standIn = new FeedlyStandIn(System.getProperty("feedly.client.id", "abnews"),
                System.getProperty("feedly.client.secret", "abnews-secret"));
        int port = Integer.getInteger("feedly.port", 18089);
        standIn.start(port);
        System.out.println("Feedly stand-in on http://localhost:" + port);
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/v3/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private String global(String suffix) {
        return "user/" + userId + "/" + suffix;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            synchronized (this) {
                body = route(exchange);
            }
            if (body == null) {
                return;
            }
        } catch (Failure failure) {
            status = failure.status;
            JsonObject error = new JsonObject();
            error.addProperty("errorCode", failure.status);
            error.addProperty("errorMessage", failure.getMessage());
            body = error.toString();
        } catch (RuntimeException e) {
            status = 400;
            body = "{\"errorCode\":400,\"errorMessage\":\"bad request: " + e + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Answers the request, or returns null when it has sent a redirect itself. */
    private String route(HttpExchange exchange) throws IOException, Failure {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath().substring("/v3/".length());
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        if (path.equals("auth/auth")) {
            return authorize(exchange, query);
        } else if (path.equals("auth/token")) {
            return token(query);
        } else if (path.equals("search/feeds")) {
            return search(query.getOrDefault("q", ""));
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        Long expiry = authorization == null || !authorization.startsWith("OAuth ") ? null
                : accessTokens.get(authorization.substring("OAuth ".length()));
        if (expiry == null || expiry < System.currentTimeMillis()) {
            throw new Failure(401, "token expired or unknown");
        }
        JsonObject input = method.equals("GET") || method.equals("DELETE") ? null
                : JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        int slash = path.indexOf('/');
        String resource = slash < 0 ? path : path.substring(0, slash);
        String id = slash < 0 ? null : URLDecoder.decode(path.substring(slash + 1), "UTF-8");
        switch (method + " " + resource + (id == null ? "" : "/")) {
            case "GET subscriptions": return subscriptionsJson().toString();
            case "POST subscriptions": return subscribe(input);
            case "DELETE subscriptions/": return unsubscribe(id);
            case "GET categories": return labels(categories, usedCategories()).toString();
            case "POST categories/": return rename(categories, id, input);
            case "DELETE categories/": return deleteCategory(id);
            case "GET tags": return labels(tags, tags.keySet()).toString();
            case "POST tags/": return rename(tags, id, input);
            case "PUT tags/": return tagEntries(id, input);
            case "DELETE tags/": return deleteTags(id);
            case "POST markers": return mark(input);
            case "GET markers/": if (id.equals("counts")) return counts(); break;
            case "GET streams/": if (id.equals("contents")) return contents(query); break;
        }
        throw new Failure(404, "no such call: " + method + " /v3/" + path);
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private String authorize(HttpExchange exchange, Map<String, String> query) throws IOException, Failure {
        if (!clientId.equals(query.get("client_id")) || !"code".equals(query.get("response_type"))
                || query.get("redirect_uri") == null) {
            throw new Failure(400, "bad client_id, response_type or redirect_uri");
        }
        String code = UUID.randomUUID().toString();
        codes.put(code, query.get("redirect_uri"));
        exchange.getResponseHeaders().set("Location", query.get("redirect_uri") + "?code=" + code);
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
        return null;
    }

    private String token(Map<String, String> query) throws Failure {
        if (!clientId.equals(query.get("client_id")) || !clientSecret.equals(query.get("client_secret"))) {
            throw new Failure(401, "bad client_id or client_secret");
        }
        JsonObject token = new JsonObject();
        token.addProperty("id", userId);
        if ("authorization_code".equals(query.get("grant_type"))) {
            String code = query.get("code");
            String redirectUri = codes.remove(code);
            if (redirectUri == null || !redirectUri.equals(query.get("redirect_uri"))) {
                throw new Failure(400, "bad code: " + code);
            }
            String refreshToken = UUID.randomUUID().toString();
            refreshTokens.add(refreshToken);
            token.addProperty("refresh_token", refreshToken);
        } else if ("refresh_token".equals(query.get("grant_type"))) {
            if (!refreshTokens.contains(query.get("refresh_token"))) {
                throw new Failure(400, "bad refresh_token: " + query.get("refresh_token"));
            }
        } else {
            throw new Failure(400, "bad grant_type: " + query.get("grant_type"));
        }
        String accessToken = UUID.randomUUID().toString();
        accessTokens.put(accessToken, System.currentTimeMillis() + EXPIRES_IN_SECONDS * 1000);
        token.addProperty("access_token", accessToken);
        token.addProperty("expires_in", EXPIRES_IN_SECONDS);
        token.addProperty("token_type", "Bearer");
        token.addProperty("plan", "standard");
        return token.toString();
    }

    private String search(String q) {
        JsonArray results = new JsonArray();
        String term = q.toLowerCase(Locale.ROOT);
        for (JsonObject feed : catalog.values()) {
            if (feed.get("title").getAsString().toLowerCase(Locale.ROOT).contains(term)
                    || feed.get("website").getAsString().toLowerCase(Locale.ROOT).contains(term)) {
                JsonObject result = new JsonObject();
                result.addProperty("feedId", feed.get("id").getAsString());
                for (String key : new String[]{"title", "website", "subscribers", "velocity"}) {
                    result.add(key, feed.get(key));
                }
                results.add(result);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        return answer.toString();
    }

    private JsonArray subscriptionsJson() {
        JsonArray array = new JsonArray();
        for (Map.Entry<String, List<String>> subscription : subscriptions.entrySet()) {
            JsonObject json = new JsonObject();
            json.addProperty("id", subscription.getKey());
            json.addProperty("title", titles.get(subscription.getKey()));
            json.add("website", catalog.get(subscription.getKey()).get("website"));
            json.add("categories", labels(categories, subscription.getValue()));
            array.add(json);
        }
        return array;
    }

    private static JsonArray labels(Map<String, String> labels, Iterable<String> ids) {
        JsonArray array = new JsonArray();
        for (String id : ids) {
            JsonObject json = new JsonObject();
            json.addProperty("id", id);
            json.addProperty("label", labels.get(id));
            array.add(json);
        }
        return array;
    }

    private Set<String> usedCategories() {
        Set<String> used = new LinkedHashSet<>();
        subscriptions.values().forEach(used::addAll);
        return used;
    }

    private String subscribe(JsonObject input) throws Failure {
        String feedId = input.get("id").getAsString();
        if (!catalog.containsKey(feedId)) {
            throw new Failure(400, "unknown feed: " + feedId);
        }
        List<String> ids = new ArrayList<>();
        if (input.has("categories")) {
            for (JsonElement c : input.getAsJsonArray("categories")) {
                String id = c.getAsJsonObject().get("id").getAsString();
                categories.putIfAbsent(id, c.getAsJsonObject().get("label").getAsString());
                ids.add(id);
            }
        }
        subscriptions.put(feedId, ids);
        titles.put(feedId, input.has("title") ? input.get("title").getAsString() : catalog.get(feedId).get("title").getAsString());
        return subscriptionsJson().toString();
    }

    private String unsubscribe(String feedId) throws Failure {
        if (subscriptions.remove(feedId) == null) {
            throw new Failure(404, "not subscribed: " + feedId);
        }
        return "{}";
    }

    private static String rename(Map<String, String> labels, String id, JsonObject input) throws Failure {
        if (!labels.containsKey(id)) {
            throw new Failure(404, "unknown id: " + id);
        }
        labels.put(id, input.get("label").getAsString());
        return "{}";
    }

    private String deleteCategory(String id) throws Failure {
        if (categories.remove(id) == null) {
            throw new Failure(404, "unknown category: " + id);
        }
        subscriptions.values().forEach(ids -> ids.remove(id));
        return "{}";
    }

    private String tagEntries(String tagIds, JsonObject input) throws Failure {
        List<Entry> tagged = new ArrayList<>();
        for (JsonElement entryId : input.getAsJsonArray("entryIds")) {
            tagged.add(entry(entryId.getAsString()));
        }
        for (String tagId : tagIds.split(",")) {
            tags.putIfAbsent(tagId, tagId.substring(tagId.lastIndexOf('/') + 1));
            tagged.forEach(entry -> entry.tags.add(tagId));
        }
        return "{}";
    }

    private String deleteTags(String tagIds) throws Failure {
        for (String tagId : tagIds.split(",")) {
            if (!tags.containsKey(tagId)) {
                throw new Failure(404, "unknown tag: " + tagId);
            }
            tags.remove(tagId);
            entries.forEach(entry -> entry.tags.remove(tagId));
        }
        return "{}";
    }

    private Entry entry(String id) throws Failure {
        for (Entry entry : entries) {
            if (entry.id.equals(id)) {
                return entry;
            }
        }
        throw new Failure(400, "unknown entry: " + id);
    }

    /** The entries of a feed, category or tag stream. */
    private List<Entry> stream(String streamId) {
        List<Entry> result = new ArrayList<>();
        for (Entry entry : entries) {
            List<String> feedCategories = subscriptions.get(entry.feedId);
            boolean in;
            if (streamId.startsWith("feed/")) {
                in = entry.feedId.equals(streamId);
            } else if (streamId.contains("/tag/")) {
                in = entry.tags.contains(streamId);
            } else if (streamId.equals(global("category/global.all"))) {
                in = feedCategories != null;
            } else if (streamId.equals(global("category/global.uncategorized"))) {
                in = feedCategories != null && feedCategories.isEmpty();
            } else {
                in = feedCategories != null && feedCategories.contains(streamId);
            }
            if (in) {
                result.add(entry);
            }
        }
        return result;
    }

    private String mark(JsonObject input) throws Failure {
        String action = input.get("action").getAsString();
        String type = input.get("type").getAsString();
        if (type.equals("entries")) {
            for (JsonElement id : input.getAsJsonArray("entryIds")) {
                Entry entry = entry(id.getAsString());
                switch (action) {
                    case "markAsRead": entry.unread = false; break;
                    case "keepUnread": entry.unread = true; break;
                    case "markAsSaved": entry.tags.add(global("tag/global.saved")); break;
                    case "markAsUnsaved": entry.tags.remove(global("tag/global.saved")); break;
                    default: throw new Failure(400, "bad action: " + action);
                }
            }
        } else if ((type.equals("feeds") || type.equals("categories")) && action.equals("markAsRead")) {
            long asOf;
            if (input.has("lastReadEntryId")) {
                asOf = entry(input.get("lastReadEntryId").getAsString()).crawled + 1;
            } else if (input.has("asOf")) {
                asOf = input.get("asOf").getAsLong();
            } else {
                throw new Failure(400, "lastReadEntryId or asOf is required");
            }
            for (JsonElement id : input.getAsJsonArray(type.equals("feeds") ? "feedIds" : "categoryIds")) {
                if (id.getAsString().startsWith("feed/") != type.equals("feeds")) {
                    throw new Failure(400, "bad " + type + " id: " + id.getAsString());
                }
                for (Entry entry : stream(id.getAsString())) {
                    if (entry.crawled < asOf) {
                        entry.unread = false;
                    }
                }
            }
        } else {
            // Any other type or action gets a 400 here, though Feedly's markers call also takes
            // tags and undoMarkAsRead.
            throw new Failure(400, "bad type or action: " + type + ", " + action);
        }
        return "{}";
    }

    private String counts() {
        Set<String> streamIds = new LinkedHashSet<>(subscriptions.keySet());
        streamIds.addAll(usedCategories());
        for (List<String> ids : subscriptions.values()) {
            if (ids.isEmpty()) {
                streamIds.add(global("category/global.uncategorized"));
            }
        }
        streamIds.add(global("category/global.all"));
        JsonArray counts = new JsonArray();
        for (String streamId : streamIds) {
            int count = 0;
            long updated = 0;
            for (Entry entry : stream(streamId)) {
                count += entry.unread ? 1 : 0;
                updated = Math.max(updated, entry.crawled);
            }
            JsonObject json = new JsonObject();
            json.addProperty("id", streamId);
            json.addProperty("count", count);
            json.addProperty("updated", updated);
            counts.add(json);
        }
        JsonObject answer = new JsonObject();
        answer.add("unreadcounts", counts);
        return answer.toString();
    }

    private String streamTitle(String streamId) {
        if (catalog.containsKey(streamId)) {
            return titles.getOrDefault(streamId, catalog.get(streamId).get("title").getAsString());
        }
        String label = categories.containsKey(streamId) ? categories.get(streamId) : tags.get(streamId);
        return label != null ? label : streamId.substring(streamId.lastIndexOf('/') + 1);
    }

    /**
     * A page of the stream in the asked order. The continuation is the id of the first entry of
     * the next page, so it holds while entries are marked between pages.
     */
    private String contents(Map<String, String> query) {
        String streamId = query.get("streamId");
        List<Entry> ordered = stream(streamId);
        Comparator<Entry> newest = Comparator.comparingLong((Entry e) -> e.crawled).reversed().thenComparing(e -> e.id);
        ordered.sort("oldest".equals(query.get("ranked")) ? newest.reversed() : newest);
        int count = Integer.parseInt(query.getOrDefault("count", "20"));
        boolean unreadOnly = Boolean.parseBoolean(query.get("unreadOnly"));
        long newerThan = Long.parseLong(query.getOrDefault("newerThan", "0"));
        int start = 0;
        if (query.containsKey("continuation")) {
            while (start < ordered.size() && !ordered.get(start).id.equals(query.get("continuation"))) {
                start++;
            }
        }
        JsonArray items = new JsonArray();
        String continuation = null;
        long updated = 0;
        for (int i = start; i < ordered.size(); i++) {
            Entry entry = ordered.get(i);
            updated = Math.max(updated, entry.crawled);
            if ((unreadOnly && !entry.unread) || entry.crawled <= newerThan) {
                continue;
            }
            if (items.size() == count) {
                continuation = entry.id;
                break;
            }
            items.add(entryJson(entry));
        }
        JsonObject page = new JsonObject();
        page.addProperty("id", streamId);
        page.addProperty("title", streamTitle(streamId));
        page.addProperty("updated", updated);
        if (continuation != null) {
            page.addProperty("continuation", continuation);
        }
        page.add("items", items);
        return page.toString();
    }

    private JsonObject entryJson(Entry entry) {
        JsonObject json = new JsonObject();
        json.addProperty("id", entry.id);
        json.addProperty("title", entry.title);
        JsonObject origin = new JsonObject();
        origin.addProperty("streamId", entry.feedId);
        origin.addProperty("title", streamTitle(entry.feedId));
        origin.add("htmlUrl", catalog.get(entry.feedId).get("website"));
        json.add("origin", origin);
        JsonObject alternate = new JsonObject();
        alternate.addProperty("href", entry.url);
        alternate.addProperty("type", "text/html");
        JsonArray alternates = new JsonArray();
        alternates.add(alternate);
        json.add("alternate", alternates);
        JsonObject summary = new JsonObject();
        summary.addProperty("content", entry.content);
        json.add("summary", summary);
        json.addProperty("crawled", entry.crawled);
        json.addProperty("unread", entry.unread);
        json.add("tags", labels(tags, entry.tags));
        return json;
    }
}
