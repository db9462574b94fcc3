package com.torsanix.interfaces;

/**
 * An item sorted and grouped by the first letter of its pinyin.
 */
public interface IPinyinComparator {

    /** The first letter ("a".."z"), or "#" for items that start with no letter. */
    String getSortLetters();
}
