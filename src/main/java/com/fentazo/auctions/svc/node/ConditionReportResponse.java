package com.fentazo.auctions.svc.node;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Returns the condition report of an item.
 */
public class ConditionReportResponse extends GenericServerResponse {

    /**
     * Retrieve the body of the condition report
     *
     * @return The condition report, or null if the response had no "response" object
     */
    public String getConditionReport() {
        return mConditionReport;
    }

    private String mConditionReport;

    /**
     * Leaves the report null when the body has no "response" object. A response without
     * "condition_report" fails on getAsString.
     */
    public ConditionReportResponse(JsonObject nodeObject) {
        JsonObject responseObj = nodeObject.getAsJsonObject("response");
        if (responseObj == null) {
            return;
        }

        JsonElement type = responseObj.get("condition_report");
        mConditionReport = type.getAsString();

    }
}
