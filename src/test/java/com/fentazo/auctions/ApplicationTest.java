package com.fentazo.auctions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.fentazo.auctions.event.GetCategoriesResponseEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiURLs;

import org.junit.Test;

import de.greenrobot.event.EventBus;

public class ApplicationTest extends StandInTestCase {

    @Test
    public void controllerQueuesJobWhoseRequestReachesServerAndPostsEvent() {
        Recorder recorder = new Recorder(EventBus.getDefault());

        app().getCategoriesController().getCategories(AuctionsApiURLs.getCategoriesURL(null));

        GetCategoriesResponseEvent event = recorder.await(GetCategoriesResponseEvent.class);
        assertNotNull(event.getCategoriesResponse().result_page);
        assertFalse(event.getCategoriesResponse().result_page.isEmpty());
    }
}
