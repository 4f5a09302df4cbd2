package org.apache.commons.io;

import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.EnumSet;
import java.util.Map;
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
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.parser.Tag;

/**
 * Hands a consumed value to one of several targets, chosen by the selector.
 */
public final class j_2 implements Consumer {

    /**
     * The selector decides both the expected runtime types of target and value and the action
     * taken on them.
     */
    public final int selector;
    public final Object target;

    public j_2(final Object delegate, final int selector) {
        this.selector = selector;
        this.target = delegate;
    }

    /**
     * A target or value that does not match the types the selector expects fails with
     * ClassCastException. Selectors 0 and 1 attach the value as a suppressed exception, which
     * throws if it is the target itself or null. Selector 12 discards the function's result. Any
     * selector above 18, or below 0, reaches the last branch, so an unexpected selector never
     * passes silently.
     */
    @Override
    public final void accept(final Object t) {

        switch (selector) {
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
        case 5:
            ArchUtils.a((Processor) target, (String) t);
            return;
        case 6:
            ((CharSet) target).add((String) t);
            return;
        case 7:
            EnumUtils.a((EnumSet) target, (Enum) t);
            return;
        case 8:
            Functions.i((Functions.FailableConsumer) target, t);
            return;
        case 9:
            MultiBackgroundInitializer.b((ExecutorService) target, (BackgroundInitializer) t);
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
            Failable.c((FailableConsumer) target, t);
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
            EditScript.a((CommandVisitor) target, (EditCommand) t);
            return;
        case 18:
            Element.b((StringBuilder) target, (Node) t);
            return;
        default:
            Tag.d((Map.Entry) target, (Tag) t);
        }
    }
}
