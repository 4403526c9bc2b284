package com.pelravo.disciple.bible;

/**
 * A verse and whether the user has chosen it.
 */
public class BibleVerseSelection {
    public BibleVerse verse;
    public boolean isSelected;
}
