/*
 * Animates two staggered families of cubic Bézier strands on an Android Canvas; each strand runs
 * from the left edge, and a sine offset that grows frame by frame pushes its points around. The
 * host either calls onSurfaceChanged or lets doDraw size itself from the first canvas, then calls
 * doDraw once per frame. doDraw advances the frame counters count1 and count2, consumes the static
 * changeColor and changeShape flags, and hands the canvas to drawQ1 and then drawQ2. Each of those
 * runs the same cycle on its own counter: fade in, hold, fade out, pause, then pick a new shape
 * mode, colour choice and theme. Stroke colour comes from ColorVisualizer2D themes fed with FFT
 * bytes while music plays and is allowed, otherwise from the palette helpers chosen by
 * SettingsHandlerIW.colorScheme. Both curves share one Path, one stroke Paint, the colour
 * ping-pong state and the theme fields.
 */
package inter.dimtr.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.AudioManager;

import inter.dimtr.musicvisualization.ColorVisualizer2D;
import inter.dimtr.musicvisualization.FFTData;
import inter.dimtr.musicvisualization.VisualizerHandler;

import java.util.Random;

public class Interdimensional {

	/**
	 * Fallback stroke colour used by the default branch of the per-frame colour switch;
	 * chooserColor and chooserColor2 both write it, and it stays 0,0,0 until one of them hits a
	 * case 0 to 3.
	 */
	int r1, g1, b1;
	/**
	 * Fade amount for curve 1 and curve 2; every stroke alpha is multiplied by (1 - fader), so 0
	 * draws at full strength and 1 draws fully transparent.
	 */
	float fader, fader2;
	/**
	 * Per-curve animation phase; it grows by pulseIncr times pulseAdjuster on every drawn frame
	 * and scales each strand's sine offset by 30, and it returns to 0 when a cycle ends.
	 */
	float xpos = 0, xpos2 = 0;
	/**
	 * Larger of width and height, used to scale the per-mode pulseIncr so the motion speed follows
	 * screen size.
	 */
	private int highestDim;
	/**
	 * Assigned the larger of width and height as well, and used as the modulus that wraps each
	 * strand's sine argument.
	 */
	int lowestDim;
	int centerX, centerY;
	private int width, height;
	/**
	 * Computed in init and doDraw from lowestDim divided by 80.
	 */
	int radie;
	Context context;
	ColorVisualizer2D colorVisualizer;
	Path path;
	/**
	 * Per-frame step of xpos and xpos2 before pulseAdjuster; each shape mode overwrites it while
	 * drawing, so the .09 start value only applies to the first drawn frame.
	 */
	double pulseIncr = .09, pulseIncr2=.09;
	AudioManager audiomanager;
	/**
	 * Lets the first doDraw take its size from the canvas when onSurfaceChanged has not run yet.
	 */
	boolean firstTimeC = true;
	/**
	 * Direction of the colour ping-pong counters, shared by countC1 and countC2, so either counter
	 * reaching its bound flips both.
	 */
	boolean colInc = true;
	int pulseLimit;
	/**
	 * Counter thresholds for one curve cycle: fade in up to 10100, full strength to 10450, fade
	 * out to 10550, hidden until 11000, then reset to 10000 with new choices.
	 */
	int countFadeLowerLimit = 10100;
	int countFadeUpperLimitFade = 10450;
	int countFadeUpperLimit = 10550;
	int countChangeLimit = 11000;
	int realWidth, realHeight;
	Random rand;
	/**
	 * Index 0 to 8 of the theme that chooseThemes uses when musiccolor is 1; oldrandomTheme keeps
	 * the previous pick so the next pick can differ from it.
	 */
	int randomTheme;
	int oldrandomTheme;
	/**
	 * Frame counters of the two curves; they start 500 apart, so curve 2 begins fading in 500
	 * frames after curve 1.
	 */
	int count1;
	int count2;
	/**
	 * Colour ping-pong values for the two curves; they move by colorIncr per drawn frame and stay
	 * within 0 to 254, so 255 minus them is a valid channel value too.
	 */
	private int countC1;
	private int countC2;
	/**
	 * Half the canvas width and height, set in init; every shape's start, control and end points
	 * are fractions of these.
	 */
	float startposx8, startposy8;
	boolean ready;
	private Paint mLinePaint;
	private Paint mLinePaint2;

	/**
	 * Builds the Paints, the Path and the colour visualizer, then picks the first shape modes and
	 * colours; size-dependent fields stay zero until onSurfaceChanged or the first doDraw.
	 */
	public Interdimensional(Context context){
		this.context = context;
		path = new Path();
		mLinePaint2 = new Paint();

		// Seeded from the clock so theme picks differ between runs; Math.random is used separately
		// for shapes and colours.
		rand = new Random(System.currentTimeMillis());

		// The visualizer is created only for musicdetail 4 or 20, and drawQ1 and drawQ2 read it on
		// every strand, so musicdetail needs one of those values at construction.
		if (SettingsHandlerIW.musicdetail == 4) {
			colorVisualizer = new ColorVisualizer2D(rand, 25);
		} else if (SettingsHandlerIW.musicdetail == 20) {
			colorVisualizer = new ColorVisualizer2D(rand, 5);
		}

		audiomanager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// Passing -1 can never match nextInt(9), so both picks are unconstrained and may be equal.
		randomTheme = getRandomTheme(-1);
		oldrandomTheme = getRandomTheme(-1);
		
		// Opaque black fill used by doDraw to clear the background when fillBool is set.
		mLinePaint2.setARGB(255, 0, 0, 0);
		mLinePaint2.setStyle(Paint.Style.FILL);
		// Counter starting points; see the cycle limits above for how these values turn into
		// fades.
		count1 = 10000;
		count2 = 9500;
		ready = true;

		mLinePaint = new Paint();
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setARGB(255, 0, 255, 0);
		// choosers
		if (SettingsHandlerIW.visualMode == 20) {
			// visualMode 20 means random: Math.random times 21 cast to int gives a shape mode from
			// 0 to 20, matching the cases of the shape switches.
			chooser2 = (int) (Math.random() * 21);
		} else {
			chooser2 = SettingsHandlerIW.visualMode;
		}
		if (SettingsHandlerIW.visualMode == 20) {
			chooser = (int) (Math.random() * 21);
		} else {
			chooser = SettingsHandlerIW.visualMode;
		}
		// Initial ping-pong step; it is re-drawn as 1 to 3 each time a counter reaches the top.
		colorIncr = 3;
		// Both choosers write r1, g1 and b1, so when both land on cases 0 to 3 the chooserColor2
		// pick decides the fallback colour.
		chooserColor();
		chooserColor2();
	}

	// random but not same theme as previous
	private int getRandomTheme(int r) {
		// nextInt(9) returns 0 to 8; a match with r draws again by recursion until it differs.
		int rand1 = rand.nextInt(9);
		if (rand1 == r)
			rand1 = getRandomTheme(r);
		return rand1;
	}

	/**
	 * Records the new surface size and recomputes the centre and all size-derived fields.
	 */
	public void onSurfaceChanged(int width, int height) {
		this.width = width;
		this.height = height;
		setCenter();
	}

	/**
	 * Derives centre, real size and both dimension fields from width and height, then init scales
	 * shapes to them.
	 */
	public void setCenter() {
		centerX = width / 2;
		centerY = height / 2;

		realWidth = width;
		realHeight = height;
		// For a 1080 by 1920 surface this gives highestDim 1920.
		if (realWidth > realHeight) {
			highestDim = realWidth;

		} else {
			highestDim = realHeight;
		}
		// Compares the same values as the block above, so lowestDim gets the same larger
		// dimension.
		if (width > height) {
			lowestDim = width;
		} else {
			lowestDim = height;
		}

		// init has to run after the dimension fields are set, since it reads lowestDim, realWidth
		// and realHeight.
		init();
	}


	/**
	 * Shape mode of curve 1 and curve 2, 0 to 20; being static, they are shared by every instance
	 * of this class.
	 */
	static int chooser, chooser2; // for modes
	int colorIncr;

	/**
	 * Turns the current dimensions into shape anchors; with a 1080 by 1920 surface startposx8 is
	 * 540 and startposy8 is 960.
	 */
	private void init() {
		radie = (int) (lowestDim / 80f); // dot size
		// Integer division happens before the float conversion, so an odd width loses its half
		// pixel.
		startposx8 = realWidth / 2;
		startposy8 = realHeight / 2;
		// For lowestDim 1920 pulseLimit is 240.
		pulseLimit = lowestDim / 8;
	}

	/**
	 * Colour choice of curve 1 from chooserColor; colour schemes that chooserColor does not handle
	 * leave it at -1 or its previous value.
	 */
	int cchooser = -1;
	int r2, g2, b2;
	int cchooser2 = -1;

	/**
	 * Picks cchooser from a range set by colorScheme and, for picks 0 to 3, sets the fixed
	 * fallback colour; other picks leave r1, g1, b1 unchanged and rely on the per-frame colour
	 * switch.
	 */
	void chooserColor() {
		// Ranges after the int cast: scheme 0 gives 0 to 7, scheme 1 gives 0 to 3, scheme 2 gives
		// 4 to 7, scheme 8 gives 0 to 14.
		if (SettingsHandlerIW.colorScheme == 0)
			cchooser = (int) (Math.random() * 80 / 10);
		else if (SettingsHandlerIW.colorScheme == 1)
			cchooser = (int) (Math.random() * 40 / 10);
		else if (SettingsHandlerIW.colorScheme == 2)
			cchooser = (int) (Math.random() * 40 / 10) + 4;
		else if (SettingsHandlerIW.colorScheme == 8)
			cchooser = (int) (Math.random() * 150 / 10);
		// Cases 0 and 1 give the same blue.
		switch (cchooser) {
		case 0:
			r1 = 0;
			g1 = 0;
			b1 = 255;
			break;
		case 1:
			r1 = 0;
			g1 = 0;
			b1 = 255;
			break;
		case 2:
			r1 = 95;
			g1 = 9;
			b1 = 237;
			break;
		case 3:
			r1 = 255;
			g1 = 0;
			b1 = 0;
			break;
		}
	}

