package org.apache.commons.io;

import java.io.File;
import java.time.Instant;

import org.apache.commons.io.file.PathUtils;
import org.apache.commons.io.function.IOSupplier;

/**
 * Supplies the result of one of two {@link FileUtils} checks of a file against an instant, chosen by the selector.
 */
public final class FileInstantAgeCheck implements IOSupplier {

    /**
     * Selector 0 picks the first check; every other value, including negatives, falls through to
     * the second one.
     */
    public final int selector;
    public final File file;
    public final Instant instant;

    public FileInstantAgeCheck(final File file, final Instant instant, final int selector) {
        this.selector = selector;
        this.file = file;
        this.instant = instant;
    }

    /**
     * The file and instant are passed to the chosen check each time get() is called; no result is
     * kept between calls.
     */
    @Override
    public final Object get() throws java.io.IOException {
        switch (selector) {
        case 0:
            return PathUtils.isNewer(file.toPath(), instant);
        default:
            return PathUtils.isOlder(file.toPath(), instant);
        }
    }
}
