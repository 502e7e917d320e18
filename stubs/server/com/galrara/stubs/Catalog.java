// Stand-in for the app's remote services (content, user events, membership, registration,
// config files, language items), which can't be had here. This part is the content service:
// categories, items, lists and their queries, read from stubs/data/content.json.
package com.galrara.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.*;

class Catalog {

    /** An item as the data describes it, with its reply (model keys) built once. */
    static class Item {
        int id;
        String name, date, cdnId;
        List<Integer> cats = new ArrayList<>(), types = new ArrayList<>();
        Map<String, String> custom = new HashMap<>();
        JsonObject json = new JsonObject();
    }

    final Map<Integer, String> types = new TreeMap<>();
    final Map<Integer, Integer> parents = new HashMap<>();
    final Map<Integer, Item> items = new LinkedHashMap<>();
    final JsonArray groups, lists;

    Catalog(JsonObject d) {
        for (Map.Entry<String, JsonElement> e : d.getAsJsonObject("types").entrySet()) {
            types.put(Integer.valueOf(e.getKey()), e.getValue().getAsString());
        }
        for (JsonElement c : d.getAsJsonArray("categories")) {
            JsonObject o = c.getAsJsonObject();
            if (o.has("Parent")) parents.put(o.get("ID").getAsInt(), o.get("Parent").getAsInt());
        }
        groups = d.getAsJsonArray("groups");
        lists = d.getAsJsonArray("lists");
        for (JsonElement e : d.getAsJsonArray("items")) {
            JsonObject o = e.getAsJsonObject();
            Item it = new Item();
            it.id = o.get("ID").getAsInt();
            it.name = o.get("Name").getAsString();
            it.date = o.get("CreateDate").getAsString();
            it.cdnId = o.has("CdnId") ? o.get("CdnId").getAsString() : null;
            for (String k : new String[]{"ID", "Name", "Description", "CreateDate", "CdnId"}) {
                if (o.has(k)) it.json.add(k, o.get(k));
            }
            JsonArray images = new JsonArray(), meta = new JsonArray(), cats = new JsonArray(), cts = new JsonArray();
            for (Map.Entry<String, JsonElement> i : o.getAsJsonObject("Images").entrySet()) {
                images.add(StandInServer.obj("ImageUrl", i.getValue(), "ImageType", i.getKey()));
            }
            // "Release Year": "2019" gives Field "Release Year", NameSpace "release"; an array gives one entry per value.
            if (o.has("Metadata")) for (Map.Entry<String, JsonElement> m : o.getAsJsonObject("Metadata").entrySet()) {
                JsonArray values = m.getValue().isJsonArray() ? m.getValue().getAsJsonArray() : new JsonArray();
                if (!m.getValue().isJsonArray()) values.add(m.getValue());
                for (JsonElement v : values) {
                    meta.add(StandInServer.obj("Field", m.getKey(), "NameSpace", m.getKey().split(" ")[0].toLowerCase(), "Value", v));
                }
            }
            for (JsonElement c : o.getAsJsonArray("Category")) {
                it.cats.add(c.getAsInt());
                cats.add(StandInServer.obj("ID", c));
            }
            for (JsonElement t : o.getAsJsonArray("Types")) {
                it.types.add(t.getAsInt());
                cts.add(type(t.getAsInt()));
            }
            if (o.has("Custom")) for (Map.Entry<String, JsonElement> c : o.getAsJsonObject("Custom").entrySet()) {
                it.custom.put(c.getKey().toLowerCase(), c.getValue().getAsString());
            }
            it.json.add("Images", images);
            it.json.add("Metadata", meta);
            it.json.add("Category", cats);
            it.json.add("ContentTypes", cts);
            items.put(it.id, it);
        }
    }

    JsonObject type(int id) {
        return StandInServer.obj("ID", id, "Name", types.get(id));
    }

    /** Whether the item is in one of the categories, or (with subs) in a category below one of them. */
    boolean inCategories(Item it, Set<Integer> cats, boolean subs) {
        for (Integer c : it.cats) {
            for (Integer k = c; k != null; k = subs ? parents.get(k) : null) {
                if (cats.contains(k)) return true;
            }
        }
        return false;
    }

