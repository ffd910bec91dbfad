package com.jalveria.util;

/**
 * Holds the default SimpleDateFormat patterns for dates, timestamps and times, as the caller sets
 * them. DateFormatter and DateFormatter2 read them.
 */
public class OutputFormats {
    /**
     * All three patterns start null and stay null until set. The setters accept any string,
     * including null, without checking that it is a valid SimpleDateFormat pattern.
     */
    private String datePattern;
    private String timestampPattern;
    private String timePattern;

    public String getDatePattern() {
        return datePattern;
    }

    public void setDatePattern(final String datePattern) {
        this.datePattern = datePattern;
    }

    public String getTimestampPattern() {
        return timestampPattern;
    }

    public void setTimestampPattern(final String timestampPattern) {
        this.timestampPattern = timestampPattern;
    }

    public String getTimePattern() {
        return timePattern;
    }

    public void setTimePattern(final String timePattern) {
        this.timePattern = timePattern;
    }
}
