/*
 * Robolectric tests of SetWallpaperActivity's banner, menu, buttons and promotion dialog. The
 * activity reads the banner server's host:port from a system property. Before each test that
 * property names a port where nothing listens; tests that need a server point it elsewhere, and
 * tearDown closes any server and clears the property. Each link check pops the next recorded
 * intent from the activity's shadow, so one click's intent is gone before the next click.
 */
package inter.dimtr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import inter.dimtr.stand.DeveloperServer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The older entry screen and the promotion dialog it starts. */
@RunWith(RobolectricTestRunner.class)
public class SetWallpaperActivityTest {
    /**
     * Key of the host:port property; every test sets it before building the activity, and tearDown
     * clears it so no value leaks into later tests.
     */
    private static final String PROPERTY = "inter.dimtr.developerServer";
    private DeveloperServer server;

    @Before
    public void closedServerPort() throws Exception {
        // The static is reset so every test starts from the same value, whatever an earlier test
        // left.
        LiveWallpaperSettings.appstore = 0;
        // onCreate fetches the banner link: by default from a closed port on 127.0.0.1.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // Port 0 asks the system for a free port. The socket closes when the try block ends,
            // so the recorded port has no listener and a connection to it is refused at once.
            System.setProperty(PROPERTY, "127.0.0.1:" + s.getLocalPort());
        }
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.close();
        }
        System.clearProperty(PROPERTY);
    }

    private static Activity start() {
        return Robolectric.buildActivity(SetWallpaperActivity.class).setup().get();
    }

    private static String nextPage(Activity activity) {
        // Pops the next started intent and returns its data URI; if nothing was started, the null
        // intent makes this throw and the test fails.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void bannerShowsTheServersImageAndOpensTheLinkItServed() throws Exception {
        server = new DeveloperServer(0, "market://details?id=mobile.visuals.served");
        server.start();
        System.setProperty(PROPERTY, "127.0.0.1:" + server.port());
        Activity activity = start();
        ImageView banner = activity.findViewById(R.id.banner);
        // Polls up to 500 rounds, roughly 5 s at most, until the image is set and the activity's
        // URL_BANNER field, read by reflection, holds the fetched link; idling the main looper
        // lets results posted from the background fetch run.
        for (int i = 0; i < 500 && (banner.getDrawable() == null
                || ReflectionHelpers.getField(activity, "URL_BANNER") == null); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS); // android-query's thread
            Thread.sleep(10);
        }
        assertEquals(64, banner.getDrawable().getIntrinsicWidth()); // the stand-in's 64x32 JPEG
        banner.performClick();
        assertEquals("market://details?id=mobile.visuals.served", nextPage(activity));
    }

    @Test
    public void bannerOpensTheDevelopersPageWhenTheServerIsUnreachable() {
        // The property still names the closed port, so the fetch fails and the click falls back to
        // the developer page.
        Activity activity = start();
        activity.findViewById(R.id.banner).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Example%20Developer",
                nextPage(activity));
    }

    @Test
    public void aServerThatDoesNotAnswerDoesNotHoldUpTheScreen() throws Exception {
        // It takes the connections and never answers; after 10 s it closes.
        ServerSocket stalled = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        // With a backlog of 50, connections complete without accept() ever being called, so the
        // client connects but never gets an answer.
        System.setProperty(PROPERTY, "127.0.0.1:" + stalled.getLocalPort());
        // If onCreate blocked on the read, this thread ends the wait by closing the socket after
        // 10 s, so the test cannot hang forever.
        Thread closer = new Thread(() -> {
            try {
                Thread.sleep(10000);
                stalled.close();
            } catch (Exception e) {
                // interrupted: the test closes it
            }
        });
        closer.start();
        Activity activity = start();
        // Read before the test closes the socket itself; it is true only if start() took long
        // enough for the closer thread to fire.
        boolean waited = stalled.isClosed();
        closer.interrupt();
        stalled.close();
        assertFalse("onCreate waited for the server", waited);
        activity.findViewById(R.id.banner).performClick(); // no link yet
        assertEquals("https://play.google.com/store/apps/developer?id=Example%20Developer",
                nextPage(activity));
    }

    @Test
    public void everyScreenSizeGetsTheLayoutWithTheTiledBackground() {
        for (String size : new String[] {"small", "normal", "large", "xlarge"}) {
            RuntimeEnvironment.setQualifiers(size);
            Activity activity = start();
            // The cast fails the test if the root background is not a bitmap; the size is the
            // message of each assertion, so a failure names the qualifier.
            BitmapDrawable bg = (BitmapDrawable) activity.findViewById(R.id.root).getBackground();
            assertEquals(size, Shader.TileMode.REPEAT, bg.getTileModeX());
            assertEquals(size, Shader.TileMode.MIRROR, bg.getTileModeY());
        }
    }

    @Test
    public void menuAndButtonsOpenTheirPagesAndBackFinishes() {
        Activity activity = start();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_setwp));
        Intent wallpaper = shadowOf(activity).getNextStartedActivity();
        // The item must start the live-wallpaper chooser with this app's LiveWallpaperService as
        // the component extra.
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", wallpaper.getAction());
        assertEquals(new ComponentName(activity, LiveWallpaperService.class), wallpaper
                .getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_videos));
        assertEquals("https://www.youtube.com/user/ExampleDeveloper/videos", nextPage(activity));

        // Each button's android:onClick names a method of the activity that opens a page.
        List<Button> buttons = new ArrayList<>();
        // Walks the whole layout depth-first; the count of 12 catches buttons added or removed.
        collect(activity.findViewById(R.id.root), Button.class, buttons);
        assertEquals(12, buttons.size());
        for (Button button : buttons) {
            button.performClick();
            // Each click must start an activity; popping its intent here leaves only the next
            // button's intent for the next check.
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertNotNull(button.getText().toString(), page);
            if (button.getText().toString().equals("Facebook")) { // fb_Click
                assertEquals("https://www.facebook.com/pages/Example-Developer/000000000000000",
                        page.getDataString());
            }
        }
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void promotionShowsFromTheSecondLaunchOnAndYesOpensTheStore() {
        // The first launch shows no dialog; whatever counts launches carries over to the second
        // activity of the same test, which shows it.
        start();
        assertNull(ShadowDialog.getLatestDialog());
        Activity second = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        find(dialog, "Yes!").performClick();
        assertEquals("market://details?id=mobile.visuals.cosmic.pulsator", nextPage(second));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void storeLinksWithoutAStoreAppLeaveTheScreenOpen() {
        Activity activity = start();
        // With checkActivities(true), startActivity throws ActivityNotFoundException when no
        // activity resolves the intent; the rest checks that the menu items and the dialog's Yes
        // survive this, record no started activity and leave the screen open.
        shadowOf(activity.getApplication()).checkActivities(true); // nothing opens the links
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_rate));
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_GetfullVer));
        FullVpromoter.showFullvDialog(activity, null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog, "Yes!").performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void promotionVariantsHaveTheirOwnTitlesAndCancelCloses() {
        Activity activity = start();
        List<CharSequence> titles = new ArrayList<>();
        // For variants 0 to 2, each title must be non-empty and differ from every earlier one.
        for (int variant = 0; variant < 3; variant++) {
            FullVpromoter.showFullvDialog(activity, null, variant, 0);
            Dialog dialog = ShadowDialog.getLatestDialog();
            CharSequence title = shadowOf(dialog).getTitle();
            assertTrue(title + " repeats", title.length() > 0 && !titles.contains(title));
            titles.add(title);
            find(dialog, "Cancel").performClick();
            assertFalse(dialog.isShowing());
        }
        assertFalse(activity.isFinishing());
    }

    /**
     * Pre-order walk: the view itself is added before its children, and children are visited in
     * index order, so results follow layout order.
     */
    static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    private static Button find(Dialog dialog, String text) {
        List<Button> buttons = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), Button.class, buttons);
        for (Button button : buttons) {
            if (button.getText().toString().equals(text)) {
                return button;
            }
        }
        // The first button with exactly this text wins; if none matches, the test fails with the
        // text in the message.
        throw new AssertionError("no button " + text);
    }
}
