// Stand-in for guava's internal Splitter.SplittingIterator, named by app/bridge/TaskHolder.tokenize:
// splits on the strategy's separators and trims each piece with the splitter's trimmer.
package eb;

import java.util.Iterator;
import java.util.NoSuchElementException;

import com.google.common.base.CharMatcher;

import app.bridge.TaskHolder;
import app.bridge.UrlEntry;

public final class SplitIterator implements Iterator<String> {
    private final UrlEntry strategy;
    private final CharMatcher trimmer;
    private final CharSequence toSplit;
    private int offset = 0;

    public SplitIterator(UrlEntry strategy, TaskHolder splitter, CharSequence toSplit) {
        this.strategy = strategy;
        this.trimmer = (CharMatcher) splitter.adapter;
        this.toSplit = toSplit;
    }

    @Override
    public boolean hasNext() {
        return offset != -1;
    }

    @Override
    public String next() {
        if (offset == -1) {
            throw new NoSuchElementException();
        }
        int start = offset;
        int end;
        int separatorPosition = strategy.separatorStart(toSplit, offset);
        if (separatorPosition == -1) {
            end = toSplit.length();
            offset = -1;
        } else {
            end = separatorPosition;
            offset = strategy.separatorEnd(separatorPosition);
        }
        while (start < end && trimmer.matches(toSplit.charAt(start))) {
            start++;
        }
        while (end > start && trimmer.matches(toSplit.charAt(end - 1))) {
            end--;
        }
        return toSplit.subSequence(start, end).toString();
    }
}
