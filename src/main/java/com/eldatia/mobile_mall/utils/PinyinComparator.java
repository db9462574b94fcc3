/*
 * Comparator for items with sort letters: a null letter counts as "#", every "#" item sorts after
 * all others, and the rest compare as plain strings.
 */
package com.eldatia.mobile_mall.utils;

import com.torsanix.interfaces.IPinyinComparator;

import java.util.Comparator;

/**
 * Orders items by their sort letter, A to Z, with "#" (no letter) last.
 */
public class PinyinComparator implements Comparator<IPinyinComparator> {

    @Override
    public int compare(IPinyinComparator o1, IPinyinComparator o2) {
        String l1 = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
        String l2 = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
        boolean other1 = "#".equals(l1);
        boolean other2 = "#".equals(l2);
        if (other1 || other2) {
            // Two "#" items are equal; otherwise the "#" side gets 1 so it goes after the lettered
            // one.
            return other1 == other2 ? 0 : (other1 ? 1 : -1);
        }
        return l1.compareTo(l2);
    }
}
