/*
 * A Kotlin AbstractIterator over a FileTreeWalk that keeps an ArrayDeque stack; computeNext checks
 * the top of the stack and then ends the iteration.
 */
package app.filetree;

import com.velbevik.dao.model.container.travel.StringHelper;

import java.util.ArrayDeque;

import kotlin.collections.AbstractIterator;
import kotlin.io.FileTreeWalk;

public final class FileTreeIterator extends AbstractIterator {
    public final ArrayDeque stack = new ArrayDeque<>();

    public FileTreeIterator(FileTreeWalk walk) {
        // getClass() acts only as a null check on walk.
        walk.getClass();
        throw null;
    }

    @Override
    public final void computeNext() {
        StringHelper.requireNull(this.stack.peek());
        // Marks the iteration as finished.
        done();
    }
}
