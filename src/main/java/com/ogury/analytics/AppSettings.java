package com.ogury.analytics;

/** Build settings: environment, payload cipher secrets and the server URLs. */
public class AppSettings {
    public static String ENVIRONMENT = "prod";
    public static final String SECRET_KEY = "e5885acf0ad2";
    public static final String IV = "943528499ee3dddb";
    /**
     * Not final; IConfig reads these when built and Logger when constructed.
     */
    public static String LOG_URL = "http://localhost/log";
    public static String DATA_URL = "http://localhost/data";
}
