/*
 * Provides one shared Gson setup for turning JSON text into app objects, with custom adapters for
 * dates, real-time messages and card edit requests. getInstance builds the instance on its first
 * call and returns that same object afterwards. fromJson hands the text to Gson and rethrows
 * Gson's syntax errors as JsonParser.JsonParsingException, so callers catch one app-level
 * exception type.
 */
package com.fentazo.auctions.util;

import android.util.Log;

import com.fentazo.auctions.svc.CardUpdateRequestSerrializer;
import com.fentazo.auctions.svc.RTMessageDeserializer;
import com.fentazo.auctions.svc.node.EditCreditCardRequest;
import com.fentazo.auctions.svc.node.RTMessage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.Date;

import retrofit2.converter.gson.GsonConverterFactory;

public final class TimedWebsocketJsonParser {

    private static final String TAG = TimedWebsocketJsonParser.class.getSimpleName();
    /**
     * Stays null until the first getInstance call. The constructor is private, so getInstance is
     * the only way to obtain the parser.
     */
    private static TimedWebsocketJsonParser sInstance;


    private Gson mGson;

    @SuppressWarnings("unused")
    private GsonConverterFactory mGsonConverterFactory;

    public static TimedWebsocketJsonParser getInstance() {
        if (sInstance == null) {
            sInstance = new TimedWebsocketJsonParser();
        }
        return sInstance;
    }

    private TimedWebsocketJsonParser() {

        Log.i(TAG, "Initializing instance...");

        // Registered adapters take over their type wherever it appears in the parsed JSON, nested
        // fields included. Every Date field therefore goes through ServerDateJsonDeserializer
        // rather than Gson's default date handling.
        mGson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new ServerDateJsonDeserializer())
                .registerTypeAdapter(RTMessage.class, new RTMessageDeserializer(true))
                .registerTypeAdapter(EditCreditCardRequest.class, new CardUpdateRequestSerrializer())
                .create();

        mGsonConverterFactory = GsonConverterFactory.create(mGson);
    }

    /**
     * The result comes back as Object, so the caller casts it to the class it passed in. Only
     * JsonSyntaxException is wrapped; other Gson runtime errors propagate unchanged.
     */
    public Object fromJson(String jsonString, Class<?> type)
            throws JsonParser.JsonParsingException {
        Object output = null;
        try {
            output = mGson.fromJson(jsonString, type);
        } catch (JsonSyntaxException e) {
            // Wrap the Gson error in the app's own parsing exception
            throw new JsonParser.JsonParsingException(e);
        }
        return output;
    }
}
