/*
 * Runs the app under Robolectric with native graphics. One test starts a local feedback server and
 * points the feedback.url property at it. It then resolves the launcher intent to MainActivity,
 * checks the toolbar, the drawer items and the five-tile grid, and renders the window to a PNG.
 * The other test recreates MainActivity and checks that exactly one fragment remains.
 */
package com.jalveZo.nda;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.jalveZo.nda.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import feedback.FeedbackServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Starts the app as the launcher does, with the feedback server of stubs/ running, checks the
 * first screen and saves it as target/start.png. This is also the app's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void startsOnHomeWithToolbarAndDrawer() throws Exception {
        HttpServer server = FeedbackServer.start(0, "target/feedback.txt");
        // Port 0 lets the system choose a free port, so the real port is read back from the server
        // and put into the property that AppRestClient reads on every post.
        System.setProperty("feedback.url", "http://localhost:" + server.getAddress().getPort() + "/feedback");
        try {
            // Going through the package manager checks the manifest's launcher entry instead of
            // naming MainActivity directly.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.jalveZo.nda");
            assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

            Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
            assertEquals(View.VISIBLE, toolbar.getVisibility());
            Menu menu = ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
            for (int id : new int[]{R.id.t1, R.id.t2, R.id.t3, R.id.t4, R.id.t5, R.id.feedback, R.id.login,
                    R.id.otherapp, R.id.share, R.id.rating}) {
                assertNotNull(menu.findItem(id));
            }
            GridView grid = (GridView) activity.findViewById(R.id.grid);
            assertEquals(5, grid.getAdapter().getCount());
            // A null convertView makes the adapter build a fresh tile, so its heading comes from
            // the first category resource.
            View tile = grid.getAdapter().getView(0, null, grid);
            assertEquals("Mathematics", ((TextView) tile.findViewById(R.id.heading)).getText().toString());

            View screen = activity.getWindow().getDecorView();
            // setup() has already measured and laid out the decor view, so its width and height
            // are the window size.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/start.png");
            FileOutputStream out = new FileOutputStream(png);
            // compress returns false when it cannot write, and the assertion fails the test; the
            // quality value has no effect on the lossless PNG format.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
            out.close();
            System.out.println("First screen: " + png.getAbsolutePath());
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void turningTheScreenKeepsOneHome() {
        // recreate() destroys the activity and creates it again from saved state. A count above
        // one would mean the restored Home and a newly added Home both exist.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
    }
}
