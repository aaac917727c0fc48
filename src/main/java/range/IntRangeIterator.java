/*
 * Yields ints from start in fixed steps until it returns the value equal to end, tracking
 * remaining output in hasNextFlag.
 */
package range;

import iterators.PrimitiveIntIterator;

import java.util.NoSuchElementException;

public final class IntRangeIterator extends PrimitiveIntIterator {
    private final int step;
    private final int end;
    private boolean hasNextFlag;
    private int next;

    public IntRangeIterator(int start, int end, int step) {
        this.step = step;
        this.end = end;
        boolean hasNext;
        if (step > 0) {
            hasNext = start <= end;
        } else {
            hasNext = start >= end;
        }

        hasNextFlag = hasNext;
        // For an empty range (start 5, end 1, step 1), next is set to end, so nextInt throws.
        if (!hasNextFlag) {
            start = end;
        }

        next = start;
    }

    @Override
    public int nextInt() {
        int next = this.next;
        // At end no step is added, so an end of Integer.MAX_VALUE never overflows.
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
