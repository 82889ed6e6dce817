/*
 * Runs the plugin's two screens and its location service inside Robolectric against the stub
 * backend, and prints each screen's visible view tree to standard output. A fake GPS fix and a
 * saved token are set up first, then the address screen, the area screen and the service run in
 * turn. Work posted to the main looper runs only when the code idles it, and backend answers
 * arrive from io threads, so the waits below sleep and idle in a loop.
 */
package com.jalnetro.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetro.plugins.original.R;
import com.jalnetro.tuochebang.activity.address.SelectAddressActivity;
import com.jalnetro.tuochebang.activity.select.SelectAreaActivity;
import com.jalnetro.tuochebang.service.UpdateYourLocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import backend.StubBackend;
import gov.anzong.lunzi.util.AnzongSPUtils;

/**
 * The plugin in its host (Android, here Robolectric), with the stub backend running: opens both
 * screens from their Intents, starts the location service by its action, and prints what each
 * shows. Run: mvn -B test -Dtest=ShowScreens
 */
@RunWith(RobolectricTestRunner.class)
public class ShowScreens {

    @Test
    public void run() throws Exception {
        StubBackend backend = new StubBackend().start();
        Application app = RuntimeEnvironment.getApplication();
        AnzongSPUtils.put(app, "flutter.saved_access_token", "example-token");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.903179);
        fix.setLongitude(116.397755);
        fix.setTime(System.currentTimeMillis());
        // The fix carries the current time so that it reads as a recent last known location.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        Activity address = Robolectric.buildActivity(SelectAddressActivity.class, new Intent(app, SelectAddressActivity.class)).setup().get();
        // Delivers what the screen posted to the main looper during setup, so the address text is
        // filled before printing.
        shadowOf(Looper.getMainLooper()).idle();
        print("SelectAddressActivity (device at 39.903179, 116.397755)", address);

        Activity area = Robolectric.buildActivity(SelectAreaActivity.class, new Intent(app, SelectAreaActivity.class)).setup().get();
        ListView cities = area.findViewById(R.id.city_lv);
        // Polls at most 250 times 20 ms, about five seconds, until the city list fetched on an io
        // thread has rows; idling after each sleep delivers the answer posted to the main thread.
        for (int i = 0; i < 250 && cities.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        print("SelectAreaActivity, step 0", area);
        area.findViewById(R.id.city_name_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        print("SelectAreaActivity, step 1 (city list from the backend)", area.findViewById(R.id.step1_fl));

        // Setting the package limits resolution to this app, so resolveService finds the service
        // that declares this action in the merged manifest.
        Intent intent = new Intent(UpdateYourLocationService.ServiceIntent).setPackage(app.getPackageName());
        System.out.println("\n== " + intent.getAction() + " starts " + app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
        ServiceController<UpdateYourLocationService> service = Robolectric.buildService(UpdateYourLocationService.class, intent).create().startCommand(0, 1);
        // Waits up to about five seconds for the stub backend to record a location; unlike the
        // screen loops, this one does not idle the main looper.
        for (int i = 0; i < 250 && backend.locations.isEmpty(); i++) {
            Thread.sleep(20);
        }
        System.out.println("the backend received: " + backend.locations);
        service.destroy();
        backend.stop();
    }

    private static void print(String title, Activity activity) {
        print(title, activity.getWindow().getDecorView());
    }

    private static void print(String title, View root) {
        System.out.println("\n== " + title);
        printTree(root, "");
    }

    /** Prints each shown view with its id and, for text views, its text. */
    private static void printTree(View view, String indent) {
        // A hidden view's whole subtree is skipped, since its children are never visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids whose top byte is 0x7f, the app package's resource ids, are looked up by name;
        // other ids, such as generated ones, have no entry name to look up.
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? "#" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTree(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
