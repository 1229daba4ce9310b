/*
 * Converts Date fields to and from JSON strings for Gson. Writing uses one fixed pattern in UTC.
 * Reading tries a list of patterns in order and returns the first that parses, reading in UTC
 * unless the text carries an offset. Nulls map to JSON null both ways, while text that no pattern
 * parses, and any non-string token, become the current time.
 */
package org.obdarex.frontpages.api.typeadapters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateTypeJsonAdapter extends TypeAdapter<Date> {
    @Override
    public void write(JsonWriter out, Date value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            // Same pattern as the first read pattern, so dates this writes are read back by it.
            SimpleDateFormat formatter = new SimpleDateFormat("M/d/yyyy H:m:s a");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

            String string = formatter.format(value);
            out.value(string);
        }
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        // Order matters because parse accepts trailing text: if "yyyy-MM-dd" came before the ISO
        // patterns, "2020-01-02T10:15:30Z" would parse with its time dropped.
        String[] formatList = {
                "M/d/yyyy H:m:s a",
                "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                "yyyy-MM-dd'T'HH:mm:ssZ",
                "yyyy-MM-dd",
                "MM/dd/yyyy H:mm:ss",
                "MM/dd/yyyy"
        };

        JsonToken currentToken = in.peek();
        switch (currentToken) {
            case NULL:
                in.nextNull();
                return null;

            case STRING:
                String dateAsString = in.nextString();
                // A midnight UTC suffix is cut off, leaving "2020-01-02", which the "yyyy-MM-dd"
                // format then parses in UTC, as every format without an offset is read.
                if(dateAsString.contains("T00:00:00.000Z")) {
                    dateAsString = dateAsString.substring(0, dateAsString.indexOf("T00:00:00.000Z"));
                }
                // Same cut for the form without milliseconds.
                if(dateAsString.contains("T00:00:00Z")) {
                    dateAsString = dateAsString.substring(0, dateAsString.indexOf("T00:00:00Z"));
                }
                for(String format : formatList) {
                    SimpleDateFormat formatter = new SimpleDateFormat(format);
                    formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

                    try {
                        // Pattern letter Z needs a numeric offset, so a trailing Z becomes
                        // "+0000"; "2020-01-02T10:15:30Z" turns into "2020-01-02T10:15:30+0000"
                        // and matches the third pattern.
                        if(dateAsString.contains("Z")) {
                            return formatter.parse(dateAsString.replaceAll("Z$", "+0000"));
                        } else {
                            return formatter.parse(dateAsString);
                        }
                    } catch (ParseException er) {
                        // Do nothing
                    }
                }
                // No pattern matched the text.
                return new Date();
            case BEGIN_ARRAY:
            case END_DOCUMENT:
            case BEGIN_OBJECT:
            case BOOLEAN:
            case END_ARRAY:
            case END_OBJECT:
            case NAME:
            case NUMBER:
            default:
                return new Date();
        }
    }
}
