package com.telnenix.legal.activity.circle.sortlist;

import java.util.Comparator;

/**
 * Orders contacts by their letter: the service accounts ("↑") first, then A to Z, then the
 * others ("#").
 */
public class PinyinComparator implements Comparator<SortModel> {

    private static int rank(String letter) {
        if ("↑".equals(letter)) {
            return 0;
        }
        return "#".equals(letter) ? 2 : 1;
    }

    @Override
    public int compare(SortModel a, SortModel b) {
        int byRank = Integer.compare(rank(a.getSortLetters()), rank(b.getSortLetters()));
        return byRank != 0 ? byRank : a.getSortLetters().compareTo(b.getSortLetters());
    }
}
