/*
 * Turns artist actions into background jobs on the JobManager. A search queues a GetArtistsJob for
 * the query. Watching or unwatching queues a WatchArtistJob built with true from watch and false
 * from unwatch.
 */
package com.fentazo.auctions.controller;

import com.fentazo.auctions.svc.job.artist.GetArtistsJob;
import com.fentazo.auctions.svc.job.artist.WatchArtistJob;
import com.fentazo.auctions.svc.node.ArtistSummaryEntry;
import com.path.android.jobqueue.JobManager;

public class ArtistsController {

    private JobManager mJobManager;

    public ArtistsController(JobManager jobManager) {
        mJobManager = jobManager;
    }

    public void getArtists(String query) {
        // Nothing tracks requests in flight here, so repeated searches each queue their own job.
        mJobManager.addJobInBackground(new GetArtistsJob(query));
    }

    public void watch(ArtistSummaryEntry artist) {
        WatchArtistJob watchArtistJob = new WatchArtistJob(true, artist);
        mJobManager.addJobInBackground(watchArtistJob);
    }

    public void unwatch(ArtistSummaryEntry artist) {
        WatchArtistJob watchArtistJob = new WatchArtistJob(false, artist);
        mJobManager.addJobInBackground(watchArtistJob);
    }
}
