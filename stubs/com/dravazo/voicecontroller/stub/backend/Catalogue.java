/*
 * Part of the backend stand-in (see BackendServer): the catalogue data it answers from. Read from the file
 * named by the system property backend.catalogue, else from the class path
 * (com/dravazo/voicecontroller/stub/backend/catalogue.json), else from
 * stubs/com/dravazo/voicecontroller/stub/backend/catalogue.json relative to the working directory. Every
 * "{base}" in the file becomes the server's own http://127.0.0.1:PORT, so image and page URLs stay local.
 */
package com.dravazo.voicecontroller.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class Catalogue {

    static final String RESOURCE = "com/dravazo/voicecontroller/stub/backend/catalogue.json";
    static final String FILE = "stubs/" + RESOURCE;

    final String base;
    final JsonObject root;

    private Catalogue(String base, JsonObject root) {
        this.base = base;
        this.root = root;
    }

    static Catalogue load(String base) throws IOException {
        String text = null;
        String from = null;
        String property = System.getProperty("backend.catalogue");
        if (property != null && !property.trim().isEmpty()) {
            text = read(new FileInputStream(property.trim()));
            from = property.trim();
        }
        if (text == null) {
            InputStream in = Catalogue.class.getClassLoader() == null ? null
                    : Catalogue.class.getClassLoader().getResourceAsStream(RESOURCE);
            if (in != null) {
                text = read(in);
                from = "classpath:" + RESOURCE;
            }
        }
        if (text == null) {
            File file = new File(FILE);
            if (!file.isFile()) {
                throw new IOException("catalogue not found: set -Dbackend.catalogue=PATH or run from the project root ("
                        + file.getAbsolutePath() + ")");
            }
            text = read(new FileInputStream(file));
            from = file.getPath();
        }
        BackendServer.log("catalogue " + from);
        return new Catalogue(base, JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject());
    }

    private static String read(InputStream in) throws IOException {
        try {
            return new String(BackendServer.readAll(in), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    // ---- lookups -------------------------------------------------------------------------------

    JsonArray array(String name) {
        JsonElement e = root.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    JsonObject object(String name) {
        JsonElement e = root.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static JsonArray array(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String name) {
        return BackendServer.toInt(str(o, name), 0);
    }

    /** The first object of the array whose field equals value (compared as text), or null. */
    static JsonObject find(JsonArray array, String field, String value) {
        for (JsonElement e : array) {
            if (e.isJsonObject() && str(e.getAsJsonObject(), field).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : array) {
            if (e.isJsonObject()) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    JsonObject album(String programsetId) {
        return find(array("albums"), "programsetId", programsetId);
    }

    JsonObject channel(String id) {
        return find(array("channels"), "id", id);
    }

    List<JsonObject> albumsOf(JsonArray ids) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement id : ids) {
            JsonObject album = album(id.getAsString());
            if (album != null) {
                list.add(album);
            }
        }
        return list;
    }

    /** The album that sells this PBS goods id, or null. */
    JsonObject albumByGoods(String goodsId) {
        for (JsonObject album : objects(array("albums"))) {
            if (album.has("goods") && str(album.getAsJsonObject("goods"), "goodsId").equals(goodsId)) {
                return album;
            }
        }
        return null;
    }

    /** VIP goods (goods_id) or PBS goods (goodsId) of that id, or null. */
    JsonObject vipGoods(String goodsId) {
        return find(array("vipGoods"), "goods_id", goodsId);
    }

    /** Poster of an album, drawn by the server's placeholder image route. */
    String poster(JsonObject album) {
        return base + "/img/album/" + str(album, "programsetId") + ".jpg";
    }

    String backdrop(JsonObject album) {
        return base + "/img/album/" + str(album, "programsetId") + "_back.jpg";
    }

    static <T> List<T> page(List<T> list, int offset, int limit) {
        if (offset < 0) {
            offset = 0;
        }
        if (limit <= 0 || offset >= list.size()) {
            return offset >= list.size() ? new ArrayList<T>() : new ArrayList<T>(list.subList(offset, list.size()));
        }
        return new ArrayList<T>(list.subList(offset, Math.min(list.size(), offset + limit)));
    }
}
