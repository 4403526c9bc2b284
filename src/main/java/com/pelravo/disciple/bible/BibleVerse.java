package com.pelravo.disciple.bible;

/**
 * One verse of a chapter: its number and text.
 */
public class BibleVerse {
    private int mVerse;
    private String mText;

    public BibleVerse(int verse, String text) {
        mVerse = verse;
        mText = text;
    }

    public int getVerse() {
        return mVerse;
    }

    public String getText() {
        return mText;
    }
}
