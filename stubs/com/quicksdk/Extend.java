/*
 * Stand-in for the proprietary channel SDK (com.quicksdk), which no registry serves.
 * Written from the project's callers; it holds only what they use.
 */
package com.quicksdk;

public class Extend {
    /** The stand-in's own channel number. */
    private static final int CHANNEL_TYPE = 0;
    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() {
        return INSTANCE;
    }

    public int getChannelType() {
        return CHANNEL_TYPE;
    }
}
