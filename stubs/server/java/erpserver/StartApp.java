// The start command's host run (README): starts the stand-in web service on 127.0.0.1 and the app's
// launcher activity in Robolectric, and prints what the first screen shows. Not a test: it is named
// so that the ordinary test run leaves it out.
package erpserver;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.lj032.myapplication.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        ErpServer server = ErpServer.start("127.0.0.1", Integer.getInteger("erpserver.port", 0));
        System.setProperty("webservice.url", server.url());
        System.out.println("stand-in web service at " + server.url());
        Activity login = Robolectric.buildActivity(Login.class).setup().get();
        System.out.println("first screen: " + login.getClass().getSimpleName());
        print(login.getWindow().getDecorView());
        server.stop();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            System.out.println("  [" + ((EditText) view).getHint() + ": " + ((EditText) view).getText() + "]");
        } else if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