	/**
	 * Same pick as chooserColor but stored in cchooser2 for curve 2, with scheme 3 added (0 to
	 * 16); its colour cases write the shared r1, g1, b1.
	 */
	void chooserColor2() {
		if (SettingsHandlerIW.colorScheme == 0)
			cchooser2 = (int) (Math.random() * 80 / 10);
		else if (SettingsHandlerIW.colorScheme == 1)
			cchooser2 = (int) (Math.random() * 40 / 10);
		else if (SettingsHandlerIW.colorScheme == 2)
			cchooser2 = (int) (Math.random() * 40 / 10) + 4;
		else if (SettingsHandlerIW.colorScheme == 3)
			cchooser2 = (int) (Math.random() * 170 / 10);
		else if (SettingsHandlerIW.colorScheme == 8)
			cchooser2 = (int) (Math.random() * 150 / 10);
		switch (cchooser2) {
		case 0:
			r1 = 0;
			g1 = 0;
			b1 = 255;
			break;
		case 1:
			r1 = 0;
			g1 = 0;
			b1 = 255;
			break;
		case 2:
			r1 = 95;
			g1 = 9;
			b1 = 237;
			break;
		case 3:
			r1 = 255;
			g1 = 0;
			b1 = 0;
			break;
		}
	}

	/**
	 * Static request flags checked once per doDraw and cleared there; changeColor reruns
	 * chooserColor and changeShape copies visualMode into chooser2.
	 */
	static boolean changeColor;
	static boolean changeShape;

	/**
	 * Whether each curve is inside the visible part of its cycle; recomputed at the start of every
	 * drawQ1 and drawQ2.
	 */
	boolean drawCurve1 = true;
	boolean drawCurve2 = false;

	/**
	 * Per-frame entry point: sizes itself on the first call, feeds FFT data to the visualizer,
	 * sets stroke width, optionally clears, advances both counters, applies pending requests, then
	 * draws both curves.
	 */
	public void doDraw(Canvas canvas) {
		// Covers hosts that draw before onSurfaceChanged; it repeats the setCenter work with the
		// canvas size.
		if (firstTimeC) {
			realWidth = canvas.getWidth();
			realHeight = canvas.getHeight();
			firstTimeC = false;
			if (realWidth > realHeight) {
				highestDim = realWidth;
			} else {
				highestDim = realHeight;
			}
			
			width = canvas.getWidth();
			height = canvas.getHeight();
			if (width > height) {
				lowestDim = width;
			} else {
				lowestDim = height;
			}
			centerX = realWidth / 2;
			centerY = realHeight / 2;
			init();
		}

		// The FFT frame is read from the static VisualizerHandler.mFFTBytes each frame while music
		// is active and allowed, and the visualizer renders it before any strand asks for a theme
		// colour.
		if (audiomanager.isMusicActive() && SettingsHandlerIW.musicAllowed) {
			FFTData fftData = new FFTData(VisualizerHandler.mFFTBytes);
			colorVisualizer.renderBaseMidTreble(fftData);
			// Music doubles as a thicker stroke: linewidth 10 gives 5 with music and 1 without.
			mLinePaint.setStrokeWidth(SettingsHandlerIW.linewidth * .5f);
		} else {
			mLinePaint.setStrokeWidth(SettingsHandlerIW.linewidth * .1f);

		}
		radie = (int) (lowestDim / 80f); // dot size

		// The rectangle is twice the width and height, so the whole canvas is painted black before
		// the strands.
		if (SettingsHandlerIW.fillBool) {
			if (canvas != null)
				canvas.drawRect(0, 0, width * 2, height * 2, mLinePaint2);

		}

		// Counters advance before drawing, so the first drawQ1 sees count1 10001 and the first
		// drawQ2 sees count2 9501.
		count1++;
		count2++;
		// Only curve 1's colour choice is refreshed here; curve 2 gets a new one at the end of its
		// own cycle.
		if (changeColor) {
			chooserColor();
			changeColor = false;
		}
		// The shape of curve 2 changes at once; curve 1 picks up visualMode only when its cycle
		// ends.
		if (changeShape) {
			chooser2 = SettingsHandlerIW.visualMode;
			changeShape = false;
		}

		// Counters still advance with a null canvas, so the cycle timing keeps running even when
		// nothing is drawn.
		if (canvas != null) {
			drawQ1(canvas);
			drawQ2(canvas);
			
		}

	}

	/**
	 * Asks the visualizer for the colour of equalizer band i under the current theme; drawQ1 and
	 * drawQ2 then read colorVisualizer.red, green and blue. Unmatched musiccolor values call
	 * nothing, so the previous colour is reused.
	 */
	private void chooseThemes(int i) {
		// themes
		switch (SettingsHandlerIW.musiccolor) {
		// musiccolor 1 rotates through nine themes by randomTheme, which changes at the end of
		// each curve cycle.
		case (1): {
			switch (randomTheme) {
			case (0): {
				colorVisualizer.complementaryConstrasts(i);
				break;
			}
			case (1): {
				colorVisualizer.yellowToBlue(i);
				break;
			}
			case (2): {
				colorVisualizer.lots2(i);
				break;
			}
			case (3): {
				colorVisualizer.yellowToRed(i);
				break;
			}
			case (4): {
				colorVisualizer.redToBlue(i);

				break;
			}
			case (5): {
				colorVisualizer.mystikal(i);

				break;
			}
			case (6): {
				colorVisualizer.orangeBlueAndCyan(i);

				break;
			}
			case (7): {
				colorVisualizer.greenToRed(i);

				break;
			}
			case (8): {
				colorVisualizer.complementaryConstrastsG(i);

				break;
			}
			// randomTheme is always 0 to 8 from getRandomTheme, so each value has a case above.
			default:
				break;
			}

		}
			break;
		// Every other musiccolor value pins one fixed theme regardless of randomTheme.
		case (102):
			colorVisualizer.complementaryConstrasts(i);
			break;
		case (103):
			colorVisualizer.niceAndSmooth(i);
			break;
		case (104):
			colorVisualizer.mystikal(i);
			break;
		case (105):
			colorVisualizer.complementaryConstrastsG(i);
			break;
		case (55):
			colorVisualizer.yellowToBlue(i);
			break;
		case (56):
			colorVisualizer.greenToPurple(i);
			break;
		case (57):
			colorVisualizer.lots(i);
			break;
		case (58):
			colorVisualizer.yellowToRed(i);
			break;
		case (61):
			colorVisualizer.redToBlue(i);
			break;
		case (93):
			colorVisualizer.slowlyBlueYellowAndGreen(i);
			break;
		case (94):
			colorVisualizer.slowlyGreenAndRed(i);
			break;
		case (95):
			colorVisualizer.slowlyLightGreenAndRed(i);
			break;
		case (63):
			colorVisualizer.greenToRed(i);
			break;
		case (64):
			colorVisualizer.lots2(i);
			break;
		case (97):
			colorVisualizer.purpleAndGreen(i);
			break;
		case (98):
			colorVisualizer.orangeBlueAndCyan(i);
			break;
		case (107):
			colorVisualizer.complementaryConstrastsGreenR(i);
			break;
		}
	}

