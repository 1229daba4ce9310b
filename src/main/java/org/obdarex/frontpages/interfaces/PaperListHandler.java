/*
 * Callback contract that hands a paper list and its matching status to a receiver together.
 */
package org.obdarex.frontpages.interfaces;

import org.obdarex.frontpages.models.PaperList;
import org.obdarex.frontpages.models.Status;

public interface PaperListHandler {

    void setPaperList(PaperList papers, Status status);
}
