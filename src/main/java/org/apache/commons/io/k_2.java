package org.apache.commons.io;

import java.io.File;

import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.function.IOFunction;

/**
 * Applies one of two {@link FileUtils} filter checks to a file, chosen by the selector.
 */
public final class k_2 implements IOFunction {

    public final int selector;
    public final IOFileFilter filter;
    public final IOFileFilter otherFilter;

    public k_2(final IOFileFilter filter, final IOFileFilter otherFilter, final int selector) {
        this.selector = selector;
        this.filter = filter;
        this.otherFilter = otherFilter;
    }

    /**
     * A non-File argument fails with ClassCastException before any check runs.
     */
    @Override
    public final Object apply(final Object o) {
        final File f = (File) o;
        // Selector 0 picks the first check; every other value selects the second.
        switch (selector) {
        case 0:
            return FileUtils.d(filter, otherFilter, f);
        default:
            return FileUtils.l(filter, otherFilter, f);
        }
    }
}
