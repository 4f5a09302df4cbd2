package org.apache.commons.io;

import java.io.File;

import org.apache.commons.io.file.PathUtils;
import org.apache.commons.io.function.IOSupplier;

/**
 * Supplies the result of one of two {@link FileUtils} checks of a file against a long value, chosen by the selector.
 */
public final class FileMillisAgeCheck implements IOSupplier {

    /**
     * Selector 0 picks the first check; any other value selects the second, so no selector value
     * is rejected.
     */
    public final int selector;
    public final File file;
    public final long timeMillis;

    public FileMillisAgeCheck(final File file, final long timeMillis, final int selector) {
        this.selector = selector;
        this.file = file;
        this.timeMillis = timeMillis;
    }

    @Override
    public final Object get() throws java.io.IOException {
        switch (selector) {
        case 0:
            return PathUtils.isNewer(file.toPath(), timeMillis);
        default:
            return PathUtils.isOlder(file.toPath(), timeMillis);
        }
    }
}
