package org.obdarex.frontpages.models;

import java.util.Date;
import java.util.List;

public class Status {

    /**
     * Used as the dayNumber argument for the paper URL builders.
     */
    public int                  dayNumber;          // The day number for this set of newspapers.
    public List<String>         availableIds;       // The IDs of all papers that have updated newspapers.
    public List<String>         topIds;             // The IDs of papers that show up at the top of the stack.
    public Date                 currentDate;
    public Date                 refreshedDate;
    public Date                 updatedDate;

}
