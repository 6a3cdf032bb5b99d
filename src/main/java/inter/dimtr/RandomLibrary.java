package inter.dimtr;

import java.util.Random;

public class RandomLibrary {

	// Returns a random number between intervalMin and intervalMax
	public static int Intervall(final Random r, final int intervalMin,
			final int intervalMax) {

		// Example: min 0 and max 10 give halfInterval -5. nextInt()/integerDisc spans -5..5, so
		// the result lies 0..10 above intervalMin.
		final int intervalEnd = intervalMax + 1;
		final int halfInterval = (intervalMin - intervalEnd) / 2;

		if (halfInterval == 0)
			return intervalMin;
		final int integerDisc = Integer.MAX_VALUE / halfInterval;

		final int randomNumber = r.nextInt();

		final int finalRandomNumber = (randomNumber / integerDisc)
				+ halfInterval;

		return intervalMin - finalRandomNumber;
	}

}
