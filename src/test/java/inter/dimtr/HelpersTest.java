/*
 * Checks the random, trigonometry and colour helpers with plain JUnit, covering both the copies in
 * inter.dimtr and those in inter.dimtr.utilities. Random ranges are sampled 10000 times, and their
 * ends are pinned with a Random fixed at an extreme of nextInt. The trig tables are compared with
 * Math over two full turns. The colour stepper is traced call by call, per channel.
 */
package inter.dimtr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

/** The helpers' rules (plain JUnit: they use no Android classes). */
public class HelpersTest {

    /** A Random whose nextInt() always gives one value. */
    private static Random fixed(int value) {
        // Only nextInt() is overridden, so only code that draws through it sees the fixed value.
        // The tests expect MIN_VALUE to give the lower bound and MAX_VALUE the upper.
        return new Random() {
            @Override
            public int nextInt() {
                return value;
            }
        };
    }

    @Test
    public void intervallStaysInItsRange() {
        Random random = new Random(42);
        // The ranges the callers use: ColorCreaterSmooth (0, 10), LiveWallpaperSettings (0, 30).
        for (int max : new int[] {10, 30}) {
            for (int i = 0; i < 10000; i++) {
                int value = RandomLibrary.Intervall(random, 0, max);
                assertTrue(max + ": " + value, value >= 0 && value <= max);
            }
            assertEquals(0, RandomLibrary.Intervall(fixed(Integer.MIN_VALUE), 0, max));
            assertEquals(max, RandomLibrary.Intervall(fixed(Integer.MAX_VALUE), 0, max));
        }
        // A lower bound above 0, and equal bounds.
        for (int i = 0; i < 10000; i++) {
            int value = RandomLibrary.Intervall(random, 5, 15);
            assertTrue(String.valueOf(value), value >= 5 && value <= 15);
        }
        assertEquals(5, RandomLibrary.Intervall(fixed(Integer.MIN_VALUE), 5, 15));
        assertEquals(15, RandomLibrary.Intervall(fixed(Integer.MAX_VALUE), 5, 15));
        // Equal bounds give that bound here, but the utilities copy below gives 0 for (7, 7).
        assertEquals(7, RandomLibrary.Intervall(random, 7, 7));
        assertEquals(0, inter.dimtr.utilities.RandomLibrary.Intervall(random, 7, 7));
        for (int i = 0; i < 10000; i++) {
            // With its bounds given as (11, 0), the utilities copy yields values from -10 to 0.
            // MIN_VALUE maps to 0 and MAX_VALUE to -10.
            int value = inter.dimtr.utilities.RandomLibrary.Intervall(random, 11, 0);
            assertTrue(String.valueOf(value), value >= -10 && value <= 0);
        }
        assertEquals(0,
                inter.dimtr.utilities.RandomLibrary.Intervall(fixed(Integer.MIN_VALUE), 11, 0));
        assertEquals(-10,
                inter.dimtr.utilities.RandomLibrary.Intervall(fixed(Integer.MAX_VALUE), 11, 0));
    }

    @Test
    public void trigTablesWrapAndMatchMath() {
        for (int degree = 0; degree < 720; degree++) {
            double radians = Math.toRadians(degree);
            // The tables hold values scaled by 100000. A tolerance of 1 absorbs rounding, and
            // degrees 360 to 719 check that lookups wrap.
            int sin = (int) Math.round(Math.sin(radians) * 100000);
            int cos = (int) Math.round(Math.cos(radians) * 100000);
            assertEquals("sin " + degree, sin, TrigLookupTable.getSinus(degree), 1);
            assertEquals("cos " + degree, cos, TrigLookupTable.getCosinus(degree), 1);
            assertEquals("utilities sin " + degree, sin,
                    inter.dimtr.utilities.TrigLookupTable.getSinus(degree), 1);
        }
        // Five whole turns later, the same entry comes back.
        assertEquals(TrigLookupTable.getSinus(30), TrigLookupTable.getSinus(30 + 360 * 5));
    }

    @Test
    public void colourStepsBounceAtTheBoundsAndClamp() {
        // MAX red 100 (30 does not divide it: overshoot to 120), green 300 (above 255), blue 60.
        ColorCreaterSmooth colour = new ColorCreaterSmooth(0, 0, 0, 100, 300, 60, 30, 0);
        int[][] steps = new int[3][10];
        for (int i = 0; i < 10; i++) {
            int[] rgb = colour.createColor();
            for (int channel = 0; channel < 3; channel++) {
                steps[channel][i] = rgb[channel];
            }
        }
        // Red steps by 30 past its bound 100 to 120, repeats 120 at the turn, walks down and holds
        // 0 for two calls. Green passes 255 and is clamped there. Blue bounces at exactly 60,
        // repeating each end once.
        assertArrayEquals(new int[] {30, 60, 90, 120, 120, 90, 60, 30, 0, 0}, steps[0]);
        assertArrayEquals(new int[] {30, 60, 90, 120, 150, 180, 210, 240, 255, 255}, steps[1]);
        assertArrayEquals(new int[] {30, 60, 60, 30, 0, 0, 30, 60, 60, 30}, steps[2]);

        // Bounds below 0 take the steps negative; the colour stays at 0.
        colour = new ColorCreaterSmooth(0, 0, 0, 0, 0, 0, 40, 0);
        // With negative bounds, the colour never leaves 0 over eight calls.
        colour.reset(0, 0, 0, -100, -100, -100);
        for (int i = 0; i < 8; i++) {
            assertArrayEquals(new int[] {0, 0, 0}, colour.createColor());
        }
    }
}