    static Set<Integer> ints(String s) {
        Set<Integer> r = new HashSet<>();
        if (s != null) for (String p : s.split(",")) {
            if (p.trim().matches("-?\\d+")) r.add(Integer.valueOf(p.trim()));
        }
        return r;
    }

    static int num(String s, int dflt) {
        return s != null && s.trim().matches("\\d+") ? Integer.parseInt(s.trim()) : dflt;
    }

    /** Compares as numbers when both are numbers ("2" before "10"), otherwise as text; nulls last. */
    static int natural(String a, String b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : 1) : -1;
        if (a.matches("\\d{1,9}") && b.matches("\\d{1,9}")) return Integer.compare(Integer.parseInt(a), Integer.parseInt(b));
        return a.compareToIgnoreCase(b);
    }

    /** Sorts by "Name", "CreateDate"/"Date", "ID" or "Custom" (on the custom field); anything else keeps the data order. */
    static void sort(List<Item> r, String by, final String field, String direction) {
        Comparator<Item> c = null;
        String k = by == null ? "" : by.toLowerCase();
        if (k.equals("name")) c = (a, b) -> natural(a.name, b.name);
        else if (k.equals("createdate") || k.equals("date")) c = (a, b) -> a.date.compareTo(b.date);
        else if (k.equals("id")) c = (a, b) -> Integer.compare(a.id, b.id);
        else if (k.equals("custom") && field != null) c = (a, b) -> natural(a.custom.get(field.toLowerCase()), b.custom.get(field.toLowerCase()));
        if (c != null) r.sort("desc".equalsIgnoreCase(direction) ? c.reversed() : c);
    }

    static <T> List<T> page(List<T> all, int index, int size) {
        if (size <= 0) return all;
        int from = Math.min(all.size(), index * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /** GetFilteredVideos: categories (with their sub-categories), content types, custom filters, sort and paging. */
    JsonObject filteredVideos(StandInServer.Req q) {
        Set<Integer> cats = ints(q.p("categories")), cts = ints(q.p("ContentTypes"));
        List<Item> r = new ArrayList<>();
        for (Item it : items.values()) {
            boolean ok = (cats.isEmpty() || inCategories(it, cats, true)) && (cts.isEmpty() || !Collections.disjoint(cts, it.types));
            for (int i = 0; ok && i < 10; i++) {
                String name = q.p("CustomFilters[" + i + "][Name]"), value = q.p("CustomFilters[" + i + "][Value]");
                if (name != null && value != null && !value.isEmpty()) ok = value.equalsIgnoreCase(it.custom.get(name.toLowerCase()));
            }
            if (ok) r.add(it);
        }
        sort(r, q.p("SortType") != null ? q.p("SortType") : q.p("type"), q.p("customSortField"), q.p("SortDirection"));
        int size = num(q.p("PageSize"), 0), index = num(q.p("pageIndex"), 0);
        JsonArray out = new JsonArray();
        for (Item it : page(r, index, size)) out.add(it.json);
        return StandInServer.obj("Items", out, "TotalCount", r.size(), "CurrentPage", index, "CountPerPage", size > 0 ? size : r.size());
    }

    /** GetContentTypesByCategory: the content types of the category's items, sorted by id. */
    JsonArray contentTypes(String category, boolean subs) {
        Set<Integer> found = new TreeSet<>();
        for (Item it : items.values()) {
            if (inCategories(it, ints(category), subs)) found.addAll(it.types);
        }
        JsonArray r = new JsonArray();
        for (Integer t : found) r.add(type(t));
        return r;
    }

    /** GetCustomValuesByCategoryId: the distinct values of one custom field among the category's items (e.g. seasons). */
    JsonArray customValues(String category, String field, String contentTypes) throws UnsupportedEncodingException {
        Set<Integer> cts = ints(contentTypes);
        TreeSet<String> values = new TreeSet<>(Catalog::natural);
        for (Item it : items.values()) {
            String v = field == null ? null : it.custom.get(field.toLowerCase());
            if (v != null && inCategories(it, ints(category), true) && (cts.isEmpty() || !Collections.disjoint(cts, it.types))) values.add(v);
        }
        JsonArray r = new JsonArray();
        for (String v : values) r.add(StandInServer.obj("Name", v, "UrlEncodedName", URLEncoder.encode(v, "UTF-8")));
        return r;
    }

    List<Item> matching(String text) {
        List<Item> r = new ArrayList<>();
        String t = text == null ? "" : text.trim().toLowerCase();
        if (!t.isEmpty()) for (Item it : items.values()) {
            if (it.name.toLowerCase().contains(t)) r.add(it);
        }
        return r;
    }

    /** GetItemResults: items whose name holds the text, any case. */
    JsonObject search(StandInServer.Req q) {
        JsonArray out = new JsonArray();
        for (Item it : page(matching(q.p("Text")), num(q.p("PageIndex"), 0), num(q.p("PageSize"), 0))) {
            out.add(StandInServer.obj("ID", String.valueOf(it.id), "Name", it.name, "ContentType", it.types.get(0),
                    "Filters", it.json.get("Metadata"), "Images", it.json.get("Images")));
        }
        return StandInServer.obj("Items", out);
    }

    /** AutoComplete: up to PageSize distinct names holding the text. */
    JsonArray autoComplete(StandInServer.Req q) {
        Set<String> names = new LinkedHashSet<>();
        for (Item it : matching(q.p("Text"))) names.add(it.name);
        JsonArray r = new JsonArray();
        for (String n : page(new ArrayList<>(names), 0, num(q.p("PageSize"), 0))) r.add(StandInServer.obj("Name", n));
        return r;
    }

    /** GetListsByGroupId: the lists of the group carrying every Tags[i], sorted by sortType ("ID", "Name"). */
    JsonArray listsByGroup(StandInServer.Req q) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : lists) {
            JsonObject l = e.getAsJsonObject();
            boolean ok = String.valueOf(l.get("Group")).equals(q.p("listGroupId"));
            for (int i = 0; ok && i < 10; i++) {
                String tag = q.p("Tags[" + i + "]");
                if (tag != null) {
                    ok = false;
                    for (JsonElement t : l.getAsJsonArray("Tags")) ok |= t.getAsString().equalsIgnoreCase(tag);
                }
            }
            if (ok) r.add(l);
        }
        String by = q.p("sortType") == null ? "" : q.p("sortType");
        Comparator<JsonObject> c = by.equalsIgnoreCase("name") ? Comparator.comparing(l -> l.get("Name").getAsString())
                : by.equalsIgnoreCase("id") ? Comparator.comparingInt(l -> l.get("ID").getAsInt()) : null;
        if (c != null) r.sort("desc".equalsIgnoreCase(q.p("sortDirection")) ? c.reversed() : c);
        JsonArray out = new JsonArray();
        for (JsonObject l : r) out.add(StandInServer.obj("ID", l.get("ID"), "Name", l.get("Name")));
        return out;
    }

    /** GetListItemsByListId: the list's items, each with its title, wide image and the whole item. */
    JsonArray listItems(String listId) {
        JsonArray r = new JsonArray();
        for (JsonElement e : lists) {
            JsonObject l = e.getAsJsonObject();
            if (!l.get("ID").getAsString().equals(listId)) continue;
            for (JsonElement id : l.getAsJsonArray("Items")) {
                Item it = items.get(id.getAsInt());
                String poster = null;
                for (JsonElement i : it.json.getAsJsonArray("Images")) {
                    JsonObject img = i.getAsJsonObject();
                    if (poster == null || img.get("ImageType").getAsString().equals("thumbnail")) poster = img.get("ImageUrl").getAsString();
                }
                r.add(StandInServer.obj("ItemId", it.id, "TitleFirstRow", it.name, "Poster", poster, "Item", it.json));
            }
        }
        return r;
    }

    Item byCdnId(String cdnId) {
        for (Item it : items.values()) {
            if (it.cdnId != null && it.cdnId.equals(cdnId)) return it;
        }
        return null;
    }
}