	/**
	 * Draws one frame of curve 1: computes its fade from count1, restarts the cycle with new
	 * choices once count1 passes 11000, advances the animation phase, then strokes up to 100
	 * strands with the selected shape and colour.
	 */
	public void drawQ1(Canvas canvas) {
		/*
		 * This is for Q 1: Is it already happening? Determine the point to start
		 * Check for fades Check for decrement step Check for color decrements
		 */
		if (count1 < countFadeLowerLimit) {
			// Fade in: count1 10020 gives fader 0.8, so with alpha 100 the stroke alpha is 0.2
			// times 255, about 51.
			fader = (countFadeLowerLimit - count1) * .01f;
		} else if (count1 > countFadeUpperLimitFade) {
			// Fade out: count1 10500 gives fader 1 - 50 times .01 = 0.5, about alpha 127; count1
			// 10550 reaches 1, alpha 0.
			fader = 1.0f - (countFadeUpperLimit - count1) * .01f;
		} else {
			// Between 10100 and 10450 the curve is drawn at full strength.
			fader = 0.0f;
		}

		if (count1 > countFadeUpperLimit)
			drawCurve1 = false;
		else
			drawCurve1 = true;

		// case chooser
		if (count1 > countChangeLimit) {
			// On the frame that restarts the cycle drawCurve1 is already false, so nothing is
			// drawn; the next frame starts the fade-in with xpos at 0.
			xpos = 0f;
			if (SettingsHandlerIW.visualMode == 20) {
				chooser = (int) (Math.random() * 21);
			} else {
				chooser = SettingsHandlerIW.visualMode;
			}
			// Resetting to 10000 gives a cycle of 1001 frames, as doDraw increments before this
			// check.
			count1 = 10000;
			chooserColor();
			// Curve 1 and curve 2 both replace randomTheme, so each cycle end of either curve
			// switches the theme both of them use.
			oldrandomTheme = randomTheme;
			randomTheme = getRandomTheme(oldrandomTheme);
		}

		// color fading and drawing stuff
		int i;
		// Per-strand sine argument, kept in double for Math.sin.
		double nextpt = 0;
		// Everything below, including strand drawing, is skipped while the curve is hidden, so
		// xpos and countC1 freeze between cycles.
		if (drawCurve1) {
			// pulseIncr here is the value the previous frame's shape mode left behind.
			xpos += (pulseIncr * SettingsHandlerIW.pulseAdjuster);
			
			// Ping-pong: counts down by colorIncr while above 3, turns upward at 3 or less, counts
			// up while below 252, and at the top picks a new step of 1 to 3 and turns down.
			if (!colInc) {
				if (countC1 > 3) {
					countC1 = countC1 - colorIncr;
				} else {
					colInc = true;
				}
			}
			else {
				if (countC1 < 252) {
					countC1 = countC1 + colorIncr;
				} else {
					// Math.random times 3 cast to int is 0 to 2, so the step is 1 to 3.
					colorIncr = (int) (Math.random() * 3) + 1;
					colInc = false;
				}
			}
			
			// Without music, schemes 0 to 2 set one colour for the whole frame here; the loop
			// below handles schemes 4 to 17 per strand.
			if (!(audiomanager.isMusicActive() && SettingsHandlerIW.musicAllowed)) {
				if (SettingsHandlerIW.colorScheme < 3) {
					// Cases 4 to 7 are the animated choices from schemes 0 and 2; countC1 at 100
					// in case 4 gives red 155, green 50, blue 100.
					switch (cchooser) {
					case 4:
						mLinePaint.setARGB((int) ((1 - fader) * 255 * SettingsHandlerIW.alpha * .01f), 255 - countC1, 
								 countC1/2 ,  countC1);
						break;
					case 5:
						mLinePaint.setARGB((int) ((1 - fader) * 255 * SettingsHandlerIW.alpha * .01f), countC1, 
								 0  ,  255-countC1);
						break;
					case 6:
						mLinePaint.setARGB((int) ((1 - fader) * 255 * SettingsHandlerIW.alpha * .01f), 255-countC1, 255-countC1,  countC1);
						break;
					case 7:
						mLinePaint.setARGB((int) ((1 - fader) * 255 * SettingsHandlerIW.alpha * .01f), 255-countC1, countC1 ,  255-countC1);
						break;
					case 8:
						mLinePaint.setARGB((int) ((1 - fader) * 255 * SettingsHandlerIW.alpha * .01f), countC1, 
								0,  255-countC1);
						break;
					default:
						// Choices 0 to 3 and any other value use the fixed r1, g1, b1 from the
						// choosers.
						mLinePaint.setARGB((int) ((1 - fader) * 255 * SettingsHandlerIW.alpha * .01f), r1, 
								g1, 
								b1);
						break;
					}

				}
			}
			// ix counts drawn strands and ixb counts groups of musicdetail strands; ixb is the
			// equalizer band index passed to chooseThemes.
			int ix = 0, ixb = 0;

			// i also drives the per-strand colour helpers and the phase offset of each strand.
			for (i = 0; i < 100; i++) {
				// Each strand is shifted one unit, 0.4 radians after the division by 2.5 below;
				// the modulus wraps the sum into 0 up to lowestDim.
				nextpt = (xpos + i) % lowestDim;

				// Music is checked per strand, so a stop or start midway switches colouring for
				// the remaining strands of this frame.
				if (audiomanager.isMusicActive() && SettingsHandlerIW.musicAllowed) {

					// A new band colour is fetched only on every musicdetail-th strand; with
					// musicdetail 4, strands 0 to 3 share band 0, 4 to 7 share band 1, and so on.
					if (i % SettingsHandlerIW.musicdetail == 0) {
						// Bands 90 and above keep the previous band's colour.
						if (ixb < 90) {
							chooseThemes(ixb);
						}

						// Music strokes use .005 instead of .01, so with alpha 100 and no fade the
						// alpha is 127, half the non-music value.
						mLinePaint
								.setARGB(
										(int) ((1 - fader) * 255
												* SettingsHandlerIW.alpha * .005f),
										(int) (colorVisualizer.red * 255),
										(int) (colorVisualizer.green * 255),
										(int) (colorVisualizer.blue * 255));

					}
				} else {
					// blue and red
					if (SettingsHandlerIW.colorScheme == 4) {
						// Schemes 0 to 3 match no branch here, so the paint keeps the colour set
						// before the loop or by the previous strand.
						setColorsBR(i,fader);
					}
					else if (SettingsHandlerIW.colorScheme == 5) {
						setColorsCtY(i,fader);
					} else if (SettingsHandlerIW.colorScheme == 6) {
						setColorsYtR(i,fader);
					}
					else if (SettingsHandlerIW.colorScheme == 7) {
						setColorsBV(i,fader);
					}
					else if (SettingsHandlerIW.colorScheme == 8) {
						// Scheme 8 lets cchooser pick one of several palettes, with countC1 for
						// the animated ones.
						setColorsMixed(i,cchooser,fader,countC1);
					}
					else if (SettingsHandlerIW.colorScheme == 9) {
						setColorsRedtoSomeBlue(i,fader);
					}
					else if (SettingsHandlerIW.colorScheme == 10) {
						setColorsBlue(i,fader);
					}
					else if (SettingsHandlerIW.colorScheme == 11) {
						setColorsRedtoSomeGreen(i,fader);
					}
					else if (SettingsHandlerIW.colorScheme == 12) {
						setColorsYellow(i,fader);
					}
					else if (SettingsHandlerIW.colorScheme == 13) {
						setColorsBlueToCyan(i,fader);
					}
					else if (SettingsHandlerIW.colorScheme == 14) {
						setColorsBlue3(i,fader);
					}
					else if (SettingsHandlerIW.colorScheme == 15) {
						setMagandBlue(i,fader);
					}
					else if (SettingsHandlerIW.colorScheme == 16) {
						setPurpandBlue(i,fader);
					}
					else if (SettingsHandlerIW.colorScheme == 17) {
						setPurpandRed(i,fader);
					}
				}

				// Each mode shares one base curve and adds the offset xpos times 30 times
				// sin(nextpt/2.5), with its own signs, to a different subset of the start, control
				// and end coordinates.
				switch (chooser) {
				case 0: {

					// Each mode sets its own xpos step from the larger dimension; for highestDim
					// 1920 this is 1920 times .05 times .00125 = 0.12 per frame.
					pulseIncr = highestDim * .05  * .00125;
					// Base curve: start at the left edge at half height, control points at
					// (startposx8, startposy8/4) and (1.1 startposx8, 1.9 startposy8), end at (1.6
					// startposx8, startposy8/4).
					this.path.moveTo((float) (0-(xpos * 30f) * Math.sin(nextpt/2.5)), 
							(float) (startposy8-(xpos * 30f) * Math.sin(nextpt/2.5)));
							// On 1080 by 1920 the base control points are (540, 240) and (594,
							// 1824) and the end is (864, 240); after 100 frames at 0.12 the offset
							// amplitude is 12 times 30 = 360 pixels.
							this.path.cubicTo((float)
									(startposx8-(xpos * 30f) * Math.sin(nextpt/2.5)), 
									startposy8/4,
									(float) ( (startposx8*1.1) -((xpos * 30f) * Math.sin(nextpt/2.5))),
									(float) (startposy8*1.9 +((xpos * 30f) * Math.sin(nextpt/2.5))),
									(float)
									((startposx8*1.6)+((xpos * 30f) * Math.sin(nextpt/2.5))),
									(float)
									(startposy8/4+(xpos * 30f) * Math.sin(nextpt/2.5)));
					break;
				}
				case 1: {
					
					// Modes 1, 2, 6, 7 and 8 leave the end point and the second control point
					// fixed and move only the start and the first control points.
					pulseIncr = highestDim * .06  * .00125;
							this.path.moveTo(0f, (float) (startposy8+(xpos * 30f) * Math.sin(nextpt/2.5)));
							this.path.cubicTo((float)
									(startposx8-(xpos * 30f) * Math.sin(nextpt/2.5)), 
									(float) (startposy8/4+(xpos * 30f) * Math.sin(nextpt/2.5)),
									(float) (startposx8*1.1),
									(float) (startposy8*1.9),
									(float) (startposx8*1.6),
									startposy8/4);
							break;
						}
				case 2: {
					
					
					pulseIncr = highestDim * .09f  * .00125;
							// The start stays pinned at the left edge, half height, for this mode.
							this.path.moveTo(0f, startposy8);
							this.path.cubicTo((float)
									(startposx8+(xpos * 30f) * Math.sin(nextpt/2.5)), 
									(float) (startposy8/4-(xpos * 30f) * Math.sin(nextpt/2.5)),
									(float) (startposx8*1.1-(xpos * 30f) * Math.sin(nextpt/2.5)),
									(float) (startposy8*1.9),
									(float) (startposx8*1.6),
									startposy8/4);
							
							break;
						}
				case 3: {
					
					pulseIncr = highestDim * .07f  * .00125;
							this.path
									.moveTo(0f, 
											(float) (startposy8-(xpos * 30f) * Math.sin(nextpt/2.5)));
							this.path.cubicTo((float)
									(startposx8-(xpos * 30f) * Math.sin(nextpt/2.5)), 
									(float) (startposy8/4-(xpos * 30f) * Math.sin(nextpt/2.5)),
									(float) (startposx8*1.1-(xpos * 30f) * Math.sin(nextpt/2.5)),
									(float) (startposy8*1.9+(xpos * 30f) * Math.sin(nextpt/2.5)),
									(float)
									(startposx8*1.6+(xpos * 30f) * Math.sin(nextpt/2.5)),
									(float) (startposy8/4+(xpos * 30f) * Math.sin(nextpt/2.5)));
							
							break;
				}
					case 4: {
						 pulseIncr = highestDim * .07f  * .00125;
							this.path.moveTo((float)(0.0+(xpos * 30f) * Math.sin(nextpt/2.5)), startposy8);
							this.path.cubicTo(
									startposx8, 
									(float) (startposy8/4-(xpos * 30f) * Math.sin(nextpt/2.5)),
									(float) (startposx8*1.1-(xpos * 30f) * Math.sin(nextpt/2.5)),
									(float) (startposy8*1.9-(xpos * 30f) * Math.sin(nextpt/2.5)),
									(float)
									(startposx8*1.6-(xpos * 30f) * Math.sin(nextpt/2.5)),
									(float) (startposy8/4+(xpos * 30f) * Math.sin(nextpt/2.5)));
							
							break;
				}
					case 5: {
						pulseIncr = highestDim * .09f  * .00125;
					this.path.moveTo((float)(0.0+(xpos * 30f) * Math.sin(nextpt/2.5)), 
							(float) (startposy8+(xpos * 30f) * Math.sin(nextpt/2.5)));
					this.path.cubicTo((float)
							(startposx8-(xpos * 30f) * Math.sin(nextpt/2.5)), 
							(float) (startposy8/4-(xpos * 30f) * Math.sin(nextpt/2.5)),
							(float) (startposx8*1.1-(xpos * 30f) * Math.sin(nextpt/2.5)),
							(float) (startposy8*1.9+(xpos * 30f) * Math.sin(nextpt/2.5)),
							(float) (startposx8*1.6),
							startposy8/4);
					
					break;
			}
					case 6: {
						pulseIncr = highestDim * .09f  * .00125;
					this.path.moveTo((float) (0.0+(xpos * 30f) * Math.sin(nextpt/2.5)), 
							(float) (startposy8-(xpos * 30f) * Math.sin(nextpt/2.5)));
					this.path.cubicTo((float)
							(startposx8-(xpos * 30f) * Math.sin(nextpt/2.5)), 
							startposy8/4,
							(float) (startposx8*1.1),
							(float) (startposy8*1.9),
							(float) (startposx8*1.6),
							startposy8/4);
					
					break;
			}
					case 7: {
						pulseIncr = highestDim * .09f  * .00125;
					this.path.moveTo(0f, (float) (startposy8+(xpos * 30f) * Math.sin(nextpt/2.5)));
					this.path.cubicTo((float)
							(startposx8-(xpos * 30f) * Math.sin(nextpt/2.5)), 
							(float) (startposy8/4-(xpos * 30f) * Math.sin(nextpt/2.5)),
							(float) (startposx8*1.1),
							(float) (startposy8*1.9),
							(float) (startposx8*1.6),
							startposy8/4);
					
					break;
			}
					
					case 8: {
						pulseIncr = highestDim * .09f  * .00125;
					this.path.moveTo(0f, startposy8);
							this.path.cubicTo((float)
									(startposx8+(xpos * 30f) * Math.sin(nextpt/2.5)), 
									(float) (startposy8/4-(xpos * 30f) * Math.sin(nextpt/2.5)),
									(float) (startposx8*1.1-(xpos * 30f) * Math.sin(nextpt/2.5)),
									(float) (startposy8*1.9),
									(float) (startposx8*1.6),
									startposy8/4);
					break;
			}
			
					case 9: {
						pulseIncr = highestDim * .09f  * .00125;
					this.path.moveTo(0f, startposy8);
							this.path.cubicTo(
									startposx8, 
									(float) (startposy8/4+(xpos * 30f) * Math.sin(nextpt/2.5)),
									(float) (startposx8*1.1-(xpos * 30f) * Math.sin(nextpt/2.5)),
									(float) (startposy8*1.9-(xpos * 30f) * Math.sin(nextpt/2.5)),
									(float) (startposx8*1.6),
									startposy8/4);
					break;
			}
			case 10: {
				 pulseIncr = highestDim * .06f  * .00125;
					this.path.moveTo(0f, startposy8);
					this.path.cubicTo(startposx8, 
							startposy8/4,
							(float) (startposx8*1.1+(xpos * 30f) * Math.sin(nextpt/2.5)),
							(float) (startposy8*1.9-(xpos * 30f) * Math.sin(nextpt/2.5)),
							(float) (startposx8*1.6-(xpos * 30f) * Math.sin(nextpt/2.5)),
							startposy8/4);
					
					break;
			}
			case 11: {
				pulseIncr = highestDim * .09f  * .00125;
			this.path.moveTo((float) (0.0+(xpos * 30f) * Math.sin(nextpt/2.5)), startposy8);
					this.path.cubicTo(
							startposx8, 
							startposy8/4,
							(float) (startposx8*1.1-(xpos * 30f) * Math.sin(nextpt/2.5)),
							(float) (startposy8*1.9+(xpos * 30f) * Math.sin(nextpt/2.5)),
							(float) (startposx8*1.6-(xpos * 30f) * Math.sin(nextpt/2.5)),
							(float) (startposy8/4+(xpos * 30f) * Math.sin(nextpt/2.5)));

			break;
	}
case 12: {
	pulseIncr = highestDim * .08f  * .00125;
this.path.moveTo((float) (0.0+(xpos * 30f) * Math.sin(nextpt/2.5)), (float) (startposy8-(xpos * 30f) * Math.sin(nextpt/2.5)));
		this.path.cubicTo(
				startposx8, 
				startposy8/4,
				(float) (startposx8*1.1-(xpos * 30f) * Math.sin(nextpt/2.5)),
				(float) (startposy8*1.9+(xpos * 30f) * Math.sin(nextpt/2.5)),
				(float) (startposx8*1.6-(xpos * 30f) * Math.sin(nextpt/2.5)),
				(float) (startposy8/4-(xpos * 30f) * Math.sin(nextpt/2.5)));

break;
}
	case 13: {
	pulseIncr = highestDim * .03f  * .00125;
// Mode 13 uses the slowest step, .03, so its offset grows a third as fast as the .09 modes.
this.path.moveTo((float) (0-(xpos * 30f) * Math.sin(nextpt/2.5)), 
		startposy8);
		this.path.cubicTo(
				startposx8, 
				(float) (startposy8/4+(xpos * 30f) * Math.sin(nextpt/2.5)),
				(float) (startposx8*1.1-(xpos * 30f) * Math.sin(nextpt/2.5)),
				(float) (startposy8*1.9+(xpos * 30f) * Math.sin(nextpt/2.5)),
				(float) (startposx8*1.6-(xpos * 30f) * Math.sin(nextpt/2.5)),
				(float) (startposy8/4+(xpos * 30f) * Math.sin(nextpt/2.5)));

break;
}
	
	case 14: {
		pulseIncr = highestDim * .09f  * .00125;
	this.path.moveTo((float) (0-(xpos * 30f) * Math.sin(nextpt/2.5)), 
			startposy8);
			this.path.cubicTo(
					startposx8, 
					(float) (startposy8/4+(xpos * 30f) * Math.sin(nextpt/2.5)),
					(float) (startposx8*1.1+(xpos * 30f) * Math.sin(nextpt/2.5)),
					(float) (startposy8*1.9-(xpos * 30f) * Math.sin(nextpt/2.5)),
					(float) (startposx8*1.6-(xpos * 30f) * Math.sin(nextpt/2.5)),
					(float) (startposy8/4+(xpos * 30f) * Math.sin(nextpt/2.5)));

	break;
}
	case 15: {
		pulseIncr = highestDim * .03f  * .00125;
	this.path.moveTo((float) (0.0+(xpos * 30f) * Math.sin(nextpt/2.5)), 
			startposy8);
			// Mode 15 ends at startposy8/40, one eightieth of the height, instead of startposy8/4;
			// modes 17 and 20 do the same.
			this.path.cubicTo(
					(float) (startposx8+ (xpos * 30f) * Math.sin(nextpt/2.5)), 
					(float) (startposy8/4- xpos * 30f * Math.sin(nextpt/2.5)),
					(float) (startposx8*1.1+ xpos * 30f * Math.sin(nextpt/2.5)),
					(float) (startposy8*1.9-(xpos * 30f) * Math.sin(nextpt/2.5)),
					(float) (startposx8*1.6+(xpos * 30f) * Math.sin(nextpt/2.5)),
					(float) (startposy8/40.0-(xpos * 30f) * Math.sin(nextpt/2.5)));

	break;
}
case 16: {
	pulseIncr = highestDim * .09f  * .00125;
this.path.moveTo(0.0f, (float) (startposy8-(xpos * 30f) * Math.sin(nextpt/2.5)));
		this.path.cubicTo(
				(float) (startposx8+ (xpos * 30f) * Math.sin(nextpt/2.5)), 
				(float) (startposy8/4+ (xpos * 30f) * Math.sin(nextpt/2.5)),
				(float) (startposx8*1.1+ (xpos * 30f) * Math.sin(nextpt/2.5)),
				(float) (startposy8*1.9-(xpos * 30f) * Math.sin(nextpt/2.5)),
				(float) (startposx8*1.6-(xpos * 30f) * Math.sin(nextpt/2.5)),
				startposy8/4);
break;
}
case 17: {
	pulseIncr = highestDim * .07f  * .00125;
this.path.moveTo(0.0f, startposy8);
		this.path.cubicTo(
				(float) (startposx8-(xpos * 30f) * Math.sin(nextpt/2.5)),
				(float) (startposy8/4+(xpos * 30f) * Math.sin(nextpt/2.5)), 
				(float) (startposx8*1.1-(xpos * 30f) * Math.sin(nextpt/2.5)),
				(float) (startposy8*1.9-(xpos * 30f) * Math.sin(nextpt/2.5)),
				(float) (startposx8*1.6+(xpos * 30f) * Math.sin(nextpt/2.5)),
				(float) (startposy8/40.0+(xpos * 30f) * Math.sin(nextpt/2.5)));
break;
}
case 18: {
	pulseIncr = highestDim * .09f  * .00125;
this.path.moveTo((float) (0.0f+(xpos * 30f) * Math.sin(nextpt/2.5)), (float) (startposy8-(xpos * 30f) * Math.sin(nextpt/2.5)));
		this.path.cubicTo(
				startposx8, 
				startposy8/4,
				(float) (startposx8*1.1-(xpos * 30f) * Math.sin(nextpt/2.5)),
				(float) (startposy8*1.9-(xpos * 30f) * Math.sin(nextpt/2.5)),
				(float) (startposx8*1.6+(xpos * 30f) * Math.sin(nextpt/2.5)),
				(float) (startposy8/4+(xpos * 30f) * Math.sin(nextpt/2.5)));

break;
}
case 19: {
	pulseIncr = highestDim * .09f  * .00125;
this.path.moveTo((float) (0-(xpos * 30f) * Math.sin(nextpt/2.5)), 
		(float) (startposy8-(xpos * 30f) * Math.sin(nextpt/2.5)));
		this.path.cubicTo((float)
				(startposx8-(xpos * 30f) * Math.sin(nextpt/2.5)), 
				(float) (startposy8/4-(xpos * 30f) * Math.sin(nextpt/2.5)),
				(float) (startposx8*1.1+(xpos * 30f) * Math.sin(nextpt/2.5)),
				(float) (startposy8*1.9+(xpos * 30f) * Math.sin(nextpt/2.5)),
				(float) (startposx8*1.6+(xpos * 30f) * Math.sin(nextpt/2.5)),
				startposy8/4);
break;
}
case 20: {
	pulseIncr = highestDim * .09f  * .00125;
this.path.moveTo((float) (0-(xpos * 30f) * Math.sin(nextpt/2.5)), startposy8);
		this.path.cubicTo((float)
				(startposx8-(xpos * 30f) * Math.sin(nextpt/2.5)), 
				(float) (startposy8/4-(xpos * 30f) * Math.sin(nextpt/2.5)),
				(float) (startposx8*1.1-(xpos * 30f) * Math.sin(nextpt/2.5)),
				(float) (startposy8*1.9+(xpos * 30f) * Math.sin(nextpt/2.5)),
				(float) (startposx8*1.6+(xpos * 30f) * Math.sin(nextpt/2.5)),
				(float) (startposy8/40.0+(xpos * 30f) * Math.sin(nextpt/2.5)));

break;
}

				}
				// The Path holds exactly one strand when it is drawn.
				canvas.drawPath(this.path, mLinePaint);
				// Without this reset the next strand would be appended and every earlier strand
				// restroked with the new colour.
				this.path.reset();
				
				ix++;
				// With musicdetail 4, ixb reaches 5 after 20 strands.
				if (ix % SettingsHandlerIW.musicdetail == 0) {
					ixb++;

				}
				// The loop stops as soon as the band count reaches the visualizer's
				// equalizerSteps, so fewer than 100 strands may be drawn, with or without music.
				if (ixb == colorVisualizer.equalizerSteps) {
					break;
				}
			}

		}

	}

