package inter.dimtr.musicvisualization;

/**
 * One FFT capture from the Visualizer. bytes is null until the first capture arrives.
 */
public class FFTData {

	public final byte[] bytes;

	public FFTData(byte[] bytes) {
		this.bytes = bytes;
	}
}
