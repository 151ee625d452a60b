package dba.photo.face.projecter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import example.apps.AppsService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start here (not a test): runs the stand-in web service, points the app at it through
 * http.proxyHost/http.proxyPort, launches MainActivity under Robolectric and prints each view of
 * its screen with its id and text.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        AppsService service = AppsService.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(service.port()));
        boolean shown = JUnitCore.runClasses(Start.class).wasSuccessful();
        service.stop();
        System.exit(shown ? 0 : 1);
    }

    @Test
    public void show() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println(main.getTitle());
        print(main.findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
