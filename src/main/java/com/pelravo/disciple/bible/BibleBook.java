package com.pelravo.disciple.bible;

/**
 * The books of the bundled Bible text.
 */
public enum BibleBook {
    PSALMS("Psalms");

    private String mName;

    BibleBook(String name) {
        mName = name;
    }

    public String bookName() {
        return mName;
    }
}
