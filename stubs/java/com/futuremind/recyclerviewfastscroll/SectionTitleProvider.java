/*
 * Stand-in for the interface of the same name in com.futuremind.recyclerfastscroll:fastscroll,
 * which no registry here serves. Only what the app calls; written from the app's use of it.
 */
package com.futuremind.recyclerviewfastscroll;

public interface SectionTitleProvider {

    /** The title the scroller's bubble shows while the list is at this position. */
    String getSectionTitle(int position);
}
