/*
 * Converts saved-search entries to and from JSON using Gson's streaming API. write emits a fixed
 * set of fields, always including period even when it is null, and embeds the query parameters as
 * raw JSON text built by org.json. read walks the object field by field, keeps only the "q" entry
 * of query_params as the search term, and skips any name it does not know. The two directions
 * differ: self_url is written but ignored on read, and query parameters other than "q" are written
 * but not read back.
 */
package com.fentazo.auctions.svc;

import com.fentazo.auctions.svc.node.SavedSearchEntry;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.json.JSONObject;

public class SavedSearchTypeAdapter extends TypeAdapter<SavedSearchEntry> {

    @Override
    public void write(JsonWriter out, SavedSearchEntry value) throws IOException {
        out.beginObject();
        // Gson's writer drops a name whose value is null unless serializeNulls is on, so it is
        // switched on just for this field, making "period": null always appear. Afterwards it is
        // turned off, so the writer omits null-valued fields whatever its setting was before the
        // call.
        if (null == value.getPeriod()) {
            out.setSerializeNulls(true);
            out.name("period").nullValue();
            out.setSerializeNulls(false);
        } else {
            out.name("period").value(value.getPeriod());
        }
        out.name("name").value(value.getName());
        // jsonValue inserts the string verbatim, so query_params appears as a nested object rather
        // than a quoted string; JSONObject builds that text from whatever getQuery_params returns.
        out.name("query_params").jsonValue(
                (new JSONObject(value.getQuery_params())).toString()
        );
        out.name("base_url").value(value.base_url);
        out.name("row_id").value(value.getId());
        out.name("self_url").value(value.getSelfUrl());
        out.endObject();
    }

    @Override
    public SavedSearchEntry read(JsonReader in) throws IOException {
        SavedSearchEntry savedSearch = new SavedSearchEntry();
        // A JSON null yields a null entry, and the entry created above is discarded.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        in.beginObject();
        while (in.hasNext()) {
            // Each name is consumed by exactly one branch; unknown names have their value skipped,
            // which leaves the reader positioned at the next name.
            switch (in.nextName()) {
                case "period":
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        savedSearch.setPeriod(null);
                    } else {
                        savedSearch.setPeriod(in.nextString());
                    }
                    break;
                case "name":
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        savedSearch.setName(null);
                    } else {
                        savedSearch.setName(in.nextString());
                    }
                    break;
                // A null query_params leaves the search term unset, and inside the object every
                // key except "q" is skipped.
                case "query_params":
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                    } else {
                        in.beginObject();
                        while (in.hasNext()) {
                            String name = in.nextName();
                            switch (name) {
                                case "q":
                                    // nextString accepts strings and numbers but throws
                                    // IllegalStateException for a null, object or array value
                                    // under "q".
                                    savedSearch.setSearchTerm(in.nextString());
                                    break;
                                default:
                                    in.skipValue();
                                    break;
                            }
                        }
                        in.endObject();
                    }
                    break;
                case "base_url":
                    // base_url and row_id have no null branch, so a JSON null there makes
                    // nextString throw.
                    savedSearch.base_url = in.nextString();
                    break;
                case "row_id":
                    savedSearch.setId(in.nextString());
                    break;
                default:
                    in.skipValue();
                    break;
            }
        }
        in.endObject();
        return savedSearch;
    }

}
