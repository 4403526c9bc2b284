package com.pelravo.disciple.bible;

import java.util.SortedSet;

/**
 * A book, a chapter and some of its verses, described as people write them, e.g. "Psalms 23:1-3, 5".
 */
public class BibleReference {
    private BibleBook mBook;
    private int mChapter;
    private SortedSet<Integer> mVerses;

    public BibleReference(BibleBook book, int chapter, SortedSet<Integer> verses) {
        mBook = book;
        mChapter = chapter;
        mVerses = verses;
    }

    /**
     * Each run of consecutive verses is joined as a range.
     */
    public String description() {
        StringBuilder builder = new StringBuilder();
        Integer first = null;
        Integer last = null;
        for (Integer verse : mVerses) {
            if (last != null && verse == last + 1) {
                last = verse;
                continue;
            }
            appendRun(builder, first, last);
            first = verse;
            last = verse;
        }
        appendRun(builder, first, last);
        return mBook.bookName() + " " + mChapter + ":" + builder;
    }

    private static void appendRun(StringBuilder builder, Integer first, Integer last) {
        if (first == null) {
            return;
        }
        if (builder.length() > 0) {
            builder.append(", ");
        }
        builder.append(first);
        if (!last.equals(first)) {
            builder.append("-").append(last);
        }
    }
}
