/*
 * Supplies one shared Gson set up with custom adapters for dates, real-time messages, credit card
 * edit requests and saved searches, plus a Retrofit converter built on that same Gson. The
 * instance is created lazily on first getInstance. Every parse method turns Gson's
 * JsonSyntaxException into the unchecked JsonParsingException, so callers see one exception type
 * for bad JSON. Serialization with toJson goes through the same adapters.
 */
package com.fentazo.auctions.util;

import android.util.Log;

import com.fentazo.auctions.svc.CardUpdateRequestSerrializer;
import com.fentazo.auctions.svc.RTMessageDeserializer;
import com.fentazo.auctions.svc.SavedSearchTypeAdapter;
import com.fentazo.auctions.svc.node.EditCreditCardRequest;
import com.fentazo.auctions.svc.node.RTMessage;
import com.fentazo.auctions.svc.node.SavedSearchEntry;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.Date;

import retrofit2.converter.gson.GsonConverterFactory;

public final class JsonParser {

    public static final String TAG = JsonParser.class.getSimpleName();

    private static JsonParser sInstance;
    private Gson mGson;
    private GsonConverterFactory mGsonConverterFactory;


    public static JsonParser getInstance() {
        if ( sInstance == null ) {
            sInstance = new JsonParser();
        }
        return sInstance;
    }

    private JsonParser() {
        Log.i(TAG, "Initializing instance...");

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new ServerDateJsonDeserializer());
        gsonBuilder.registerTypeAdapter(RTMessage.class, new RTMessageDeserializer(false));
        gsonBuilder.registerTypeAdapter(EditCreditCardRequest.class, new CardUpdateRequestSerrializer());
        gsonBuilder.registerTypeAdapter(SavedSearchEntry.class, new SavedSearchTypeAdapter());
        mGson = gsonBuilder.create();

        // Built on the configured Gson so that Retrofit responses follow the same custom rules as
        // direct parsing.
        mGsonConverterFactory = GsonConverterFactory.create(mGson);
    }

    public Object fromJson(InputStream from, Class<?> c) throws JsonParsingException{

        // The reader uses the platform default charset, and the caller keeps ownership of the
        // stream.
        Reader reader = new InputStreamReader(from);
        Object result = null;

        try {
            result = mGson.fromJson(reader, c);
        }catch(JsonSyntaxException e){
            throw new JsonParsingException(e);
        }

        return result;
    }

    /**
     * Taking a Type rather than a Class allows generic targets such as lists built with a Gson
     * TypeToken.
     */
    public Object fromJson(InputStreamReader from, Type t) throws JsonParsingException{
        Object result = null;

        try {
            result = mGson.fromJson(from, t);
        }catch(JsonSyntaxException e){
            throw new JsonParsingException(e);
        }

        return result;   }


    public Object fromJson(String from, Class<?> c) throws JsonParsingException{
        Object result = null;

        try {
            result = mGson.fromJson(from, c);
        }catch(JsonSyntaxException e){
            throw new JsonParsingException(e);
        }

        return result;
    }

    /**
     * The typed version of fromJson: it returns T directly, so callers need no cast. Gson returns
     * null for null or empty input instead of throwing.
     */
    public <T> T parse(String srcJson, Class<T> classOfT) throws JsonParsingException{
        T result = null;

        try {
            result = mGson.fromJson(srcJson, classOfT);
        }catch(JsonSyntaxException e){
            throw new JsonParsingException(e);
        }

        return result;
    }

    /**
     * Convert any object in Json string
     * @param srcObject - object to convert
     * @return string in json format
     */
    public String toJson(Object srcObject){
        return mGson.toJson(srcObject);
    }

    public GsonConverterFactory getGsonConverterFactory() {
        return mGsonConverterFactory;
    }

    /**
     * Unchecked even though the parse methods declare it, and it wraps only JsonSyntaxException.
     */
    public static class JsonParsingException extends RuntimeException {

        private static final long serialVersionUID = -5856192274333468446L;

        /**
         * Protected, so outside its package only subclasses can create it.
         */
        protected JsonParsingException(JsonSyntaxException e){
            super(e);
        }

        /**
         * Narrows the return type, which is sound because the constructor accepts only a
         * JsonSyntaxException as the cause.
         */
        @Override
        public JsonSyntaxException getCause(){
            return (JsonSyntaxException) super.getCause();
        }
    }
}
