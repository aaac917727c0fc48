/*
 * Yields longs from start in fixed steps until it returns the value equal to end, tracking
 * remaining output in hasNextFlag.
 */
package range;

import iterators.PrimitiveLongIterator;

import java.util.NoSuchElementException;

public final class LongRangeIterator extends PrimitiveLongIterator {
    private final long step;
    private final long end;
    private boolean hasNextFlag;
    private long next;

    public LongRangeIterator(long start, long end, long step) {
        this.step = step;
        this.end = end;
        boolean hasNext;
        if (step > 0L) {
            hasNext = start <= end;
        } else {
            hasNext = start >= end;
        }

        hasNextFlag = hasNext;
        // For an empty range (start 0, end -3, step 1), next is set to end, so nextLong throws.
        if (!hasNextFlag) {
            start = end;
        }

        next = start;
    }

    @Override
    public long nextLong() {
        long next = this.next;
        // At end no step is added, so an end of Long.MAX_VALUE never overflows.
        if (next != end) {
            this.next += step;
        } else {
            if (!hasNextFlag) {
                throw new NoSuchElementException();
            }

            hasNextFlag = false;
        }

        return next;
    }

    @Override
    public boolean hasNext() {
        return hasNextFlag;
    }
}