	/**
	 * Same cycle as drawQ1 on count2, xpos2, pulseIncr2, countC2 and chooser2, except that the
	 * curve also stays hidden while count2 is below 10000, which gives the 500-frame start delay.
	 */
	public void drawQ2(Canvas c) {
		// While count2 is below 10000 this fader exceeds 1, but drawCurve2 is false then, so it is
		// never used for a stroke.
		if (count2 < countFadeLowerLimit) {
			fader2 = (countFadeLowerLimit - count2) * .01f;
		} else if (count2 > countFadeUpperLimitFade) {
			fader2 = 1.0f - (countFadeUpperLimit - count2) * .01f;
		} else {
			fader2 = 0;
		}
		
		if (count2 < 10000)
			drawCurve2 = false;
		else if (count2 > countFadeUpperLimit)
			drawCurve2 = false;
		else
			drawCurve2 = true;
		// prepare to change shapes
		if (count2 > countChangeLimit) {
			// Restart mirrors drawQ1 but draws chooser2 and cchooser2.
			xpos2 = 0;
			if (SettingsHandlerIW.visualMode == 20) {
				chooser2 = (int) (Math.random() * 21);
			} else {
				chooser2 = SettingsHandlerIW.visualMode;
			}
			// After this reset the below-10000 guard no longer applies, so curve 2 repeats every
			// 1001 frames like curve 1.
			count2 = 10000;
			// chooserColor2 writes r1, g1 and b1, the fallback colour curve 1 also uses.
			chooserColor2();
			oldrandomTheme = randomTheme;
			randomTheme = getRandomTheme(oldrandomTheme);

		}

		// positioning and drawing stuff
		int i;
		double nextpt = 0;

			if (drawCurve2) {
				// pulseIncr2 is left over from the previous frame's chooser2 mode.
				xpos2 += (pulseIncr2 * SettingsHandlerIW.pulseAdjuster);
				
				// Shares colInc and colorIncr with drawQ1, so countC2 turns whenever either
				// counter hits a bound.
				if (!colInc) {
					if (countC2 > 3) {
						countC2 = countC2 - colorIncr;
					} else {
						colInc = true;
					}
				}
				else {
					if (countC2 < 252) {
						countC2 = countC2 + colorIncr;
					} else {
						colorIncr = (int) (Math.random() * 3) + 1;
						colInc = false;
					}
				}
				
				
		
				// Same test as in drawQ1 with its two conditions in the other order.
				if (SettingsHandlerIW.colorScheme < 3) {
					if (!(audiomanager.isMusicActive() && SettingsHandlerIW.musicAllowed)) {
						// This switch reads cchooser, curve 1's choice, while setColorsMixed below
						// receives cchooser2.
						switch (cchooser) {
							case 4:
								mLinePaint.setARGB((int) ((1 - fader2) * 255 * SettingsHandlerIW.alpha * .01f), 255 - countC2, 
										 countC2/2 ,  countC2);
								break;
							case 5:
								mLinePaint.setARGB((int) ((1 - fader2) * 255 * SettingsHandlerIW.alpha * .01f), countC2, 
										 0  ,  255-countC2);
								break;
							case 6:
								mLinePaint.setARGB((int) ((1 - fader2) * 255 * SettingsHandlerIW.alpha * .01f), 255-countC2, 255-countC2,  countC2);
								break;
							case 7:
								mLinePaint.setARGB((int) ((1 - fader2) * 255 * SettingsHandlerIW.alpha * .01f), 255-countC2, countC2 ,  255-countC2);
								break;
							case 8:
								mLinePaint.setARGB((int) ((1 - fader2) * 255 * SettingsHandlerIW.alpha * .01f), countC2, 
										0,  255-countC2);
								break;
						default:
							mLinePaint
									.setARGB((int) ((1 - fader2) * 255 * SettingsHandlerIW.alpha * .01f), r1, g1, b1);
					}
				}

			}

			// ix and ixb play the same role as in drawQ1, counting strands and band groups for
			// this curve.
			int ix = 0, ixb = 0;

			// Each strand uses the same Path and stroke Paint as curve 1, drawn after it in the
			// frame.
			for (i = 0; i < 100; i++) {
				// Phase wraps by lowestDim exactly as in drawQ1, with xpos2 as the base.
				nextpt = (xpos2 + i) % lowestDim;
				if (audiomanager.isMusicActive() && SettingsHandlerIW.musicAllowed) {

					if (i % SettingsHandlerIW.musicdetail == 0) {
						if (ixb < 90) {
							chooseThemes(ixb);
						}
						mLinePaint
								.setARGB(
										(int) ((1 - fader2) * 255
												* SettingsHandlerIW.alpha * .005f),
										(int) (colorVisualizer.red * 255),
										(int) (colorVisualizer.green * 255),
										(int) (colorVisualizer.blue * 255));

					}
				} else {
					if (SettingsHandlerIW.colorScheme == 4) {
						setColorsBR(i,fader2);
					}
					else if (SettingsHandlerIW.colorScheme == 5) {
						setColorsCtY(i,fader2);
					} else if (SettingsHandlerIW.colorScheme == 6) {
						setColorsYtR(i,fader2);
					}
					else if (SettingsHandlerIW.colorScheme == 7) {
						setColorsBV(i,fader2);
					}
					else if (SettingsHandlerIW.colorScheme == 8) {
						// Curve 2's scheme 8 palette comes from cchooser2 and its counter countC2.
						setColorsMixed(i,cchooser2,fader2,countC2);
					}
					else if (SettingsHandlerIW.colorScheme == 9) {
						setColorsRedtoSomeBlue(i,fader2);
					}
					else if (SettingsHandlerIW.colorScheme == 10) {
						setColorsBlue(i,fader2);
					}
					else if (SettingsHandlerIW.colorScheme == 11) {
						setColorsRedtoSomeGreen(i,fader2);
					}
					else if (SettingsHandlerIW.colorScheme == 12) {
						setColorsYellow(i,fader2);
					}
					else if (SettingsHandlerIW.colorScheme == 13) {
						setColorsBlueToCyan(i,fader2);
					}
					else if (SettingsHandlerIW.colorScheme == 14) {
						setColorsBlue3(i,fader2);
					}
					else if (SettingsHandlerIW.colorScheme == 15) {
						setMagandBlue(i,fader2);
					}
					else if (SettingsHandlerIW.colorScheme == 16) {
						setPurpandBlue(i,fader2);
					}
					else if (SettingsHandlerIW.colorScheme == 17) {
						setPurpandRed(i,fader2);
					}
				}

				// Shapes repeat drawQ1's modes case for case with xpos2 and pulseIncr2.
				switch (chooser2) {
				case 0: {
					// Same mode speeds as curve 1, stored in pulseIncr2 so each curve advances at
					// its own mode's rate.
					pulseIncr2 = highestDim * .05  * .00125;
							this.path.moveTo((float) (0-(xpos2 * 30f) * Math.sin(nextpt/2.5)), 
									(float) (startposy8-(xpos2 * 30f) * Math.sin(nextpt/2.5)));
									this.path.cubicTo((float)
											(startposx8-(xpos2 * 30f) * Math.sin(nextpt/2.5)), 
											startposy8/4,
											(float) ( (startposx8*1.1) -((xpos2 * 30f) * Math.sin(nextpt/2.5))),
											(float) (startposy8*1.9 +((xpos2 * 30f) * Math.sin(nextpt/2.5))),
											(float)
											((startposx8*1.6)+((xpos2 * 30f) * Math.sin(nextpt/2.5))),
											(float)
											(startposy8/4+(xpos2 * 30f) * Math.sin(nextpt/2.5)));
							break;
				}
				case 1: {
					pulseIncr2 = highestDim * .06  * .00125;
							this.path.moveTo(0f, (float) (startposy8+(xpos2 * 30f) * Math.sin(nextpt/2.5)));
							this.path.cubicTo((float)
									(startposx8-(xpos2 * 30f) * Math.sin(nextpt/2.5)), 
									(float) (startposy8/4+(xpos2 * 30f) * Math.sin(nextpt/2.5)),
									(float) (startposx8*1.1),
									(float) (startposy8*1.9),
									(float) (startposx8*1.6),

									startposy8/4);
							
							 
							break;
						}
				case 2: {
					pulseIncr2 = highestDim * .09f  * .00125;
							this.path.moveTo(0f, startposy8);
							this.path.cubicTo((float)
									(startposx8+(xpos2 * 30f) * Math.sin(nextpt/2.5)), 
									(float) (startposy8/4-(xpos2 * 30f) * Math.sin(nextpt/2.5)),
									(float) (startposx8*1.1-(xpos2 * 30f) * Math.sin(nextpt/2.5)),
									(float) (startposy8*1.9),
									(float) (startposx8*1.6),
									startposy8/4);
							
							break;
						}

						case 3: {
							pulseIncr2 = highestDim * .07f  * .00125;
							this.path
									.moveTo(0f, 
											(float) (startposy8-(xpos2 * 30f) * Math.sin(nextpt/2.5)));
							this.path.cubicTo((float)
									(startposx8-(xpos2 * 30f) * Math.sin(nextpt/2.5)), 
									(float) (startposy8/4-(xpos2 * 30f) * Math.sin(nextpt/2.5)),
									(float) (startposx8*1.1-(xpos2 * 30f) * Math.sin(nextpt/2.5)),
									(float) (startposy8*1.9+(xpos2 * 30f) * Math.sin(nextpt/2.5)),
									(float)
									(startposx8*1.6+(xpos2 * 30f) * Math.sin(nextpt/2.5)),
									(float) (startposy8/4+(xpos2 * 30f) * Math.sin(nextpt/2.5)));
							
							break;
				}
					case 4: {
						 pulseIncr2 = highestDim * .07f  * .00125;
							this.path.moveTo((float)(0.0+(xpos2 * 30f) * Math.sin(nextpt/2.5)), startposy8);
							this.path.cubicTo(
									startposx8, 
									(float) (startposy8/4-(xpos2 * 30f) * Math.sin(nextpt/2.5)),
									(float) (startposx8*1.1-(xpos2 * 30f) * Math.sin(nextpt/2.5)),
									(float) (startposy8*1.9-(xpos2 * 30f) * Math.sin(nextpt/2.5)),
									(float)
									(startposx8*1.6-(xpos2 * 30f) * Math.sin(nextpt/2.5)),
									(float) (startposy8/4+(xpos2 * 30f) * Math.sin(nextpt/2.5)));
							
							break;
				}
					case 5: {
						pulseIncr2 = highestDim * .09f  * .00125;
					this.path.moveTo((float)(0.0+(xpos2 * 30f) * Math.sin(nextpt/2.5)), 
							(float) (startposy8+(xpos2 * 30f) * Math.sin(nextpt/2.5)));
					this.path.cubicTo((float)
							(startposx8-(xpos2 * 30f) * Math.sin(nextpt/2.5)), 
							(float) (startposy8/4-(xpos2 * 30f) * Math.sin(nextpt/2.5)),
							(float) (startposx8*1.1-(xpos2 * 30f) * Math.sin(nextpt/2.5)),
							(float) (startposy8*1.9+(xpos2 * 30f) * Math.sin(nextpt/2.5)),
							(float) (startposx8*1.6),
							startposy8/4);
					
					break;
			}
					case 6: {
						pulseIncr2 = highestDim * .09f  * .00125;
					this.path.moveTo((float) (0.0+(xpos2 * 30f) * Math.sin(nextpt/2.5)), 
							(float) (startposy8-(xpos2 * 30f) * Math.sin(nextpt/2.5)));
					this.path.cubicTo((float)
							(startposx8-(xpos2 * 30f) * Math.sin(nextpt/2.5)), 
							startposy8/4,
							(float) (startposx8*1.1),
							(float) (startposy8*1.9),
							(float) (startposx8*1.6),
							startposy8/4);
					
					break;
			}
					case 7: {
						pulseIncr2 = highestDim * .09f  * .00125;
					this.path.moveTo(0f, (float) (startposy8+(xpos2 * 30f) * Math.sin(nextpt/2.5)));
					this.path.cubicTo((float)
							(startposx8-(xpos2 * 30f) * Math.sin(nextpt/2.5)), 
							(float) (startposy8/4-(xpos2 * 30f) * Math.sin(nextpt/2.5)),
							(float) (startposx8*1.1),
							(float) (startposy8*1.9),
							(float) (startposx8*1.6),
							startposy8/4);
					
					break;
			}
					
					case 8: {
						pulseIncr2 = highestDim * .09f  * .00125;
					this.path.moveTo(0f, startposy8);
							this.path.cubicTo((float)
									(startposx8+(xpos2 * 30f) * Math.sin(nextpt/2.5)), 
									(float) (startposy8/4-(xpos2 * 30f) * Math.sin(nextpt/2.5)),
									(float) (startposx8*1.1-(xpos2 * 30f) * Math.sin(nextpt/2.5)),
									(float) (startposy8*1.9),
									(float) (startposx8*1.6),
									startposy8/4);
					break;
			}
			
					case 9: {
						pulseIncr2 = highestDim * .09f  * .00125;
					this.path.moveTo(0f, startposy8);
							this.path.cubicTo(
									startposx8, 
									(float) (startposy8/4+(xpos2 * 30f) * Math.sin(nextpt/2.5)),
									(float) (startposx8*1.1-(xpos2 * 30f) * Math.sin(nextpt/2.5)),
									(float) (startposy8*1.9-(xpos2 * 30f) * Math.sin(nextpt/2.5)),
									(float) (startposx8*1.6),
									startposy8/4);
					break;
			}
					case 10: {
						 pulseIncr2 = highestDim * .06f  * .00125;
							this.path.moveTo(0f, startposy8);
							this.path.cubicTo(startposx8, 
									startposy8/4,
									(float) (startposx8*1.1+(xpos2 * 30f) * Math.sin(nextpt/2.5)),
									(float) (startposy8*1.9-(xpos2 * 30f) * Math.sin(nextpt/2.5)),
									(float) (startposx8*1.6-(xpos2 * 30f) * Math.sin(nextpt/2.5)),
									startposy8/4);
							
							break;
					}
					case 11: {
						pulseIncr2 = highestDim * .09f  * .00125;
					this.path.moveTo((float) (0.0+(xpos2 * 30f) * Math.sin(nextpt/2.5)), startposy8);
							this.path.cubicTo(
									startposx8, 
									startposy8/4,
									(float) (startposx8*1.1-(xpos2 * 30f) * Math.sin(nextpt/2.5)),
									(float) (startposy8*1.9+(xpos2 * 30f) * Math.sin(nextpt/2.5)),
									(float) (startposx8*1.6-(xpos2 * 30f) * Math.sin(nextpt/2.5)),
									(float) (startposy8/4+(xpos2 * 30f) * Math.sin(nextpt/2.5)));

							break;
					}
					case 12: {
						pulseIncr2 = highestDim * .08f  * .00125;
					this.path.moveTo((float) (0.0+(xpos2 * 30f) * Math.sin(nextpt/2.5)), (float) (startposy8-(xpos2 * 30f) * Math.sin(nextpt/2.5)));
							this.path.cubicTo(
									startposx8, 
									startposy8/4,
									(float) (startposx8*1.1-(xpos2 * 30f) * Math.sin(nextpt/2.5)),
									(float) (startposy8*1.9+(xpos2 * 30f) * Math.sin(nextpt/2.5)),
									(float) (startposx8*1.6-(xpos2 * 30f) * Math.sin(nextpt/2.5)),
									(float) (startposy8/4-(xpos2 * 30f) * Math.sin(nextpt/2.5)));

							break;
					}
						case 13: {
							pulseIncr2 = highestDim * .03f  * .00125;
						this.path.moveTo((float) (0-(xpos2 * 30f) * Math.sin(nextpt/2.5)), 
								startposy8);
								this.path.cubicTo(
										startposx8, 
										(float) (startposy8/4+(xpos2 * 30f) * Math.sin(nextpt/2.5)),
										(float) (startposx8*1.1-(xpos2 * 30f) * Math.sin(nextpt/2.5)),
										(float) (startposy8*1.9+(xpos2 * 30f) * Math.sin(nextpt/2.5)),
										(float) (startposx8*1.6-(xpos2 * 30f) * Math.sin(nextpt/2.5)),
										(float) (startposy8/4+(xpos2 * 30f) * Math.sin(nextpt/2.5)));

								break;
						}
						
						case 14: {
							pulseIncr2 = highestDim * .09f  * .00125;
						this.path.moveTo((float) (0-(xpos2 * 30f) * Math.sin(nextpt/2.5)), 
								startposy8);
								this.path.cubicTo(
										startposx8, 
										(float) (startposy8/4+(xpos2 * 30f) * Math.sin(nextpt/2.5)),
										(float) (startposx8*1.1+(xpos2 * 30f) * Math.sin(nextpt/2.5)),
										(float) (startposy8*1.9-(xpos2 * 30f) * Math.sin(nextpt/2.5)),
										(float) (startposx8*1.6-(xpos2 * 30f) * Math.sin(nextpt/2.5)),
										(float) (startposy8/4+(xpos2 * 30f) * Math.sin(nextpt/2.5)));

								break;
						}
						case 15: {
							pulseIncr2 = highestDim * .03f  * .00125;
						this.path.moveTo((float) (0.0+(xpos2 * 30f) * Math.sin(nextpt/2.5)), 
								startposy8);
								this.path.cubicTo(
										(float) (startposx8+ (xpos2 * 30f) * Math.sin(nextpt/2.5)), 
										(float) (startposy8/4- xpos2 * 30f * Math.sin(nextpt/2.5)),
										(float) (startposx8*1.1+ xpos2 * 30f * Math.sin(nextpt/2.5)),
										(float) (startposy8*1.9-(xpos2 * 30f) * Math.sin(nextpt/2.5)),
										(float) (startposx8*1.6+(xpos2 * 30f) * Math.sin(nextpt/2.5)),
										(float) (startposy8/40.0-(xpos2 * 30f) * Math.sin(nextpt/2.5)));

								break;
						}
						case 16: {
							pulseIncr2 = highestDim * .09f  * .00125;
						this.path.moveTo(0.0f, (float) (startposy8-(xpos2 * 30f) * Math.sin(nextpt/2.5)));
								this.path.cubicTo(
										(float) (startposx8+ (xpos2 * 30f) * Math.sin(nextpt/2.5)), 
										(float) (startposy8/4+ (xpos2 * 30f) * Math.sin(nextpt/2.5)),
										(float) (startposx8*1.1+ (xpos2 * 30f) * Math.sin(nextpt/2.5)),
										(float) (startposy8*1.9-(xpos2 * 30f) * Math.sin(nextpt/2.5)),
										(float) (startposx8*1.6-(xpos2 * 30f) * Math.sin(nextpt/2.5)),
										startposy8/4);

								break;
						}
						case 17: {
							pulseIncr2 = highestDim * .07f  * .00125;
						this.path.moveTo((float) (0.0), startposy8);
								this.path.cubicTo(
										(float) (startposx8-(xpos2 * 30f) * Math.sin(nextpt/2.5)),
										(float) (startposy8/4+(xpos2 * 30f) * Math.sin(nextpt/2.5)), 
										(float) (startposx8*1.1-(xpos2 * 30f) * Math.sin(nextpt/2.5)),
										(float) (startposy8*1.9-(xpos2 * 30f) * Math.sin(nextpt/2.5)),
										(float) (startposx8*1.6+(xpos2 * 30f) * Math.sin(nextpt/2.5)),
										(float) (startposy8/40.0+(xpos2 * 30f) * Math.sin(nextpt/2.5)));

								break;
						}
						case 18: {
							pulseIncr2 = highestDim * .09f  * .00125;
						this.path.moveTo((float) (0.0+(xpos2 * 30f) * Math.sin(nextpt/2.5)), (float) (startposy8-(xpos2 * 30f) * Math.sin(nextpt/2.5)));
								this.path.cubicTo(
										startposx8, 
										startposy8/4,
										(float) (startposx8*1.1-(xpos2 * 30f) * Math.sin(nextpt/2.5)),
										(float) (startposy8*1.9-(xpos2 * 30f) * Math.sin(nextpt/2.5)),
										(float) (startposx8*1.6+(xpos2 * 30f) * Math.sin(nextpt/2.5)),
										(float) (startposy8/4+(xpos2 * 30f) * Math.sin(nextpt/2.5)));

								break;
						}
						case 19: {
							pulseIncr2 = highestDim * .09f  * .00125;
						this.path.moveTo((float) (0-(xpos2 * 30f) * Math.sin(nextpt/2.5)), 
								(float) (startposy8-(xpos2 * 30f) * Math.sin(nextpt/2.5)));
								this.path.cubicTo((float)
										(startposx8-(xpos2 * 30f) * Math.sin(nextpt/2.5)), 
										(float) (startposy8/4-(xpos2 * 30f) * Math.sin(nextpt/2.5)),
										(float) (startposx8*1.1+(xpos2 * 30f) * Math.sin(nextpt/2.5)),
										(float) (startposy8*1.9+(xpos2 * 30f) * Math.sin(nextpt/2.5)),
										(float) (startposx8*1.6+(xpos2 * 30f) * Math.sin(nextpt/2.5)),
										startposy8/4);
								break;
						}
						case 20: {
							pulseIncr2 = highestDim * .09f  * .00125;
						this.path.moveTo((float) (0-(xpos2 * 30f) * Math.sin(nextpt/2.5)), startposy8);
								this.path.cubicTo((float)
										(startposx8-(xpos2 * 30f) * Math.sin(nextpt/2.5)), 
										(float) (startposy8/4-(xpos2 * 30f) * Math.sin(nextpt/2.5)),
										(float) (startposx8*1.1-(xpos2 * 30f) * Math.sin(nextpt/2.5)),
										(float) (startposy8*1.9+(xpos2 * 30f) * Math.sin(nextpt/2.5)),
										(float) (startposx8*1.6+(xpos2 * 30f) * Math.sin(nextpt/2.5)),
										(float) (startposy8/40.0+(xpos2 * 30f) * Math.sin(nextpt/2.5)));

								
								break;
						}
						
				}
				// Strokes this strand on the canvas passed in, then resets the shared Path for the
				// next strand.
				c.drawPath(this.path, mLinePaint);
				this.path.reset();
				ix++;
				if (ix % SettingsHandlerIW.musicdetail == 0) {
					ixb++;

				}
				// Ends the loop early at the visualizer's band count, as in drawQ1.
				if (ixb == colorVisualizer.equalizerSteps) {
					break;
				}
			}

		}

	}

