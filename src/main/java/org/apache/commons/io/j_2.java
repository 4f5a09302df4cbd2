/*
 * Adapts one Consumer to many library calls. The selector, fixed at construction, decides how the
 * consumed value t is combined with the stored target. The actions range from adding suppressed
 * exceptions, filters or observers to appending text and setting a tag namespace. Each case casts
 * target and t to the types it needs, so a wrong pairing fails with ClassCastException at accept
 * time. Two cases reach non-public library methods through invoke, which wraps lookup failures and
 * exceptions from the called method in IllegalStateException.
 */
package org.apache.commons.io;

import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.EnumSet;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.function.Consumer;
import java.util.function.Function;

import org.apache.commons.io.filefilter.AndFileFilter;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.filefilter.OrFileFilter;
import org.apache.commons.io.monitor.FileAlterationMonitor;
import org.apache.commons.io.monitor.FileAlterationObserver;
import org.apache.commons.lang3.ArchUtils;
import org.apache.commons.lang3.CharSet;
import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.lang3.Functions;
import org.apache.commons.lang3.arch.Processor;
import org.apache.commons.lang3.concurrent.BackgroundInitializer;
import org.apache.commons.lang3.concurrent.MultiBackgroundInitializer;
import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailableConsumer;
import org.apache.commons.lang3.text.StrBuilder;
import org.apache.commons.text.TextStringBuilder;
import org.apache.commons.text.diff.CommandVisitor;
import org.apache.commons.text.diff.EditCommand;
import org.apache.commons.text.diff.EditScript;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.parser.Tag;

/**
 * Hands a consumed value to one of several targets, chosen by the selector.
 */
public final class j_2 implements Consumer {

    /**
     * Values 0 to 18 have their own cases; any other value takes the map-entry branch.
     */
    public final int selector;
    public final Object target;

    public j_2(final Object delegate, final int selector) {
        this.selector = selector;
        this.target = delegate;
    }

    @Override
    public final void accept(final Object t) {

        switch (selector) {
        // Cases 0 and 1 treat target as the primary exception and t as the IOException to attach
        // as suppressed.
        case 0:
            ((Exception) target).addSuppressed((IOException) t);
            return;
        case 1:
            ((IOException) target).addSuppressed((IOException) t);
            return;
        case 2:
            ((AndFileFilter) target).addFileFilter((IOFileFilter) t);
            return;
        case 3:
            ((OrFileFilter) target).addFileFilter((IOFileFilter) t);
            return;
        case 4:
            ((FileAlterationMonitor) target).addObserver((FileAlterationObserver) t);
            return;
        // Static method, so the receiver is null. The arguments go in the order t, target, so t
        // must be a String and target a Processor.
        case 5:
            invoke(ArchUtils.class, null, "addProcessor", new Class<?>[] {String.class, Processor.class}, t, target);
            return;
        // target is the CharSet instance and t is the String passed to its add method.
        case 6:
            invoke(CharSet.class, target, "add", new Class<?>[] {String.class}, t);
            return;
        // requireNonNull rejects a null element with this message before EnumSet sees it.
        case 7:
            ((EnumSet) target).add(Objects.requireNonNull((Enum) t, "null elements not permitted"));
            return;
        case 8:
            // Functions.accept runs the failable consumer and lets its checked exceptions escape
            // undeclared.
            Functions.accept((Functions.FailableConsumer) target, t);
            return;
        case 9:
            // An executor the initializer already has is kept; target fills in only a missing one.
            // The initializer is started either way.
            final BackgroundInitializer initializer = (BackgroundInitializer) t;
            if (initializer.getExternalExecutor() == null) {
                initializer.setExternalExecutor((ExecutorService) target);
            }
            initializer.start();
            return;
        case 10:
            ((PrintStream) target).println((String) t);
            return;
        case 11:
            ((PrintWriter) target).println((String) t);
            return;
        case 12:
            ((Function) target).apply(t);
            return;
        case 13:
            Failable.accept((FailableConsumer) target, t);
            return;
        case 14:
            ((StrBuilder) target).append(t);
            return;
        case 15:
            ((org.apache.commons.text.StrBuilder) target).append(t);
            return;
        case 16:
            ((TextStringBuilder) target).append(t);
            return;
        case 17:
            ((EditCommand) t).accept((CommandVisitor) target);
            return;
        case 18:
            // Text nodes add their full text and br elements add a newline. Any other node adds
            // nothing.
            if (t instanceof TextNode) {
                ((StringBuilder) target).append(((TextNode) t).getWholeText());
            } else if (((Node) t).nameIs("br")) {
                ((StringBuilder) target).append("\n");
            }
            return;
        // t is the Tag, and the key of the target map entry becomes its namespace.
        default:
            ((Tag) t).namespace((String) ((Map.Entry) target).getKey());
        }
    }

    /** Calls a private or protected library member (the body this selector stood for). */
    private static void invoke(final Class<?> owner, final Object object, final String name, final Class<?>[] types, final Object... args) {
        try {
            // The lookup needs the exact parameter types, and the boxed or subclass types of the
            // arguments do not matter here.
            final java.lang.reflect.Method m = owner.getDeclaredMethod(name, types);
            m.setAccessible(true);
            m.invoke(object, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
