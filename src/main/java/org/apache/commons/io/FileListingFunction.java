/*
 * Lists files under a directory by calling FileUtils' private listAccumulate through reflection,
 * always following links. The selector chooses the file filter: 0 combines a files-only check with
 * the given filter, and any other value uses the given filter unchanged. The second filter is
 * passed unchanged as the directory filter in both cases.
 */
package org.apache.commons.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitOption;

import org.apache.commons.io.filefilter.FileFileFilter;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.function.IOFunction;

/**
 * Applies one of two {@link FileUtils} filter checks to a file, chosen by the selector.
 */
public final class FileListingFunction implements IOFunction {

    public final int selector;
    public final IOFileFilter filter;
    public final IOFileFilter otherFilter;

    public FileListingFunction(final IOFileFilter filter, final IOFileFilter otherFilter, final int selector) {
        this.selector = selector;
        this.filter = filter;
        this.otherFilter = otherFilter;
    }

    @Override
    public final Object apply(final Object o) throws IOException {
        final File f = (File) o;
        switch (selector) {
        case 0:
            // FileFileFilter comes first in the AND, so only regular files reach the given filter.
            return listAccumulate(f, FileFileFilter.INSTANCE.and(filter), otherFilter);
        default:
            return listAccumulate(f, filter, otherFilter);
        }
    }

    /** FileUtils' private listAccumulate, following links. */
    private static Object listAccumulate(final File directory, final IOFileFilter fileFilter, final IOFileFilter dirFilter) {
        try {
            // The method is looked up on every call. The parameter types must match the library's
            // exact signature, or NoSuchMethodException is raised and wrapped below.
            final java.lang.reflect.Method m = FileUtils.class.getDeclaredMethod("listAccumulate", File.class, IOFileFilter.class, IOFileFilter.class, FileVisitOption[].class);
            m.setAccessible(true);
            // The receiver is null because the method is static. The options array carries
            // FOLLOW_LINKS.
            return m.invoke(null, directory, fileFilter, dirFilter, new FileVisitOption[] {FileVisitOption.FOLLOW_LINKS});
        } catch (ReflectiveOperationException e) {
            // Lookup, access and invocation failures, including exceptions thrown inside
            // listAccumulate, all surface as this unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