	/**
	 * Seven-step palette from red to blue, picked by the strand index mod 7, so neighbouring
	 * strands take neighbouring shades and the pattern repeats every 7 strands.
	 */
	private void setColorsBR(int i, float fader) {
		int rainbowRate = 165;
		int turn = 7;
		int green = 14;
		int blue = 15;
		// The alpha base is 255 when the background is filled and 655 otherwise.
		if (SettingsHandlerIW.fillBool)
			rainbowRate = 255;
		else
			rainbowRate = 655;
		// With fillBool set and alpha 50 this gives 255 times 50 times .01 = 127, before the fade
		// factor.
		int lowervalue = (int) (rainbowRate * SettingsHandlerIW.alpha * .01f);

		// Strand 9 gives 9 mod 7 = 2: red 205, green 14, blue 110.
		if (i % turn == 0) {
			blue = 15;
			mLinePaint.setARGB((int) ((1 - fader) * lowervalue), 255, green,
					blue);
		} else if (i % turn == 1) {
			blue = 60;
			mLinePaint.setARGB((int) ((1 - fader) * lowervalue), 230, green,
					blue);
		} else if (i % turn == 2) {
			blue = 110;
			mLinePaint.setARGB((int) ((1 - fader) * lowervalue), 205, green,
					blue);
		} else if (i % turn == 3) {
			blue = 165;
			mLinePaint.setARGB((int) ((1 - fader) * lowervalue), 180, green,
					blue);
		} else if (i % turn == 4) {
			blue = 215;
			mLinePaint.setARGB((int) ((1 - fader) * lowervalue), 160, green,
					blue);
		} else if (i % turn == 5) {
			blue = 237;
			mLinePaint.setARGB((int) ((1 - fader) * lowervalue), 140, green,
					blue);
		} else if (i % turn == 6) {
			blue = 255;
			mLinePaint.setARGB((int) ((1 - fader) * lowervalue), 120, green,
					blue);
		}
	}

