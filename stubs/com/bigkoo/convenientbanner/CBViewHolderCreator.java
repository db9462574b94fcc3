// Stand-in for the outside library com.bigkoo.convenientbanner: only the members this app calls, written from its callers.
package com.bigkoo.convenientbanner;

/**
 * Makes a new holder for each banner page.
 */
public interface CBViewHolderCreator<H extends Holder> {
    H createHolder();
}
