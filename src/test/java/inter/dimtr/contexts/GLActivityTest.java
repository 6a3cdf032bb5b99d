/*
 * Tests GLActivity's visualizer: reaching it from the menu and drawing frames, the alpha setting,
 * controls shown by touch, and the speed buttons. The static helpers work together. saveAndReset
 * snapshots the statics of the screens, the service and the settings, then clears the menu flags.
 * start() builds a GLActivity and records its VisualizerView. stopAndRestore ends every recorded
 * view's draw thread and then writes the snapshot back.
 */
package inter.dimtr.contexts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceManager;

import inter.dimtr.R;
import inter.dimtr.animation.Interdimensional;
import inter.dimtr.animation.SettingsHandlerIW;
import inter.dimtr.animation.VisualizerView;
import inter.dimtr.animation.Waves;
import inter.dimtr.audio.MusicHandlerRadio;
import inter.dimtr.fragments.PrefsFragment;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GLActivityTest {

    /**
     * Every VisualizerView created through start(); emptied by stopAndRestore after their draw
     * threads are told to stop.
     */
    private static final List<VisualizerView> views = new ArrayList<>();
    private Waves statics;

    @Before
    public void setUp() throws Exception {
        statics = saveAndReset();
    }

    @After
    public void tearDown() throws Exception {
        stopAndRestore(statics);
    }

    /** Saves the shared statics and resets those the screens read, as on a fresh start. */
    static Waves saveAndReset() throws IllegalAccessException {
        // The snapshot is taken before the resets, so restore brings back the values from before
        // the test.
        Waves statics = new Waves(MainMenuActivity.class, SettingsHandlerIW.class, Interdimensional.class,
                GLActivity.class, MyService.class, MusicHandlerRadio.class, PrefsFragment.class);
        MainMenuActivity.paid = MainMenuActivity.adMC = MainMenuActivity.visualStarted = false;
        MainMenuActivity.type = 0;
        MainMenuActivity.mAd = null;
        MainMenuActivity.musicHandlerRadio = null;
        SettingsHandlerIW.musicAllowed = false;
        return statics;
    }

    static void stopAndRestore(Waves statics) throws IllegalAccessException {
        for (VisualizerView view : views)
            view.run = false; // ends its draw thread
        views.clear();
        statics.restore();
    }

    static GLActivity start(Intent intent) {
        // Recording the view right after setup lets tearDown stop its thread even when the test
        // then fails.
        GLActivity gl = Robolectric.buildActivity(GLActivity.class, intent).setup().get();
        views.add(visualizer(gl));
        return gl;
    }

    static GLActivity start() {
        return start(new Intent(RuntimeEnvironment.getApplication(), GLActivity.class));
    }

    static VisualizerView visualizer(Activity activity) {
        return (VisualizerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    static Interdimensional waves(Activity activity) {
        // Reads the view's private field by reflection.
        return ReflectionHelpers.getField(visualizer(activity), "interdimensional");
    }

    @Test
    public void visualizerButtonShowsTheWaves() {
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        menu.findViewById(R.id.btnVisualizer).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(GLActivity.class.getName(), intent.getComponent().getClassName());

        GLActivity gl = start(intent);
        // Gives the view a 160x120 surface, the same size as the bitmap Waves.draw paints into.
        shadowOf(visualizer(gl)).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, 160, 120);
        // Twenty frames must light at least one pixel.
        assertTrue(Waves.count(Waves.draw(waves(gl), 20), true) > 0);
    }

    @Test
    public void alphaSettingDimsBothCurveFamilies() {
        // commit() writes synchronously, so the values are in place before start() builds the
        // screen.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("Colors", "1").putString("alpha", "50").commit(); // fixed colours
        Interdimensional waves = waves(start());
        Paint paint = ReflectionHelpers.getField(waves, "mLinePaint");
        // A frame of the first family alone, then one of the second alone, each at the full
        // strength of its cycle: both at half of 255.
        int[][] counts = {{10200, 9000}, {10600, 10200}};
        for (int[] count : counts) {
            // Each pair goes into the private counters; then one frame is drawn and the paint's
            // alpha checked.
            ReflectionHelpers.setField(waves, "count1", count[0]);
            ReflectionHelpers.setField(waves, "count2", count[1]);
            assertTrue(Waves.count(Waves.draw(waves, 1), true) > 0);
            // Half of 255 is 127.5; the expected 127 drops the fraction.
            assertEquals(127, paint.getAlpha());
        }
    }

    @Test
    public void touchShowsTheControlsForFiveSecondsAndSpeedButtonsChangeTheDelays() {
        GLActivity gl = start();
        // The controls are the play button's grandparent view.
        View controls = (View) gl.findViewById(R.id.imgBtnPlay).getParent().getParent();
        assertEquals(View.GONE, controls.getVisibility());

        touch(gl);
        assertEquals(View.VISIBLE, controls.getVisibility());
        // Still shown after 4999 ms and hidden at exactly 5000 ms.
        ShadowLooper.idleMainLooper(4999, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, controls.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, controls.getVisibility());
        // A touch while the controls are shown hides them again, so two touches end hidden.
        touch(gl);
        touch(gl);
        assertEquals(View.GONE, controls.getVisibility());

        float delay = SettingsHandlerIW.loopDelay, delayVis = SettingsHandlerIW.loopDelayVis;
        // Plus shows the controls and scales both delays by 0.7; minus then scales them by 1.35,
        // so a delay of 5 becomes 3.5 and then 4.725.
        gl.findViewById(R.id.imageButtonPlus).performClick();
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertEquals(0.7f * delay, SettingsHandlerIW.loopDelay, 1e-4f);
        assertEquals(0.7f * delayVis, SettingsHandlerIW.loopDelayVis, 1e-4f);
        gl.findViewById(R.id.imageButtonMinus).performClick();
        assertEquals(1.35f * 0.7f * delay, SettingsHandlerIW.loopDelay, 1e-4f);
        assertEquals(1.35f * 0.7f * delayVis, SettingsHandlerIW.loopDelayVis, 1e-4f);
    }

    @Test
    public void speedButtonsKeepTheDelaysWithinBounds() {
        GLActivity gl = start();
        int[] buttons = {R.id.imageButtonPlus, R.id.imageButtonMinus, R.id.imageButtonMinus};
        // Plus leaves 0.4 unchanged instead of lowering it, minus turns 0 into 5, and minus leaves
        // 200 unchanged instead of raising it.
        float[][] delays = {{0.4f, 0.4f}, {0f, 5f}, {200f, 200f}}; // before, after
        for (int i = 0; i < buttons.length; i++) {
            SettingsHandlerIW.loopDelay = SettingsHandlerIW.loopDelayVis = delays[i][0];
            gl.findViewById(buttons[i]).performClick();
            // With a delta of 0 the bounded values must match exactly.
            assertEquals(delays[i][1], SettingsHandlerIW.loopDelay, 0f);
            assertEquals(delays[i][1], SettingsHandlerIW.loopDelayVis, 0f);
        }
    }

    private static void touch(Activity activity) {
        // A single ACTION_DOWN at (10, 10); the event is recycled after dispatch.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        visualizer(activity).dispatchTouchEvent(down);
        down.recycle();
    }
}
