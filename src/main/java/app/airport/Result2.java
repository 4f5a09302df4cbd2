package app.airport;

import app.article.list.ArticleItem;

/** The airport guide of a flight's arrival airport: its IATA code and, when available, its article. */
public final class Result2 {
    public final int kind;
    public boolean available;
    public String iata;
    public ArticleItem article;

    public Result2(int kind, boolean available) {
        this.kind = kind;
        this.available = available;
    }
}
