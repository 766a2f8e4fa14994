/*
 * Count-min sketch that estimates how often strings occur. Each add hashes the string once with a
 * per-instance seed, then increments one counter in each of depth rows, with the column chosen by
 * a separate random linear hash per row. The estimate is the smallest counter across the rows for
 * that string. Colliding strings only add to counters, so the estimate can overstate the true
 * count.
 */
package WelriVia;

import java.util.Random;

public class CountMinSketch {

    private int width;

    private int depth;

    private int[][] counts;

    private long[] hashA;

    private long[] hashB;

    private StringHasher hasher;

    private int seed;

    public CountMinSketch(double failureProbability, double relativeError) {
        // Width is ceil(e / relativeError) and depth is ceil(ln(1 / failureProbability)). For
        // example, relativeError 0.01 gives ceil(271.83) = 272 columns, and failureProbability
        // 0.01 gives ceil(4.605) = 5 rows.
        this.width = (int) Math.ceil(Math.exp(1.0d) / relativeError);
        this.depth = (int) Math.ceil(Math.log(1.0d / failureProbability));
        // This must run after depth is set, because it sizes the per-row coefficient arrays from
        // it.
        initHashes();
        this.hasher = new StringHasher();
        this.counts = new int[this.depth][this.width];
    }

    public void add(String what) {
        int hash = Math.abs(hash(what));
        for (int i = 0; i < this.depth; i++) {
            int index = bucket(i, hash);
            int[] row = this.counts[i];
            row[index] = row[index] + 1;
        }
    }

    public int estimateCount(String what) {
        // Starts at Integer.MAX_VALUE so the first row's counter always replaces it.
        int smallest = Integer.MAX_VALUE;
        int hash = Math.abs(hash(what));
        for (int i = 0; i < this.depth; i++) {
            int index = bucket(i, hash);
            smallest = Math.min(this.counts[i][index], smallest);
        }
        return smallest;
    }

    private int hash(String what) {
        return this.hasher.hash(what, this.seed);
    }

    private int bucket(int hashNum, int hash) {
        // Row hash: (a * hash + b) mod 2147483647, then mod width. The coefficients and hash are
        // non-negative longs, so the index lands in 0 to width - 1.
        return (int) ((((this.hashA[hashNum] * hash) + this.hashB[hashNum]) % 2147483647L) % this.width);
    }

    private void initHashes() {
        this.hashA = new long[this.depth];
        this.hashB = new long[this.depth];
        Random gen = new Random();
        // Seed and coefficients are drawn fresh for each instance. Two sketches therefore bucket
        // strings differently, and their counter arrays cannot be compared cell by cell.
        this.seed = gen.nextInt(Integer.MAX_VALUE);
        for (int x = 0; x < this.depth; x++) {
            this.hashA[x] = (long) (2.147483646E9d * gen.nextDouble());
            this.hashB[x] = (long) (2.147483646E9d * gen.nextDouble());
        }
    }
}