	/**
	 * Seven fixed colours running from cyan through green to yellow, cycled by the strand index
	 * mod 7, with the same alpha rule as setColorsBR.
	 */
	private void setColorsCtY(int i, float fader) {
		int rainbowRate = 165;
		int turn = 7;
		if (SettingsHandlerIW.fillBool)
			rainbowRate = 255;
		else
			rainbowRate = 655;
		int lowervalue = (int) (rainbowRate * SettingsHandlerIW.alpha * .01f);

		if (i % turn == 0) {
			mLinePaint.setARGB((int) ((1 - fader) * lowervalue), 57, 152,
					201);
		} else if (i % turn == 1) {
			mLinePaint.setARGB((int) ((1 - fader) * lowervalue), 57, 101,
					101);
		} else if (i % turn == 2) {
			mLinePaint.setARGB((int) ((1 - fader) * lowervalue), 57, 201,
					130);
		} else if (i % turn == 3) {
			mLinePaint.setARGB((int) ((1 - fader) * lowervalue), 165, 201,
					57);
		} else if (i % turn == 4) {
			mLinePaint.setARGB((int) ((1 - fader) * lowervalue), 201, 190,
					57);
		} else if (i % turn == 5) {
			mLinePaint.setARGB((int) ((1 - fader) * lowervalue), 201, 247,
					57);
		} else if (i % turn == 6) {
			mLinePaint.setARGB((int) ((1 - fader) * lowervalue), 201, 176,
					57);
		}

	}

