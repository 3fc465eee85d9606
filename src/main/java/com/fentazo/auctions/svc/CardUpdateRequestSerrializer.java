/*
 * Gson serializer that turns an EditCreditCardRequest into the JSON body for a card update. Text
 * fields are written only when they are non-null and non-empty, and some are renamed on the way:
 * address_line1 becomes address_line_one and address_zip becomes address_postal_code. For example,
 * an empty cardholder name and a zip of 12345 yield just address_postal_code plus the two
 * expiration fields.
 */
package com.fentazo.auctions.svc;

import android.text.TextUtils;

import com.fentazo.auctions.svc.node.EditCreditCardRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class CardUpdateRequestSerrializer implements JsonSerializer<EditCreditCardRequest> {

	@Override
	public JsonElement serialize(EditCreditCardRequest src, Type typeOfSrc, JsonSerializationContext context) {
		JsonObject object = new JsonObject();

		if (!TextUtils.isEmpty(src.cardholder_name)) {
			object.addProperty("cardholder_name", src.cardholder_name);
		}
		if (!TextUtils.isEmpty(src.address_line1)) {
			object.addProperty("address_line_one", src.address_line1);
		}
		if (!TextUtils.isEmpty(src.address_line2)) {
			object.addProperty("address_line_two", src.address_line2);
		}
		if (!TextUtils.isEmpty(src.address_city)) {
			object.addProperty("address_city", src.address_city);
		}
		if (!TextUtils.isEmpty(src.address_state)) {
			object.addProperty("address_state", src.address_state);
		}
		if (!TextUtils.isEmpty(src.address_zip)) {
			object.addProperty("address_postal_code", src.address_zip);
		}
		if (!TextUtils.isEmpty(src.address_country)) {
			object.addProperty("address_country", src.address_country);
		}
		// The expiration month and year are always written, with no emptiness check, whatever
		// other fields are missing.
		object.addProperty("expiration_month", src.expiration_month);
		object.addProperty("expiration_year", src.expiration_year);

		return object;
	}

}
