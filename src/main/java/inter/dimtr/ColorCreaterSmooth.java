package inter.dimtr;

import java.util.Random;

/**
 * Animates an RGB color. Each channel moves by incr per call and reverses direction when it
 * reaches its MIN or MAX bound.
 */
public class ColorCreaterSmooth {
	// starting rgb-values
	int Rstart;
	int Gstart;
	int Bstart;
	// red, green, blue
	int r, g, b;
	// old RGB-Values
	int rold, gold, bold;
	// Max and Min after passing which the color gradient switches
	int MAXR, MINR;
	int MAXB, MINB;
	int MAXG, MING;
	// relative minimum factors and the running R,G,B gradient values
	int bRel, rRel, gRel, gradientG, gradientB, gradientR;
	// incrementation of color gradient
	int incr;
	int time;

	// color Integer
	int ColorNow;
	// indicates if it is increasing at present or not
	boolean upp, uppG, uppB;
	// indicate if colors transition takes place or not
	boolean Rchange, Gchange, Bchange;
	int adjust;

	Random rand;

	public ColorCreaterSmooth(int _Rstart, int _Gstart, int _Bstart, int _MAXR,
			int _MAXG, int _MAXB, int _incr, int _adjust) {
		upp = true;
		uppG = true;
		uppB = true;

		Rchange = true;
		Gchange = true;
		Bchange = true;

		colorvalues = new int[3];
		time = 1;

		incr = _incr;
		adjust = _adjust;

		Rstart = _Rstart;
		Gstart = _Gstart;
		Bstart = _Bstart;
		gradientR = Rstart;
		gradientG = Gstart;
		gradientB = Bstart;

		MAXR = _MAXR;
		MAXG = _MAXG;
		MAXB = _MAXB;

		// Initialize MIN Values to zero
		MINR = 0;
		MING = 0;
		MINB = 0;

		rand = new Random(System.currentTimeMillis());

	}

	// Previous color-values are stored, RGB - MAX & MIN values are updated
	public void reset(final int _MAXR, final int _MAXG, final int _MAXB,
			final int _MINR, final int _MING, final int _MINB) {
		rold = r;
		gold = g;
		bold = b;

		time = 1;

		MAXR = _MAXR;
		MAXG = _MAXG;
		MAXB = _MAXB;

		MINR = _MINR;
		MING = _MING;
		MINB = _MINB;
	}

	// Previous color-values are stored, RGB - MAX values are updated and the
	// MIN values are set to a random fraction of them
	public void reset(final int _MAXR, final int _MAXG, final int _MAXB) {

		rold = r;
		gold = g;
		bold = b;

		time = 1;

		MAXR = _MAXR;
		MAXG = _MAXG;
		MAXB = _MAXB;

		rRel = RandomLibrary.Intervall(rand, 0, 10);
		gRel = RandomLibrary.Intervall(rand, 0, 10);
		bRel = RandomLibrary.Intervall(rand, 0, 10);

		// A random tenth of MAX becomes MIN. For example, rRel 4 and MAXR 200 give MINR 80. rRel 0
		// lets the channel fall back to 0.
		MINR = rRel * MAXR / 10;
		MING = gRel * MAXG / 10;
		MINB = bRel * MAXB / 10;
	}

	int[] colorvalues;

	public void garbageCollect() {
		colorvalues = null;
		rand = null;
	}

	// create color
	public int[] createColor() {

		// The previous color is saved before stepping, so rold/gold/bold always hold the color
		// from one call earlier.
		rold = r;
		gold = g;
		bold = b;

		// A call that reaches a bound only flips the direction and leaves gradientR unchanged. When
		// incr does not divide the range, gradientR overshoots: MAXR 100 and incr 30 reach 120.
		if (upp) {
			if (gradientR < MAXR) {
				gradientR = gradientR + incr;
			} else {
				upp = false;
			}

		} else {
			if (gradientR > MINR) {
				gradientR = gradientR - incr;
			} else {
				upp = true;
			}
		}

		if (uppG) {
			if (gradientG < MAXG) {
				gradientG = gradientG + incr;
			} else {
				uppG = false;
			}

		} else {
			if (gradientG > MING) {
				gradientG = gradientG - incr;
			} else {
				uppG = true;

			}
		}

		if (uppB) {
			if (gradientB < MAXB) {
				gradientB = gradientB + incr;
			} else {
				uppB = false;
			}

		} else {
			if (gradientB > MINB) {
				gradientB = gradientB - incr;
			} else {
				uppB = true;
			}
		}

		// A channel whose change flag is false keeps its last value, including one set through
		// setR/setG/setB.
		if (Rchange) {

			r = gradientR;

		}

		if (Gchange) {
			g = gradientG;
		}

		if (Bchange) {
			b = gradientB;
		}

		// These clamps keep the output within 0..255 despite overshoot or caller-supplied bounds
		// above 255.
		if (r > 255) {
			r = 255;
		}
		if (g > 255) {
			g = 255;
		}
		if (b > 255) {
			b = 255;
		}

		if (r < 0) {
			r = 0;
		}
		if (g < 0) {
			g = 0;
		}
		if (b < 0) {
			b = 0;
		}

		// The same array is overwritten and returned on every call, so callers that keep a color
		// must copy it. After garbageCollect this array is null, and the 3-argument reset can no
		// longer draw random values.
		colorvalues[0] = r;
		colorvalues[1] = g;
		colorvalues[2] = b;

		return colorvalues;
	}

	// getter - setter

	public int getR() {
		return r;
	}

	public int getG() {
		return g;
	}

	public int getB() {
		return b;

	}

	public void setR(final int _r) {
		r = _r;
	}

	public void setG(final int _g) {
		g = _g;
	}

	public void setB(final int _b) {
		b = _b;
	}

	public void setIncr(final int _incr) {
		incr = _incr;
	}

	public void setChanges(final boolean _Rchange, final boolean _Gchange,
			final boolean _Bchange) {
		Rchange = _Rchange;
		Gchange = _Gchange;
		Bchange = _Bchange;
	}
}
