/*
 * Wraps a single spending limit as a JSON body of the form {"max_spendable": value} for an HTTP
 * request.
 */
package com.fentazo.auctions.svc.node;

import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MaxSpendableEntry {
	private String max_spendable;

	public MaxSpendableEntry(String maxSpendable){
		this.max_spendable = maxSpendable;
	}
	
	public RequestBody getAsTypedInput(){  
		// Serializes through getAsJsonObject and labels the body as application/json.
		return RequestBody.create(MediaType.parse("application/json"), getAsJsonObject().toString()); 
	}
	
	public JsonObject getAsJsonObject(){
		JsonObject object = new JsonObject();
		object.addProperty("max_spendable", max_spendable);
		return object;
	}
}
