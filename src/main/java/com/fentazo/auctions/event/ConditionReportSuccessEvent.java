/*
 * Carries the ConditionReportResponse of a successful condition report. It is set once and exposed
 * only through getResponse.
 */
package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.ConditionReportResponse;

public class ConditionReportSuccessEvent {

    private ConditionReportResponse response;

    public ConditionReportSuccessEvent(ConditionReportResponse response) {
        this.response = response;
    }

    public ConditionReportResponse getResponse() {
        return response;
    }
}
