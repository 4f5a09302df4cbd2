package app.text;

import java.util.function.IntFunction;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.comparator.CompositeFileComparator;
import org.apache.commons.io.monitor.FileAlterationObserver;
import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

public final class IndexedMapper implements IntFunction {
    public final int kind;

    public IndexedMapper(int kind) {
        this.kind = kind;
    }

    /**
     * Kind 0 returns the 1-based position, so index 4 gives 5. Kinds 1 to 3 each use their own
     * helper, and any other kind falls through to the last one.
     */
    @Override
    public Object apply(int index) {
        switch (kind) {
            case 0: {
                return index + 1;
            }
            case 1: {
                return FileUtils.s(index);
            }
            case 2: {
                return CompositeFileComparator.b(index);
            }
            case 3: {
                return FileAlterationObserver.g(index);
            }
        }
        return ReflectionToStringBuilder.a(index);
    }
}
