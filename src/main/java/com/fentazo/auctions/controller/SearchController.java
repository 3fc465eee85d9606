/*
 * Turns saved-search actions into background jobs on the injected JobManager. Each method builds
 * one job and returns at once without waiting for a result.
 */
package com.fentazo.auctions.controller;

import com.fentazo.auctions.svc.job.search.DeleteSearchJob;
import com.fentazo.auctions.svc.job.search.GetSavedSearchJob;
import com.fentazo.auctions.svc.job.search.SaveExistingSearchJob;
import com.fentazo.auctions.svc.job.search.SaveSearchJob;
import com.fentazo.auctions.svc.node.SavedSearchEntry;
import com.path.android.jobqueue.JobManager;

public class SearchController {

    /**
     * Shared by all four methods; addJobInBackground hands the job to the queue from a background
     * thread, so callers never block on it.
     */
    private JobManager mJobManager;

    public SearchController(JobManager jobManager) {
        this.mJobManager = jobManager;
    }


    public void getSavedSearch(){
        GetSavedSearchJob job = new GetSavedSearchJob();
        mJobManager.addJobInBackground(job);
    }

    public void saveSearch(SavedSearchEntry search) {
        SaveSearchJob job = new SaveSearchJob(search);
        mJobManager.addJobInBackground(job);
    }

    public void saveExistingSearch(SavedSearchEntry search) {
        SaveExistingSearchJob job = new SaveExistingSearchJob(search);
        mJobManager.addJobInBackground(job);
    }

    public void deleteSearch(SavedSearchEntry search) {
        DeleteSearchJob job = new DeleteSearchJob(search);
        mJobManager.addJobInBackground(job);
    }
}
