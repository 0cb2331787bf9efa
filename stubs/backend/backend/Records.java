/*
 * STAND-IN, NOT THE REAL SERVER. Part of the stand-in back end used by the tests and the start
 * command (see BackendServer). This file reads the data files and applies the history rules.
 */
package backend;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Data files and history: which records exist at a time, and what changed after a time. */
final class Records {

    enum Change { ADD, UPDATE, DELETE }

    static final String[] FILES =
            {"colors", "tabbar", "pushes", "stores", "shares", "surveys", "versions", "pages"};

    final File dir;

    Records(File dir) {
        this.dir = dir;
    }

    /** Reads data/&lt;name&gt;.json (an array of objects) afresh. */
    JSONArray load(String name) throws IOException, JSONException {
        File f = new File(dir, name + ".json");
        return new JSONArray(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    }

    /** Loads every file once and checks each record's times, so bad data fails at start. */
    void check() throws IOException, JSONException {
        for (String name : FILES) {
            JSONArray rows = load(name);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject r = rows.getJSONObject(i);
                if (time(r, "created") == null) {
                    throw new JSONException(name + ".json[" + i + "] has no created time");
                }
                time(r, "updated");
                time(r, "deleted");
            }
        }
    }

    /**
     * Parses a time: ISO-8601 with "Z", "+hh:mm" or "-hh:mm" (a '+' decoded to a space is
     * accepted), or plain epoch seconds. Throws IllegalArgumentException on anything else.
     */
    static Instant parseTime(String raw) {
        String s = raw.trim();
        if (s.matches("\\d{1,12}")) {
            return Instant.ofEpochSecond(Long.parseLong(s));
        }
        try {
            return OffsetDateTime.parse(s.replace(' ', '+')).toInstant();
        } catch (DateTimeParseException e) {
            throw new IllegalArgumentException("bad time: " + raw);
        }
    }

    /** The record's time under key, or null when absent or empty. */
    static Instant time(JSONObject r, String key) {
        String s = r.optString(key, "");
        return s.isEmpty() ? null : parseTime(s);
    }

    /** True when the record has been created and not yet deleted at the given instant. */
    static boolean existsAt(JSONObject r, Instant at) {
        Instant created = time(r, "created");
        Instant deleted = time(r, "deleted");
        return created != null && !created.isAfter(at) && (deleted == null || deleted.isAfter(at));
    }

    /** True when the record was deleted at or before now (and had been created). */
    static boolean deletedBy(JSONObject r, Instant now) {
        Instant deleted = time(r, "deleted");
        return deleted != null && !deleted.isAfter(now) && !time(r, "created").isAfter(now);
    }

    /**
     * What a client that synced at 'since' must apply now; null for nothing. Without 'since',
     * every live record is an ADD.
     */
    static Change change(JSONObject r, Instant since, Instant now) {
        boolean after = existsAt(r, now);
        if (since == null) {
            return after ? Change.ADD : null;
        }
        boolean before = existsAt(r, since);
        if (!before && after) {
            return Change.ADD;
        }
        if (before && !after) {
            return Change.DELETE;
        }
        Instant updated = time(r, "updated");
        if (before && updated != null && updated.isAfter(since) && !updated.isAfter(now)) {
            return Change.UPDATE;
        }
        return null;
    }

    /** A new object holding the listed keys of r that are present. */
    static JSONObject pick(JSONObject r, String... keys) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : keys) {
            if (r.has(k)) {
                o.put(k, r.get(k));
            }
        }
        return o;
    }

    /** The first record whose key equals value (compared as text), or null. */
    static JSONObject find(JSONArray rows, String key, String value) throws JSONException {
        for (int i = 0; i < rows.length(); i++) {
            JSONObject r = rows.getJSONObject(i);
            if (r.has(key) && r.optString(key).equals(value)) {
                return r;
            }
        }
        return null;
    }
}
