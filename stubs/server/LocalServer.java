// Stand-in for the app's REST hosts (they can't be had here): a small local JSON store on 127.0.0.1.
package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps what the app sends under the request path (host left out) and answers from it:
 * POST to a collection stores the JSON body under the next id (returned as "id"), GET returns the
 * stored document, or a collection as a JSON array, PUT replaces or stores a document or a file, DELETE
 * removes it (404 when absent). ".../presigned_url" answers the URL under /files/ where the
 * document's file is PUT and fetched. Requests with an Authorization header are checked against
 * the accounts kept: POST /accounts {"credentials": "..."} adds one. B+ activation and the import of a trip by booking
 * reference answer from the B+ members and voyages kept. A voyage's new, edited or deleted expense is kept in its expense list.
 * A journal's entries flagged deleted are left out of it, and its new entries are given ids.
 */
public final class LocalServer {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    final Map<String, JsonNode> docs = new ConcurrentHashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final Map<String, String> accounts = new ConcurrentHashMap<>();
    private final HttpServer http;

    public LocalServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        LocalServer server = new LocalServer(args.length > 0 ? Integer.parseInt(args[0]) : 8480);
        server.start();
        System.out.println("local server on " + server.baseUrl());
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
            String method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.equals("/accounts") && method.equals("POST")) {
                String credentials = MAPPER.readTree(body).path("credentials").asText();
                accounts.put(credentials, credentials);
                send(ex, 201, "{}");
                return;
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null && !path.startsWith("/files/") && !accounts.containsKey(decode(auth))) {
                send(ex, 401, "{\"error\":\"unknown account\"}");
                return;
            }
            if (path.equals("/v1/travelers/activate_bplus") && method.equals("POST")) {
                bplus(ex, body);
            } else if (path.equals("/guide_map_browser/sign_in") && method.equals("POST")) {
                guideMapSignIn(ex, path, body);
            } else if (path.matches("/v1/travelers/\\d+/guides/import/[^/]+") && method.equals("POST")) {
                importTrip(ex, path);
            } else if (path.matches("/v1/guides/\\d+/documents") && method.equals("POST")) {
                uploadDocument(ex, path, body);
            } else if (path.matches("/v1/guides/\\d+/user_pois/reviews")) {
                reviews(ex, path, method, body);
            } else if (path.matches("/v1/guides/\\d+/expenses") && method.equals("POST") || path.matches("/v1/guides/\\d+/expenses/\\d+") && (method.equals("DELETE") || method.equals("PUT"))) {
                expenses(ex, path, method, body);
            } else if (path.matches("/v1/travelers/\\d+/journals") && method.equals("POST") || path.matches("/v1/travelers/\\d+/journals/\\d+") && method.equals("PUT")) {
                document(ex, path, method, journal(path, body));
            } else if (path.endsWith("/presigned_url") || path.endsWith("/video_presigned_url")) {
                send(ex, 200, baseUrl() + "/files" + path.substring(0, path.lastIndexOf('/')));
            } else if (path.startsWith("/files/")) {
                file(ex, path, method, body);
            } else {
                document(ex, path, method, body);
            }
        } catch (Exception e) {
            send(ex, 400, "{\"error\":" + MAPPER.writeValueAsString(String.valueOf(e.getMessage())) + "}");
        }
    }

    /** B+ activation: a member kept under /v1/bplus_members/USERNAME with that password takes the posted "activate" state. */
    private void bplus(HttpExchange ex, byte[] body) throws IOException {
        JsonNode request = MAPPER.readTree(body);
        JsonNode member = docs.get("/v1/bplus_members/" + request.path("username").asText());
        if (member == null || !member.path("password").asText().equals(request.path("password").asText())) {
            send(ex, 200, "{\"result_type\":\"invalid\",\"error_code\":\"" + (member == null ? "unknown_member" : "wrong_password") + "\"}");
            return;
        }
        ((ObjectNode) member).put("active", request.path("activate").asBoolean());
        send(ex, 200, "{\"result_type\":\"valid\"}");
    }

    /** A trip import by booking reference: the voyage kept under /v1/voyages/ID with that "booking_reference" is added to the traveller's. */
    private void importTrip(HttpExchange ex, String path) throws IOException {
        String reference = path.substring(path.lastIndexOf('/') + 1);
        for (Map.Entry<String, JsonNode> voyage : new TreeMap<>(docs).entrySet()) {
            if (voyage.getKey().matches("/v1/voyages/\\d+") && reference.equalsIgnoreCase(voyage.getValue().path("booking_reference").asText())) {
                ObjectNode reply = MAPPER.createObjectNode().put("voyage_id", Integer.parseInt(voyage.getKey().substring(12)));
                docs.put(path, reply);
                send(ex, 200, reply.toString());
                return;
            }
        }
        send(ex, 404, "{\"error\":\"no trip with this booking reference\"}");
    }

    /** The guide map browser's sign-in, kept as posted: a member kept under /guide_map_browser/members/EMAIL with that password gets its "auth_data". */
    private void guideMapSignIn(HttpExchange ex, String path, byte[] body) throws IOException {
        ObjectNode request = (ObjectNode) MAPPER.readTree(body);
        int id = nextId(path);
        docs.put(path + "/" + id, request.put("id", id));
        JsonNode member = docs.get("/guide_map_browser/members/" + request.path("email").asText());
        if (member == null || !member.path("password").asText().equals(request.path("password").asText())) {
            send(ex, 401, "{\"result\":{\"message\":\"Wrong email or password\"}}");
            return;
        }
        send(ex, 200, MAPPER.createObjectNode().set("auth_data", member.path("auth_data")).toString());
    }

    /** A voyage's user reviews: GET answers those kept as a JSON array, POST keeps each review of the array sent, dated now, and answers [{"USER_POI_ID": review id}]. */
    private void reviews(HttpExchange ex, String path, String method, byte[] body) throws IOException {
        ArrayNode items = MAPPER.createArrayNode();
        if (method.equals("POST")) {
            for (JsonNode review : MAPPER.readTree(body)) {
                int id = nextId(path);
                String now = java.time.OffsetDateTime.now(java.time.ZoneOffset.UTC).withNano(0).toLocalDateTime() + "Z";
                docs.put(path + "/" + id, ((ObjectNode) review).put("id", id).put("created_at", now).put("updated_at", now));
                items.add(MAPPER.createObjectNode().put(review.path("user_poi_id").asText(), id));
            }
        } else {
            new TreeMap<>(docs).forEach((key, value) -> {
                if (key.matches(path + "/\\d+")) items.add(value);
            });
        }
        send(ex, 200, items.toString());
    }

    /** A guide's document upload (multipart: the file under "document", its name under "name"): kept under the next id with its name and file name, the file under /files at the document's path. */
    private void uploadDocument(HttpExchange ex, String path, byte[] body) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        int id = nextId(path);
        ObjectNode doc = MAPPER.createObjectNode().put("id", id);
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(java.util.regex.Pattern.quote(boundary))) {
            int start = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher field = java.util.regex.Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
            if (start < 0 || !field.find()) continue;
            byte[] content = part.substring(start + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (field.group(1).equals("document")) {
                doc.put("file_name", field.group(3));
                files.put("/files" + path + "/" + id, content);
            } else {
                doc.put(field.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
        docs.put(path + "/" + id, doc);
        send(ex, 201, doc.toString());
    }

    /**
     * A voyage's expenses, kept in its expense list (/v1/guides/ID/expenses, "expense"): a new one is kept there and
     * under the next id, an edited one (PUT) replaces the one of its id in both, each dated now and answered as
     * {"expense": expense}; a deleted one leaves both (404 when in neither).
     */
    private void expenses(HttpExchange ex, String path, String method, byte[] body) throws IOException {
        if (method.equals("DELETE")) {
            boolean found = docs.remove(path) != null;
            JsonNode list = docs.get(path.substring(0, path.lastIndexOf('/')));
            for (Iterator<JsonNode> kept = list == null ? Collections.emptyIterator() : list.path("expense").elements(); kept.hasNext(); ) {
                if (path.endsWith("/" + kept.next().path("id").asText())) {
                    kept.remove();
                    found = true;
                }
            }
            send(ex, found ? 204 : 404, "");
            return;
        }
        boolean edit = method.equals("PUT");
        String list = edit ? path.substring(0, path.lastIndexOf('/')) : path;
        int id = edit ? Integer.parseInt(path.substring(list.length() + 1)) : nextId(path);
        String now = java.time.OffsetDateTime.now(java.time.ZoneOffset.UTC).withNano(0).toLocalDateTime() + "Z";
        ObjectNode expense = ((ObjectNode) MAPPER.readTree(body)).put("id", id).put("updated_at", now);
        docs.put(list + "/" + id, expense);
        ArrayNode kept = ((ObjectNode) docs.computeIfAbsent(list, key -> MAPPER.createObjectNode())).withArray("expense");
        int at = 0;
        while (at < kept.size() && kept.get(at).path("id").asInt() != id) at++;
        if (at < kept.size()) kept.set(at, expense); else kept.add(expense);
        send(ex, edit ? 200 : 201, MAPPER.createObjectNode().set("expense", expense).toString());
    }

    /**
     * A journal created or updated with its "journal_entries": those flagged "deleted" are left out, and each new one
     * (without an id above 0) is given the next id after those of the journal's entries, sent or kept.
     */
    private byte[] journal(String path, byte[] body) throws IOException {
        JsonNode journal = body.length == 0 ? null : MAPPER.readTree(body);
        if (journal == null || !journal.has("journal_entries")) {
            return body;
        }
        int last = 0;
        for (JsonNode entry : journal.path("journal_entries")) last = Math.max(last, entry.path("id").asInt());
        for (JsonNode entry : docs.containsKey(path) ? docs.get(path).path("journal_entries") : MAPPER.createArrayNode()) last = Math.max(last, entry.path("id").asInt());
        ArrayNode kept = MAPPER.createArrayNode();
        for (JsonNode entry : journal.path("journal_entries")) {
            if (!entry.path("deleted").asBoolean()) kept.add(entry.path("id").asInt() > 0 ? entry : ((ObjectNode) entry).put("id", ++last));
        }
        ((ObjectNode) journal).set("journal_entries", kept);
        return MAPPER.writeValueAsBytes(journal);
    }

    private static String decode(String auth) {
        String value = auth.startsWith("Basic ") ? auth.substring(6) : auth;
        try {
            return new String(Base64.getDecoder().decode(value.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return value;
        }
    }

    private void file(HttpExchange ex, String path, String method, byte[] body) throws IOException {
        if (method.equals("PUT") || method.equals("POST")) {
            files.put(path, body);
            send(ex, 200, "{}");
        } else if (files.containsKey(path)) {
            reply(ex, 200, files.get(path));
        } else {
            send(ex, 404, "");
        }
    }

    private void document(HttpExchange ex, String path, String method, byte[] body) throws IOException {
        switch (method) {
            case "POST": {
                ObjectNode doc = body.length == 0 ? MAPPER.createObjectNode() : (ObjectNode) MAPPER.readTree(body);
                int id = nextId(path);
                doc.put("id", id);
                docs.put(path + "/" + id, doc);
                // the push binding and password reset endpoints answer 200 OK, the reply the app checks for
                send(ex, path.contains("/bindings/") || path.equals("/user/request_user_password_reset") ? 200 : 201, doc.toString());
                return;
            }
            case "PUT": {
                docs.put(path, body.length == 0 ? MAPPER.createObjectNode() : MAPPER.readTree(body));
                // a document under a numbered path answers and keeps that number as its "id", as after its POST
                if (path.matches(".*/\\d+")) ((ObjectNode) docs.get(path)).put("id", Integer.parseInt(path.substring(path.lastIndexOf('/') + 1)));
                send(ex, 200, docs.get(path).toString());
                return;
            }
            case "DELETE":
                send(ex, docs.remove(path) != null ? 204 : 404, "");
                return;
            default: {
                JsonNode doc = docs.get(path);
                if (doc != null) {
                    // a document kept as a JSON string is a text document: answered as its plain text
                    send(ex, 200, doc.isTextual() ? doc.asText() : doc.toString());
                    return;
                }
                ArrayNode items = MAPPER.createArrayNode();
                new TreeMap<>(docs).forEach((key, value) -> {
                    if (key.startsWith(path + "/") && key.indexOf('/', path.length() + 1) < 0) items.add(value);
                });
                send(ex, items.isEmpty() ? 404 : 200, items.isEmpty() ? "" : items.toString());
            }
        }
    }

    private int nextId(String collection) {
        int max = 0;
        for (String key : docs.keySet()) {
            if (key.startsWith(collection + "/")) {
                String rest = key.substring(collection.length() + 1);
                if (rest.matches("\\d+")) max = Math.max(max, Integer.parseInt(rest));
            }
        }
        return max + 1;
    }

    private static void send(HttpExchange ex, int status, String text) throws IOException {
        reply(ex, status, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, status == 204 || bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0 && status != 204) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }
}
