// Stand-in for the app's backend (http://203.0.113.10:8081/mh-api/...): the catalogue a real
// server would hold (numbers for sale, packages, cities, ads, notices ...), read from the plain
// JSON files in its data folder, one array per file. Files are read on each use, so edits show at once.
package com.evlevio.mihao.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class Catalogue {

    private final File dir;

    Catalogue(File dir) {
        this.dir = dir;
    }

    /** The array in data file name.json. */
    JsonArray list(String name) {
        try {
            String text = new String(Files.readAllBytes(new File(dir, name + ".json").toPath()), StandardCharsets.UTF_8);
            return JsonParser.parseString(text).getAsJsonArray();
        } catch (IOException e) {
            throw new IllegalStateException("data file " + name + ".json", e);
        }
    }

    /** Page pageIndex (from 1) of pageSize items; a page size below 1 means all items. */
    static JsonArray page(JsonArray all, int pageIndex, int pageSize) {
        if (pageSize < 1) {
            return all;
        }
        JsonArray page = new JsonArray();
        int from = (Math.max(pageIndex, 1) - 1) * pageSize;
        for (int i = from; i < all.size() && i < from + pageSize; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    /** The city (cities.json) whose "sections" holds the number's first three digits, else an empty one. */
    JsonObject region(String phone) {
        for (JsonElement city : list("cities")) {
            for (JsonElement section : city.getAsJsonObject().getAsJsonArray("sections")) {
                if (phone.startsWith(section.getAsString())) {
                    return city.getAsJsonObject();
                }
            }
        }
        JsonObject none = new JsonObject();
        for (String key : new String[] {"provinceCode", "provinceName", "cityCode", "cityName"}) {
            none.addProperty(key, "");
        }
        return none;
    }
}
