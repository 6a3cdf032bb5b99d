package inter.dimtr.musicvisualization;

import android.app.Activity;
import android.media.audiofx.Visualizer;

/**
 * Captures the FFT of the output mix (session 0) into mFFTBytes for the draw thread to read.
 */
public class VisualizerHandler {

	// Latest FFT capture, null until the first one arrives.
	public static volatile byte[] mFFTBytes;

	private final Visualizer visualizer;

	public VisualizerHandler(Activity activity) {
		visualizer = new Visualizer(0);
		// The largest capture size; the size range is null under Robolectric, 1024 is the usual top.
		int[] range = Visualizer.getCaptureSizeRange();
		visualizer.setCaptureSize(range != null ? range[1] : 1024);
		visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
			@Override
			public void onWaveFormDataCapture(Visualizer v, byte[] waveform, int samplingRate) {
			}

			@Override
			public void onFftDataCapture(Visualizer v, byte[] fft, int samplingRate) {
				mFFTBytes = fft;
			}
		}, Visualizer.getMaxCaptureRate() / 2, false, true);
		visualizer.setEnabled(true);
	}

	public void release() {
		visualizer.setEnabled(false);
		visualizer.release();
	}
}
