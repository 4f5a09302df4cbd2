package org.jsoup.nodes;

import java.util.function.Function;

import app.language.LanguageItem;

/** Merged lambda: kind 3 gives the sort key of a country row, its country's display name. */
@SuppressWarnings("rawtypes")
public final class CountryNameKey implements Function {
    public final int kind;

    public CountryNameKey(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object item) {
        return ((LanguageItem) item).locale.getDisplayCountry();
    }
}
