package com.pelravo.disciple;

/**
 * The courses that this app can present. The system property "disciple.course" names the one this
 * build presents; DISCIPLE by default.
 */
public enum Course {
    DISCIPLE,
    OTHER;

    public static Course getCurrent() {
        return valueOf(System.getProperty("disciple.course", DISCIPLE.name()));
    }
}
