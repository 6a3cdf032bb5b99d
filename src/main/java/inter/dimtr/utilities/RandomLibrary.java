/*
 * Derives a random int from two bounds by scaling one Random.nextInt draw down by half their gap.
 */
package inter.dimtr.utilities;

import java.util.Random;

public class RandomLibrary {

    public static int Intervall(Random random, int upper, int lower) {
        int half = (upper - (lower + 1)) / 2;
        if (half == 0)
            return 0;
        int range = Integer.MAX_VALUE / half;
        return -(random.nextInt() / range + half);
    }

}
