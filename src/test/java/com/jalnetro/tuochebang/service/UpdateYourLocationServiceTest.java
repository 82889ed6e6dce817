/*
 * Robolectric tests of UpdateYourLocationService: it is started through its manifest action, and
 * the posts it makes to the StubBackend location endpoint are counted. setUp swaps RxJava's
 * computation scheduler for a TestScheduler and its io scheduler for trampoline, so the test moves
 * the periodic timer by hand and all work of a tick finishes before the next assertion. A GPS last
 * known location is seeded through the LocationManager shadow so the location client has one to
 * answer with. tearDown stops the server and resets the RxJava hooks so later tests do not inherit
 * them.
 */
package com.jalnetro.tuochebang.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.StubBackend;
import gov.anzong.lunzi.util.AnzongSPUtils;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class UpdateYourLocationServiceTest {
    private final TestScheduler clock = new TestScheduler();
    private final Application app = RuntimeEnvironment.getApplication();
    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        // The 10 s timer runs on this test clock, and each tick's fix and post on the test thread.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        backend = new StubBackend().start();
        // The current time makes this the newest last known location. The lat and lng strings
        // expected in the first test are these two values.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.903179);
        fix.setLongitude(116.397755);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @After
    public void tearDown() {
        backend.stop();
        RxJavaPlugins.reset();
    }

    /** Starts the service the manifest declares for the action. */
    private ServiceController<UpdateYourLocationService> startByAction() {
        Intent intent = new Intent(UpdateYourLocationService.ServiceIntent).setPackage(app.getPackageName());
        // Fails early if the manifest no longer maps ServiceIntent to this class within the app's
        // package.
        assertEquals(UpdateYourLocationService.class.getName(), app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
        ServiceController<UpdateYourLocationService> service = Robolectric.buildService(UpdateYourLocationService.class, intent).create().startCommand(0, 1);
        // triggerActions runs only work already due at time zero, such as the first post, without
        // moving the clock.
        clock.triggerActions();
        return service;
    }

    @Test
    public void postsTheFixAtOnceAndEveryTenSecondsUntilTheTaskIsRemoved() {
        AnzongSPUtils.put(app, "flutter.saved_access_token", "token-1");
        ServiceController<UpdateYourLocationService> service = startByAction();
        assertEquals(1, backend.locations.size());
        // The token saved under flutter.saved_access_token reaches the server as the user-token
        // header.
        assertEquals(Map.of("lat", "39.903179", "lng", "116.397755", "user-token", "token-1"), backend.locations.get(0));

        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        assertEquals(2, backend.locations.size());

        // A second start command posts at once and then keeps a single 10 s timer.
        service.startCommand(0, 2);
        clock.triggerActions();
        assertEquals(3, backend.locations.size());
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        assertEquals(4, backend.locations.size());

        // The service must stop itself here. After destroy, 30 s of clock time, which is three
        // intervals, adds no posts, so the timer is gone.
        service.get().onTaskRemoved(null);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        assertEquals(4, backend.locations.size());
    }

    @Test
    public void withoutASavedTokenNothingIsPosted() {
        startByAction();
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        // The backend records refused posts too, so zero here means no request was sent at all,
        // not that one was refused.
        assertEquals(0, backend.locations.size());
    }
}
