/*
 * Key names for the fields of an error report: when it happened, the SDK and OS versions, the
 * event type and data, the package, the SDK id, the app info from EventInfo, and the exception's
 * class, message and stack trace.
 */
package com.ogury.analytics;

/** JSON keys of an error report. */
public class ErrorKeys {
    public static final String TIMESTAMP = "7078728a";
    public static final String SDK_VERSION = "7490a38d";
    public static final String EVENT_TYPE = "e37bf9e5";
    public static final String EVENT_DATA = "9e87557c";
    public static final String PACKAGE_NAME = "7d5f75ef";
    public static final String SDK_ID = "e76991b5";
    public static final String APP_INFO = "12c861ff";
    public static final String OS_VERSION = "1930ca23";
    public static final String ERROR_CLASS = "35609c9e";
    public static final String ERROR_MESSAGE = "dd92241c";
    public static final String STACK_TRACE = "db553a53";
}
