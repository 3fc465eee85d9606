/*
 * Adds nothing to Job but passes the Params straight to the job-queue superclass; subclasses
 * supply the actual work.
 */
package com.fentazo.auctions.svc.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

/**
 * Base of the app's jobs. Subclasses make their blocking API calls in onRun and post the result
 * or the error as an event.
 */
public abstract class BaseJob extends Job {

    protected BaseJob(Params params) {
        super(params);
    }
}
