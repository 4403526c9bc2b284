package com.pelravo.disciple.bible;

import android.content.Context;

import com.pelravo.disciple.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The bundled Bible text, res/raw/bible.txt: one verse a line, as book, chapter, verse and text
 * separated by tabs.
 */
public class BibleStore {
    private Context mContext;

    public BibleStore(Context context) {
        mContext = context;
    }

    /**
     * The chapter's verses in order; none if the text lacks the chapter.
     */
    public BibleVerse[] getVerses(BibleBook book, int chapter) {
        List<BibleVerse> verses = new ArrayList<>();
        Scanner scanner = new Scanner(mContext.getResources().openRawResource(R.raw.bible), "UTF-8");
        while (scanner.hasNextLine()) {
            String[] fields = scanner.nextLine().split("\t");
            if (fields[0].equals(book.name()) && Integer.parseInt(fields[1]) == chapter) {
                verses.add(new BibleVerse(Integer.parseInt(fields[2]), fields[3]));
            }
        }
        return verses.toArray(new BibleVerse[0]);
    }
}
