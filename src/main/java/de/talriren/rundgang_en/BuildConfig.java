package de.talriren.rundgang_en;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
