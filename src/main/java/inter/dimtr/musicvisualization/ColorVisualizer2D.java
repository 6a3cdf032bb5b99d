package inter.dimtr.musicvisualization;

import java.util.Arrays;
import java.util.Random;

/**
 * Turns an FFT capture into one level (0..1) per band, bass first, and colors a band from its
 * level. Each theme sets red, green and blue (0..1) going from a quiet color at level 0 to a
 * loud color at level 1.
 */
public class ColorVisualizer2D {

	// number of bands, band 0 is the bass and the last band the treble
	public int equalizerSteps;
	public float red, green, blue;

	private final float[] levels;
	// one random hue per band for lots2
	private final float[] hues;
	// each band's current color for the slowly themes
	private final float[][] slow;
	// fraction of the way a slowly theme moves towards its target per call
	private static final float SLOW = .08f;
	// log of the largest byte magnitude, |(-128, -128)|
	private static final double MAX_LOG = Math.log(1 + Math.hypot(128, 128));

	private static final float[] RED = {1, 0, 0}, GREEN = {0, 1, 0}, BLUE = {0, 0, 1};
	private static final float[] YELLOW = {1, 1, 0}, CYAN = {0, 1, 1}, MAGENTA = {1, 0, 1};
	private static final float[] ORANGE = {1, .5f, 0}, PURPLE = {.55f, 0, .9f};
	private static final float[] LIGHT_GREEN = {.6f, 1, .6f}, DARK_TEAL = {0, .3f, .4f};
	private static final float[] PEACH = {1, .75f, .55f}, INDIGO = {.15f, 0, .35f};
	private static final float[] TURQUOISE = {.3f, 1, .85f};

	public ColorVisualizer2D(Random rand, int steps) {
		equalizerSteps = steps;
		levels = new float[steps];
		hues = new float[steps];
		for (int i = 0; i < steps; i++) {
			hues[i] = rand.nextFloat();
		}
		slow = new float[steps][3];
	}

	/**
	 * bytes[0] is the real part of DC and bytes[1] that of Nyquist, then (re, im) pairs for bins
	 * 1..n/2-1. Band b takes bins from top^(b/steps) up to top^((b+1)/steps), top = n/2, so the
	 * widths grow towards the treble; each band gets at least one bin. A band's level is its
	 * loudest bin on a log scale against the largest possible magnitude.
	 */
	public void renderBaseMidTreble(FFTData data) {
		byte[] b = data == null ? null : data.bytes;
		int top = b == null ? 0 : b.length / 2;
		if (top - 1 < equalizerSteps) {
			// no capture yet, or fewer bins than bands
			Arrays.fill(levels, 0);
			return;
		}
		int start = 1;
		for (int band = 0; band < equalizerSteps; band++) {
			int end = (int) Math.round(Math.pow(top, (band + 1) / (double) equalizerSteps));
			// at least one bin here, and one left for each band still to come
			end = Math.min(Math.max(end, start + 1), top - (equalizerSteps - band - 1));
			double peak = 0;
			for (int k = start; k < end; k++) {
				peak = Math.max(peak, Math.hypot(b[2 * k], b[2 * k + 1]));
			}
			levels[band] = (float) Math.min(1, Math.log(1 + peak) / MAX_LOG);
			start = end;
		}
	}

	private float level(int i) {
		return i >= 0 && i < levels.length ? levels[i] : 0;
	}

	// sets red, green, blue from quiet color a (l = 0) to loud color c (l = 1)
	private void mix(float l, float[] a, float[] c) {
		red = a[0] + (c[0] - a[0]) * l;
		green = a[1] + (c[1] - a[1]) * l;
		blue = a[2] + (c[2] - a[2]) * l;
	}

	// a at 0, b at .5, c at 1
	private void mix(float l, float[] a, float[] b, float[] c) {
		if (l < .5f) {
			mix(l * 2, a, b);
		} else {
			mix(l * 2 - 1, b, c);
		}
	}

	// moves band i's color a step towards the target in red, green, blue and shows that
	private void slowly(int i) {
		float[] s = slow[Math.floorMod(i, slow.length)];
		s[0] += (red - s[0]) * SLOW;
		s[1] += (green - s[1]) * SLOW;
		s[2] += (blue - s[2]) * SLOW;
		red = s[0];
		green = s[1];
		blue = s[2];
	}

	// fully saturated color of hue h (wraps at 1) with brightness v
	private static float[] hue(float h, float v) {
		h = (h - (float) Math.floor(h)) * 6;
		return new float[] {clamp(Math.abs(h - 3) - 1) * v, clamp(2 - Math.abs(h - 2)) * v,
				clamp(2 - Math.abs(h - 4)) * v};
	}

	private static float clamp(float x) {
		return Math.max(0, Math.min(1, x));
	}

	// blue when quiet, its complement orange when loud
	public void complementaryConstrasts(int i) {
		mix(level(i), BLUE, ORANGE);
	}

	// green when quiet, its complement magenta when loud
	public void complementaryConstrastsG(int i) {
		mix(level(i), GREEN, MAGENTA);
	}

	// red when quiet, its complement green when loud
	public void complementaryConstrastsGreenR(int i) {
		mix(level(i), RED, GREEN);
	}

	public void yellowToBlue(int i) {
		mix(level(i), YELLOW, BLUE);
	}

	public void yellowToRed(int i) {
		mix(level(i), YELLOW, RED);
	}

	public void redToBlue(int i) {
		mix(level(i), RED, BLUE);
	}

	public void greenToRed(int i) {
		mix(level(i), GREEN, RED);
	}

	public void greenToPurple(int i) {
		mix(level(i), GREEN, PURPLE);
	}

	public void purpleAndGreen(int i) {
		mix(level(i), PURPLE, GREEN);
	}

	// blue when quiet, cyan in between, orange when loud
	public void orangeBlueAndCyan(int i) {
		mix(level(i), BLUE, CYAN, ORANGE);
	}

	// dark teal to soft peach along a smoothstep of the level
	public void niceAndSmooth(int i) {
		float l = level(i);
		mix(l * l * (3 - 2 * l), DARK_TEAL, PEACH);
	}

	// deep indigo, violet in between, glowing turquoise when loud
	public void mystikal(int i) {
		mix(level(i), INDIGO, PURPLE, TURQUOISE);
	}

	// a rainbow along the bands, dim when quiet and bright when loud
	public void lots(int i) {
		float h = i / (float) equalizerSteps;
		mix(level(i), hue(h, .2f), hue(h, 1));
	}

	// a random hue per band when quiet, turning to its complement when loud
	public void lots2(int i) {
		float h = hues[Math.floorMod(i, hues.length)];
		mix(level(i), hue(h, 1), hue(h + .5f, 1));
	}

	// blue, yellow, then green, reached gradually
	public void slowlyBlueYellowAndGreen(int i) {
		mix(level(i), BLUE, YELLOW, GREEN);
		slowly(i);
	}

	public void slowlyGreenAndRed(int i) {
		mix(level(i), GREEN, RED);
		slowly(i);
	}

	public void slowlyLightGreenAndRed(int i) {
		mix(level(i), LIGHT_GREEN, RED);
		slowly(i);
	}
}
