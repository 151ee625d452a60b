/*
 * Tests the row of promoted apps that MyImage shows under a saved picture. setUp starts an
 * AppsService and points the http.proxyHost and http.proxyPort system properties at it on the
 * loopback address, so the app's HTTP requests reach it; tearDown stops it and clears them.
 * UtilsHelper's two lists start null and AsyncTasks run inline. open walks to the saved picture
 * and idles the main looper, and names reads each entry's label. The tests check the names shown,
 * the click count the service records, the second visit, and an empty row when the fetch fails or
 * the device is offline.
 */
package dba.photo.face.projecter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import example.apps.AppsService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PromotedAppsTest {
    AppsService service;

    @Before
    public void setUp() throws Exception {
        // Null here, where MyCreationTest sets empty lists; the second test shows that a failed
        // fetch leaves them empty rather than null.
        UtilsHelper.packArr = null;
        UtilsHelper.namearr = null;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        service = AppsService.start(0);
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(service.port()));
        // One saved picture gives the grid a position 0 to tap.
        MyCreationTest.save("img_1.jpg", 1000000);
    }

    @After
    public void tearDown() {
        service.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    static MyImage open() {
        MyImage image = MyCreationTest.tap(MyCreationTest.grid(), 0);
        // Idling lets the loading task's result be applied and the row built before names reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return image;
    }

    static ArrayList<String> names(MyImage image) {
        ArrayList<String> names = new ArrayList<String>();
        LinearLayout linear = image.findViewById(R.id.linear);
        for (int i = 0; i < linear.getChildCount(); i++) {
            // Child 1 of each entry is its label; child 0 is the icon the first test taps.
            names.add(((TextView) ((ViewGroup) linear.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        return names;
    }

    @Test
    public void promotedAppsShowUnderTheirOwnNamesAndCountTaps() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "example.apps.notes";
        // The installed package is expected to be absent from the row that follows.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        MyImage image = open();
        ProgressDialog loading = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Loading data", shadowOf(loading).getTitle());
        assertEquals("[Paint Box, Music Player, Alarm Clock]", names(image).toString());

        // Entry 1 is Music Player; tapping its icon must open the market details link for its
        // package and record exactly one click keyed by this app's package, the promoted package
        // and "icon".
        ViewGroup music = (ViewGroup) ((LinearLayout) image.findViewById(R.id.linear)).getChildAt(1);
        music.getChildAt(0).performClick();
        assertEquals("market://details?id=example.apps.music",
                shadowOf(image).getNextStartedActivity().getDataString());
        assertEquals(1, service.clicks("dba.photo.face.projecter", "example.apps.music", "icon"));

        // A later visit builds the same row without the service.
        service.stop();
        // The first names are read before the second open, while the stopped service cannot supply
        // anything.
        assertEquals(names(image), names(open()));
    }

    @Test
    public void noRowWhenTheFetchFailsOrOffline() {
        service.stop();
        MyImage image = open();
        // A failed fetch leaves both lists non-null and empty, so their size sum is 0 and no entry
        // is built.
        assertEquals(0, UtilsHelper.packArr.size() + UtilsHelper.namearr.size());
        assertEquals(0, names(image).size());

        // Reset to null so the next visit tries again, this time with a disconnected Wi-Fi
        // network.
        UtilsHelper.packArr = null;
        UtilsHelper.namearr = null;
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        image = open();
        assertEquals("Please connect to Internet", ShadowToast.getTextOfLatestToast());
        // Offline, the visit shows the toast and leaves the lists null.
        assertNull(UtilsHelper.packArr);
        assertEquals(0, names(image).size());
    }
}