	/**
	 * Seven-step cycle from red toward yellow by the strand index mod 7, with the alpha rule of
	 * setColorsBR.
	 */
	private void setColorsYtR(int i, float fader) {
		int rainbowRate = 165;
		int turn = 7;
		int red = 57;
		int green = 201;
		if (SettingsHandlerIW.fillBool)
			rainbowRate = 255;
		else
			rainbowRate = 655;
		int lowervalue = (int) (rainbowRate * SettingsHandlerIW.alpha * .01f);

		if (i % turn == 0) {
			red = 13;
			mLinePaint.setARGB((int) ((1 - fader) * lowervalue), 255, 13, 57);
		} else if (i % turn == 1) {
			red = 49;
			mLinePaint.setARGB((int) ((1 - fader) * lowervalue), 201, red, 57);
		} else if (i % turn == 2) {
			red = 109;
			mLinePaint.setARGB((int) ((1 - fader) * lowervalue), 201, red, 57);
		} else if (i % turn == 3) {
			red = 174;
			mLinePaint.setARGB((int) ((1 - fader) * lowervalue), 201, red, 57);
		} else if (i % turn == 4) {
			green = 203;
			mLinePaint.setARGB((int) ((1 - fader) * lowervalue), 201, green, 57);
		} else if (i % turn == 5) {
			green = 251;
			mLinePaint.setARGB((int) ((1 - fader) * lowervalue), 201, green, 57);
		} else if (i % turn == 6) {
			// Step 6 gives 255, 255, 0.
			red = 255;
			mLinePaint.setARGB((int) ((1 - fader) * lowervalue), red, 255, 0);
		}
	}

