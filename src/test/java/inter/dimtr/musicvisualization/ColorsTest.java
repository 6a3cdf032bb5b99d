/*
 * Checks that curve colours follow the music. An FFT capture pushed through GLActivity's
 * Visualizer lands in VisualizerHandler.mFFTBytes, and Interdimensional then paints each of its
 * 100 curves by its band's level while music is active. When music stops, the curves go back to
 * the settings' scheme and thinner lines. Two tests drive ColorVisualizer2D directly: one checks
 * which bands bass and treble reach, the other the two ends of a theme. Legacy graphics mode lets
 * the shadow canvas record each path's paint.
 */
package inter.dimtr.musicvisualization;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.audiofx.Visualizer;

import inter.dimtr.R;
import inter.dimtr.animation.Interdimensional;
import inter.dimtr.animation.SettingsHandlerIW;
import inter.dimtr.contexts.GLActivity;
import inter.dimtr.contexts.MainMenuActivity;

import java.util.Arrays;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.util.ReflectionHelpers;

/**
 * Colours that follow the music, from the main menu to the curves' paint.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ColorsTest {

    /**
     * Kept so tearDown can stop both activities.
     */
    private ActivityController<MainMenuActivity> menu;
    private ActivityController<GLActivity> gl;

    @After
    public void tearDown() {
        // GLActivity is torn down before the menu, and the statics are then returned to their
        // defaults.
        if (gl != null) {
            gl.get().onBackPressed(); // stops the VisualizerView's draw thread
            gl.pause().stop().destroy(); // onStop releases the Visualizer
        }
        if (menu != null) {
            menu.pause().stop().destroy();
        }
        SettingsHandlerIW.musicAllowed = false;
        SettingsHandlerIW.musiccolor = 1;
        SettingsHandlerIW.radioOn = true;
        MainMenuActivity.visualStarted = false;
        MainMenuActivity.type = 0;
        VisualizerHandler.mFFTBytes = null;
    }

    /**
     * Builds a 1024-byte capture where bin's two bytes are -128 and all others zero, so that bin
     * alone is loud; capture(1) sets bytes 2 and 3, capture(511) sets 1022 and 1023, the last bin.
     */
    private static byte[] capture(int bin) {
        byte[] fft = new byte[1024];
        fft[2 * bin] = -128;
        fft[2 * bin + 1] = -128;
        return fft;
    }

    /**
     * Draws one frame on a 320 by 480 bitmap, expects exactly 100 path draws and returns their
     * colours with alpha forced to full so only RGB is compared; strokeWidth[0] ends as the last
     * path's width.
     */
    private static int[] curveColors(Interdimensional frame, float[] strokeWidth) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        frame.doDraw(canvas);
        ShadowLegacyCanvas drawn = (ShadowLegacyCanvas) shadowOf(canvas);
        assertEquals(100, drawn.getPathPaintHistoryCount());
        int[] rgb = new int[100];
        for (int i = 0; i < 100; i++) {
            Paint paint = drawn.getDrawnPathPaint(i);
            rgb[i] = paint.getColor() | 0xff000000;
            strokeWidth[0] = paint.getStrokeWidth();
        }
        return rgb;
    }

    @Test
    public void curvesFollowTheMusic() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, RECORD_AUDIO);
        menu = Robolectric.buildActivity(MainMenuActivity.class).setup();
        assertTrue(SettingsHandlerIW.musicAllowed);
        menu.get().findViewById(R.id.btnVisualizer).performClick();
        gl = Robolectric.buildActivity(GLActivity.class,
                shadowOf(menu.get()).getNextStartedActivity()).setup();

        // The GLActivity's Visualizer hands each FFT capture to mFFTBytes.
        Visualizer visualizer = ReflectionHelpers.getField(
                ReflectionHelpers.getField(gl.get(), "visualizerHandler"), "visualizer");
        // A one-element array lets the listener below see a replacement capture; it copies
        // source[0] on each capture.
        byte[][] source = {capture(1)};
        shadowOf(visualizer).setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getFft(byte[] fft) {
                System.arraycopy(source[0], 0, fft, 0, fft.length);
                return Visualizer.SUCCESS;
            }
        });
        // Makes the shadow call the capture listener now, filling mFFTBytes.
        shadowOf(visualizer).triggerDataCapture();
        assertArrayEquals(capture(1), VisualizerHandler.mFFTBytes);

        // Theme 102 (complementaryConstrasts): blue when quiet, orange when loud. 25 bands of 4
        // curves: curve 0 is the bass band, curve 99 the treble band.
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Music reported active selects the music colouring.
        shadowOf(audio).setIsMusicActive(true);
        SettingsHandlerIW.musiccolor = 102;
        Interdimensional frame = new Interdimensional(gl.get());
        int blue = Color.rgb(0, 0, 255), orange = Color.rgb(255, 127, 0);
        float[] width = new float[1];
        int[] bass = curveColors(frame, width);
        // With bin 1 loud, bass curve 0 is orange and treble curve 99 blue, drawn 5 wide.
        assertEquals(orange, bass[0]);
        assertEquals(blue, bass[99]);
        assertEquals(5f, width[0], 0f);

        // Moving the loud bin to 511 must swap the two ends.
        source[0] = capture(511);
        shadowOf(visualizer).triggerDataCapture();
        int[] treble = curveColors(frame, width);
        assertEquals(blue, treble[0]);
        assertEquals(orange, treble[99]);

        // Music stopped: the settings' colour scheme and thin lines again.
        shadowOf(audio).setIsMusicActive(false);
        // With music stopped, colours must differ from the music ones and the width drops to 1.
        assertFalse(Arrays.equals(treble, curveColors(frame, width)));
        assertEquals(1f, width[0], 0f);
    }

    // Level of band i, read through redToBlue whose blue equals the level.
    private static float level(ColorVisualizer2D cv, int i) {
        cv.redToBlue(i);
        return cv.blue;
    }

    @Test
    public void bassAndTrebleLandInTheirBands() {
        // Five bands over 512 bins: bytes 2 and 5 sit in bins 1 and 2, in band 0; bytes 1000 and
        // 1023 sit in bins 500 and 511, in band 4.
        ColorVisualizer2D cv = new ColorVisualizer2D(new Random(1), 5);
        byte[] low = new byte[1024];
        low[2] = 40;
        low[5] = -40;
        cv.renderBaseMidTreble(new FFTData(low));
        assertTrue(level(cv, 0) > .5f);
        assertEquals(0f, level(cv, 4), 0f);

        byte[] high = new byte[1024];
        high[1000] = 40;
        high[1023] = -40;
        cv.renderBaseMidTreble(new FFTData(high));
        assertEquals(0f, level(cv, 0), 0f);
        assertTrue(level(cv, 4) > .5f);

        // A capture of null must zero every band rather than keep the last levels.
        cv.renderBaseMidTreble(new FFTData(null));
        for (int i = 0; i < 5; i++) {
            assertEquals(0f, level(cv, i), 0f);
        }
    }

    @Test
    public void themeGoesFromQuietToLoudColour() {
        // With capture(1), band 24 has no energy and takes the quiet end, yellow (1, 1, 0); band 0
        // holds bin 1 at full level and takes the loud end, blue (0, 0, 1).
        ColorVisualizer2D cv = new ColorVisualizer2D(new Random(1), 25);
        cv.renderBaseMidTreble(new FFTData(capture(1)));
        cv.yellowToBlue(24);
        assertArrayEquals(new float[] {1, 1, 0}, new float[] {cv.red, cv.green, cv.blue}, 0f);
        cv.yellowToBlue(0);
        assertArrayEquals(new float[] {0, 0, 1}, new float[] {cv.red, cv.green, cv.blue}, 0f);
    }
}
