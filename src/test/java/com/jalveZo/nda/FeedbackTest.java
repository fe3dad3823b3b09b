/*
 * Exercises the Feedback form end to end. Before each test, a local feedback server is started
 * that writes to a temporary file, and feedback.url is pointed at it. MainActivity then opens the
 * Feedback item and the three text fields are looked up. Each test fills the form, clicks send and
 * waits for the toast that the asynchronous reply produces. The tests cover a successful post
 * saved as one tab-separated line, an error reply, rotation while a reply is pending, and field
 * and network checks that stop the send.
 */
package com.jalveZo.nda;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.jalveZo.nda.activity.MainActivity;
import com.jalveZo.nda.fragments.Feedback;
import com.jalveZo.nda.fragments.Home;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import feedback.FeedbackServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's Feedback form, posting to the feedback server of stubs/ on loopback. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    ActivityController<MainActivity> controller;
    MainActivity main;
    HttpServer server;
    /**
     * The file the server writes received forms to; it is deleted after each test.
     */
    File store;
    EditText name, email, details;

    @Before
    public void openFeedback() throws Exception {
        store = File.createTempFile("feedback", ".txt");
        server = FeedbackServer.start(0, store.getPath());
        // Each test gets its own server port, and the property is read at each post, so it only
        // has to be set before sending.
        System.setProperty("feedback.url", "http://localhost:" + server.getAddress().getPort() + "/feedback");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.feedback, 0);
        // Idling runs the pending fragment transaction, so the form's views exist before
        // findViewById looks for them.
        shadowOf(main.getMainLooper()).idle();
        name = (EditText) main.findViewById(R.id.editText1);
        email = (EditText) main.findViewById(R.id.editText2);
        details = (EditText) main.findViewById(R.id.editText3);
    }

    @After
    public void stopServer() {
        server.stop(0);
        store.delete();
    }

    void send() throws InterruptedException {
        main.findViewById(R.id.button1).performClick();
        awaitToast();
    }

    /**
     * The HTTP reply arrives on another thread and its callback runs on the main looper. The loop
     * therefore sleeps and idles until a toast appears, giving up after 500 × 20 ms, about 10 s.
     */
    void awaitToast() throws InterruptedException {
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(main.getMainLooper()).idle();
        }
    }

    void fill(String n, String e, String d) {
        name.setText(n);
        email.setText(e);
        details.setText(d);
    }

    @Test
    public void sendsTheFormToTheServerThenBackReturnsHome() throws Exception {
        fill("Asha", "asha@example.com", "More history questions please");
        send();
        assertEquals("Your feedBack send successfully! Thanks.", ShadowToast.getTextOfLatestToast());
        // The server stores each submission as one line, with the three fields separated by tabs
        // and ending in a newline.
        assertEquals("Asha\tasha@example.com\tMore history questions please\n", new String(Files.readAllBytes(store.toPath()), "UTF-8"));

        // Back from Feedback returns to Home without the exit dialog, so the activity keeps
        // running.
        main.onBackPressed();
        shadowOf(main.getMainLooper()).idle();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(shown instanceof Home);
        assertFalse(main.isFinishing());
    }

    @Test
    public void aFailingServerGivesTheFailureToast() throws Exception {
        // Sends to another path on the same server, which must end in the failure toast.
        System.setProperty("feedback.url", "http://localhost:" + server.getAddress().getPort() + "/missing");
        fill("Asha", "asha@example.com", "Hello");
        send();
        assertEquals("Please Try Again! Check Your Connection!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void turningTheScreenBeforeTheAnswerStillToastsAndClosesTheDialog() throws Exception {
        final CountDownLatch answer = new CountDownLatch(1);
        // A second server that holds every request until the latch is released, so the reply can
        // be delayed past the rotation.
        HttpServer slow = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        slow.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer.await();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                // The length 2 matches the two bytes of the JSON body written next.
                exchange.sendResponseHeaders(200, 2);
                exchange.getResponseBody().write("{}".getBytes());
                exchange.close();
            }
        });
        slow.start();
        System.setProperty("feedback.url", "http://localhost:" + slow.getAddress().getPort() + "/feedback");
        fill("Asha", "asha@example.com", "Hello");
        main.findViewById(R.id.button1).performClick();
        // Waits until the send has shown its dialog, so the request is in flight before the
        // rotation.
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(20);
            shadowOf(main.getMainLooper()).idle();
        }
        // Recreating the activity while the request waits must dismiss the old dialog; once the
        // latch is released, the success toast must still arrive.
        controller.recreate();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        answer.countDown();
        awaitToast();
        slow.stop(0);
        assertEquals("Your feedBack send successfully! Thanks.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checksEachFieldAndTheNetworkBeforeSending() throws Exception {
        // Each click with one more field filled shows the next error, in the order name, email,
        // details, then email format. The missing toast shows nothing was sent.
        fill("", "", "");
        main.findViewById(R.id.button1).performClick();
        assertEquals("Please Enter Your name.", name.getError());
        fill("Asha", "", "");
        main.findViewById(R.id.button1).performClick();
        assertEquals("Please Enter Your Email.", email.getError());
        fill("Asha", "asha@example.com", "");
        main.findViewById(R.id.button1).performClick();
        assertEquals("Please Enter Feedback details.", details.getError());
        fill("Asha", "asha.example.com", "Hello");
        main.findViewById(R.id.button1).performClick();
        assertEquals("Enter Valid Email.", email.getError());
        assertNull(ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the form reports the missing connection before posting, and the
        // empty store file confirms that nothing reached the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        fill("Asha", "asha@example.com", "Hello");
        send();
        assertEquals("Internet is not available ! Please check network connection.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, store.length());
    }
}