	/**
	 * Seven-step cycle from violet to blue by the strand index mod 7; blue stays 244 except step
	 * 5, which is pure blue.
	 */
	private void setColorsBV(int i, float fader) {
		int rainbowRate = 165;
		int turn = 7;
		int red = 164;
		int blue = 244;
		int green = 10;
		if (SettingsHandlerIW.fillBool)
			rainbowRate = 255;
		else
			rainbowRate = 655;
		int lowervalue = (int) (rainbowRate * SettingsHandlerIW.alpha * .01f);

		if (i % turn == 0) {
			red = 164;
			mLinePaint.setARGB((int) ((1 - fader) * lowervalue), 164, green,
					blue);
		} else if (i % turn == 1) {
			red = 142;
			mLinePaint.setARGB((int) ((1 - fader) * lowervalue), 142, green,
					blue);
		} else if (i % turn == 2) {
			red = 114;
			mLinePaint.setARGB((int) ((1 - fader) * lowervalue), 114, green,
					blue);
		} else if (i % turn == 3) {
			red = 93;
			green = 54;
			mLinePaint.setARGB((int) ((1 - fader) * lowervalue), 93, green,
					blue);
		} else if (i % turn == 4) {
			red = 31;
			green = 54;
			mLinePaint.setARGB((int) ((1 - fader) * lowervalue), 31, green,
					blue);
		} else if (i % turn == 5) {
			red = 0;
			green = 0;
			mLinePaint.setARGB((int) ((1 - fader) * lowervalue), 0, 0, 255);
		} else if (i % turn == 6) {
			red = 31;
			green = 143;
			mLinePaint.setARGB((int) ((1 - fader) * lowervalue), red, green,
					blue);
		}
	}

	/**
	 * Maps a colour choice to one palette helper or an animated colour; any choice not listed sets
	 * nothing, so the paint keeps its previous colour.
	 */
	private void setColorsMixed(int i, int cchooser2, float fader, int counterColor) {
		if (cchooser2 == 0) {
			setColorsRedtoSomeBlue(i,fader);	
		} else if (cchooser2 == 1) {
			setColorsBV(i,fader);
		}else if (cchooser2 == 2) {
			setColorsBlue(i,fader);
		}else if (cchooser2 == 3) {
			setColorsBlueToCyan(i,fader);
		}
		// red and blue
		else if (cchooser2 == 4) {
			setColorsBR(i,fader);	
		}
		// red and green
		else if (cchooser2 == 5) {
			setColorsRedtoSomeGreen(i,fader);
		}
		
		else if (cchooser2 == 6) {
			// Choices 6 to 8 blend with the ping-pong counter; counterColor 200 in choice 6 gives
			// red 200, blue 55.
			mLinePaint.setARGB((int) ((1 - fader) * 255 * .01f*SettingsHandlerIW.alpha), 
					counterColor, 
					0  ,  
					255-counterColor);
		}
		else if (cchooser2 == 7) {
			mLinePaint.setARGB((int) ((1 - fader) * 255 * .01f*SettingsHandlerIW.alpha), 
					255-counterColor, 
					counterColor ,  
					255-counterColor);
		}
		else if (cchooser2 == 8) {
			mLinePaint.setARGB((int) ((1 - fader) * 255 * .01f*SettingsHandlerIW.alpha), 
					255-counterColor, 
					255-counterColor,  
					counterColor);
		}
		else if (cchooser2 == 9) {
			// Same blend as choice 6, computed by changingColors.
			changingColors(fader,counterColor);
		}
		else if (cchooser2 == 10) {
			setColorsYellow(i,fader);
		}
		else if (cchooser2 == 18) {
			setColorsYtR(i,fader);
		}
		else if (cchooser2 == 11) {
			setMagandBlue(i,fader);
		}
		else if (cchooser2 == 12) {
			setPurpandBlue(i,fader);
		}
		else if (cchooser2 == 13) {
			setPurpandRed(i,fader);
		}
		else if (cchooser2 == 14) {
			setColorsCtY(i,fader);
		}
		
		
	}

	/**
	 * Gradient over the strand index: i 0 gives blue 0 and i 99 gives 99 times 3 / 2 = 148, on a
	 * constant yellow.
	 */
	private void setColorsYellow(int i, float fader) {
		// i is below 100 from the callers, so the modulus leaves it unchanged.
		int x = i % 100;
		mLinePaint.setARGB((int) ((1 - fader) * 255 * .01f*SettingsHandlerIW.alpha), 
				255, 
				240, 
				x*3/2);
	}

	/**
	 * Red rises from 0 to 148 across the strands on full blue.
	 */
	private void setColorsBlue(int i, float fader) {
		int x = i % 100;
		mLinePaint.setARGB((int) ((1 - fader) * 255 * .01f*SettingsHandlerIW.alpha), 
				x*3/2, 
				0, 
				255);
	}

	/**
	 * Green rises from 0 at strand 0 to 247 at strand 99 on full blue, turning blue into cyan.
	 */
	private void setColorsBlueToCyan(int i, float fader) {
		int x = i % 100;
		mLinePaint.setARGB((int) ((1 - fader) * 255 * .01f*SettingsHandlerIW.alpha), 
				0, 
				x*5/2, 
				255);
	}

	/**
	 * Red falls from 255 to 8 while green rises from 0 to 99 across the strands, on full blue.
	 */
	private void setColorsBlue3(int i, float fader) {
		int x = i % 100;
		mLinePaint.setARGB((int) ((1 - fader) * 255 * .01f*SettingsHandlerIW.alpha), 
				255 - x*5/2, 
				x*2/2, 
				255);
	}
	
	/**
	 * Blue rises from 0 to 148 across the strands on full red.
	 */
	private void setColorsRedtoSomeBlue(int i, float fader) {
		int x = i % 100;
		mLinePaint.setARGB((int) ((1 - fader) * 255 * .01f*SettingsHandlerIW.alpha), 
				255, 
				0, 
				x*3/2);
	}
	
	/**
	 * Green rises from 0 to 148 across the strands on full red.
	 */
	private void setColorsRedtoSomeGreen(int i, float fader) {
		int x = i % 100;
		mLinePaint.setARGB((int) ((1 - fader) * 255 * .01f*SettingsHandlerIW.alpha), 
				255, 
				x*3/2, 
				0);
	}

	/**
	 * Red follows the counter and blue its complement, so the colour sweeps between blue and red
	 * as the counter moves.
	 */
	private void changingColors(float fader, int colorState) {
		mLinePaint.setARGB((int) ((1 - fader) * 255 * .01f*SettingsHandlerIW.alpha), 
				colorState, 
				0, 
				255-colorState);
	}
	
	/**
	 * Alternates two colours by strand parity: even strands magenta 241, 14, 212 and odd strands
	 * pure blue, at alpha 255 times the alpha setting percent.
	 */
	private void setMagandBlue(int i, float fader) {
		int rainbowRate = 255;
		// Odd and even strands alternate, so adjacent strands always differ in colour.
		int modeCounter = i%2;
		
		int red;
		int blue;
		
		int red2 = 241;
		int blue2 = 212;
		int green2 = 14;
		
		int red1 = 0;
		int blue1 = 255;
		int green1 = 0;
		
		if (modeCounter == 0) {
			red = red2;
			blue = blue2;
			green2 = 14;
			
			mLinePaint.setARGB((int) ((1 - fader) * rainbowRate * .01f*SettingsHandlerIW.alpha), 
					red, 
					green2, 
					blue);
		} else {
			red = red1;
			blue = blue1;
			green1 = 0;
			mLinePaint.setARGB((int) ((1 - fader) * rainbowRate * .01f*SettingsHandlerIW.alpha), 
					red, 
					green1, 
					blue);
		}
	}

	/**
	 * Same parity alternation with purple 101, 0, 242 on even strands and pure blue on odd
	 * strands.
	 */
	private void setPurpandBlue(int i, float fader) {
		int rainbowRate = 255;
		int modeCounter = i%2;
		
		int red;
		int blue;
		
		int red2 = 101;
		int blue2 = 242;
		int green2 = 0;
		
		int red1 = 0;
		int blue1 = 255;
		int green1 = 0;
		
		if (modeCounter == 0) {
			red = red2;
			blue = blue2;
			green2 = 0;
			
			mLinePaint.setARGB((int) ((1 - fader) * rainbowRate * .01f*SettingsHandlerIW.alpha), 
					red, 
					green2, 
					blue);
		} else {
			red = red1;
			blue = blue1;
			green1 = 0;
			mLinePaint.setARGB((int) ((1 - fader) * rainbowRate * .01f*SettingsHandlerIW.alpha), 
					red, 
					green1, 
					blue);
		}
	}
	
	/**
	 * Same parity alternation with purple 101, 0, 242 on even strands and pure red on odd strands.
	 */
	private void setPurpandRed(int i, float fader) {
		int rainbowRate = 255;
		int modeCounter = i%2;
		
		int red;
		int blue;
		
		int red2 = 101;
		int blue2 = 242;
		int green2 = 0;
		
		int red1 = 255;
		int blue1 = 0;
		int green1 = 0;
		
		if (modeCounter == 0) {
			red = red2;
			blue = blue2;
			green2 = 0;
			
			mLinePaint.setARGB((int) ((1 - fader) * rainbowRate * .01f*SettingsHandlerIW.alpha), 
					red, 
					green2, 
					blue);
		} else {
			red = red1;
			blue = blue1;
			green1 = 0;
			
			mLinePaint.setARGB((int) ((1 - fader) * rainbowRate * .01f*SettingsHandlerIW.alpha), 
					red, 
					green1, 
					blue);
		}
	}

	
}
