/*
 * Queues a GetCategoriesJob on the shared JobManager for each query string given, with no check
 * for a request already in flight.
 */
package com.fentazo.auctions.controller;

import com.fentazo.auctions.svc.job.auction.GetCategoriesJob;
import com.path.android.jobqueue.JobManager;

public class CategoriesController {
    private JobManager mJobManager;

    public CategoriesController(JobManager jobManager) {
        mJobManager = jobManager;
    }

    public void getCategories(String queryString) {
        mJobManager.addJobInBackground(new GetCategoriesJob(queryString));
    }
}
