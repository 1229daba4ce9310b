package org.obdarex.frontpages.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.Date;

public class ObdarexUtils {

    private ObdarexUtils() {
    }

    /**
     * Reads the whole stream as UTF-8 and closes it; returns null when it cannot be read.
     */
    public static String readTextFile(InputStream inputStream) {
        // Declaring the parameter in the try closes the caller's stream as well, even when reading
        // fails.
        try (InputStream in = inputStream; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            // Decoding once at the end keeps a multi-byte character whole when it is split across
            // two reads.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Today's date written out in full for the user's locale, e.g. "Saturday, December 12, 2026".
     */
    public static String getHumanDateString() {
        return DateFormat.getDateInstance(DateFormat.FULL).format(new Date());
    }
}
