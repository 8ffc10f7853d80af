package com.misaza.videoeditor.mp4tomp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.misaza.videoeditor.mp4tomp3.Commonclasses.HomeScreen;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;

import catalog.CatalogServer;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The "other apps" grid, read from the catalog stand-in that the JVM's proxy points the app's catalog host at. */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;

    private RecyclerView homeGrid(File catalog) throws Exception {
        // The server starts before the proxy properties are set, because the port is read from the
        // server's address.
        server = CatalogServer.start(catalog);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        return (RecyclerView) home.findViewById(R.id.recyler_grid_ads);
    }

    @After
    public void stopServer() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    @Test
    public void theGridShowsOtherAppsOfItsSlotThatAreNotInstalledAndOpensTheirStorePage() throws Exception {
        PackageInfo installed = new PackageInfo();
        // Marks this package as installed, so the grid must leave out its entry.
        installed.packageName = "com.catalog.example.cutter";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);

        final RecyclerView grid = homeGrid(new File("stubs/catalog/catalog.json"));
        // The catalog is fetched asynchronously, so the test waits until the grid has rows.
        TestSupport.waitFor(() -> grid.getChildCount() > 0);
        // One row is expected: entries of another slot and the installed cutter are left out.
        assertEquals(1, grid.getAdapter().getItemCount());
        RecyclerView.ViewHolder app = grid.findViewHolderForAdapterPosition(0);
        assertEquals("Photo Frames", ((TextView) app.itemView.findViewById(R.id.appname_gridview_ads)).getText().toString());

        app.itemView.performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is built from the entry's url field as a market details id.
        assertEquals(Uri.parse("market://details?id=com.catalog.example.frames"), store.getData());
    }

    @Test
    public void aMalformedEntryLeavesTheGridOut() throws Exception {
        File catalog = tmp.newFile("catalog.json");
        // The first entry is complete with sloatid 17; the second has no "sloatid" at all.
        Files.write(catalog.toPath(), ("[{\"name\": \"Photo Frames\", \"image\": \"frames.png\", \"url\": \"com.catalog.example.frames\", \"sloatid\": 17},"
                + " {\"name\": \"No slot\", \"image\": \"none.png\", \"url\": \"com.catalog.example.none\"}]").getBytes());
        RecyclerView grid = homeGrid(catalog);
        // No event marks that the grid was left empty, so the test waits until 3000 ms of
        // SystemClock uptime have passed, giving the fetch time to finish.
        long end = SystemClock.uptimeMillis() + 3000;
        TestSupport.waitFor(() -> SystemClock.uptimeMillis() > end);
        // A null adapter means the grid was never filled.
        assertNull(grid.getAdapter());
    }
}
