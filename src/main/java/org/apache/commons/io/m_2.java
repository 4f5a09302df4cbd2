package org.apache.commons.io;

import java.util.function.Supplier;

import org.jsoup.internal.StringUtil;

/**
 * Supplies a value derived from a string by one of several helpers, chosen by the selector.
 */
public final class m_2 implements Supplier {

    public final int selector;
    public final String value;

    public m_2(final String value, final int selector) {
        this.selector = selector;
        this.value = value;
    }

    /**
     * The helper runs on every call, so nothing is cached. Selector 0 and 1 pick their own helper;
     * any other value uses the last.
     */
    @Override
    public final Object get() {
        switch(selector) {
        case 0:
            return new IllegalArgumentException("Illegal IOCase name: " + value);
        case 1:
            return value;
        default:
            return new StringUtil.StringJoiner(value);
        }
    }
}
