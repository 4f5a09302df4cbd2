/*
 * Consumer with no state besides its selector, which picks one action on the consumed value. The
 * actions are: close quietly, check an observer and notify, run a failable runnable, set or clear
 * a jsoup tag option, or remove an old native library file.
 */
package org.apache.commons.io;

import java.io.Closeable;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Consumer;

import org.apache.commons.io.monitor.FileAlterationObserver;
import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailableRunnable;
import org.jsoup.parser.Tag;

import natives.NativeLibLoader;

public final class n_2 implements Consumer {

    public final int selector;

    public n_2(final int selector) {
        this.selector = selector;
    }

    @Override
    public final void accept(final Object t) {

        switch (selector) {
        case 0:
            // closeQuietly swallows any IOException thrown by close.
            IOUtils.closeQuietly((Closeable) t);
            return;
        case 1:
            ((FileAlterationObserver) t).checkAndNotify();
            return;
        case 2:
            // Failable.run rethrows checked exceptions from the runnable unchecked.
            Failable.run((FailableRunnable) t);
            return;
        // Selectors 3 to 9 set up jsoup's built-in tags, here as the tag options of jsoup 1.21.
        case 3:
            ((Tag) t).set(Tag.Known);
            return;
        case 4:
            ((Tag) t).set(Tag.InlineContainer);
            return;
        case 5:
            ((Tag) t).set(Tag.PreserveWhitespace);
            return;
        case 6:
            ((Tag) t).set(Tag.Block);
            return;
        case 7:
            ((Tag) t).clear(Tag.Block);
            return;
        case 8:
            ((Tag) t).set(Tag.FormSubmittable);
            return;
        case 9:
            ((Tag) t).set(Tag.Void);
            return;
        default:
            // Deletes an old native library unless a ".lck" file exists beside it.
            final Path pathCopy = (Path) t;
            // Example: for "libfoo.so" the check is for "libfoo.so.lck". The lock file is checked
            // before the delete, so a library with a lock beside it is left in place.
            if (Files.notExists(Paths.get(pathCopy + ".lck"))) {
                try {
                    // A failed delete, including a file that is already gone, is logged as a
                    // warning and never leaves accept.
                    Files.delete(pathCopy);
                } catch (Exception e) {

                    NativeLibLoader.LOGGER.warn("Failed to delete old native lib", e);

                }
            }
        }

    }
}
