package com.talvetor.echat.base.log;

/**
 * Process-wide logger settings read by EchatLoggerFactory. A level enables a method when it is at
 * least that method's threshold (d 2, i 3, e 5); 0 turns logging off. The console and the file use
 * separate levels, and setLogLevel sets both.
 */
public class EchatLoggerConfigration {

    // Same as the level EChatSDK.init passes, so a process that never calls setLogLevel (the push
    // service) logs like the main process.
    private static volatile int logLevel = 6;
    private static volatile int logLevelSave = 6;
    private static volatile String curLogFilePath = null;

    public static int getLogLevel() {
        return logLevel;
    }

    public static int getLogLevelSave() {
        return logLevelSave;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
        logLevelSave = level;
    }

    /**
     * Null until EchatLoggerFactory resolves the file, or when it could not be resolved.
     */
    public static String getCurLogFilePath() {
        return curLogFilePath;
    }

    public static void setCurLogFilePath(String path) {
        curLogFilePath = path;
    }
}
