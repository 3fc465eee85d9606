package com.fentazo.auctions.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Class which handles GSON's ability to parse the string from the server (a date) and gives
 * back a java Date object.
 */
public class ServerDateJsonDeserializer implements JsonDeserializer<Date> {

    private ServerDateFormat mServerDateFormat = new ServerDateFormat();

    @Override
    public Date deserialize(JsonElement json, Type typeOfT,
                            JsonDeserializationContext context) throws JsonParseException {
        // A string that cannot be parsed gives null here instead of throwing a JsonParseException.
        // getAsString fails for a JSON null or an object.
        final String dateStr = json.getAsString();
        return mServerDateFormat.parse(dateStr);
    }
}
