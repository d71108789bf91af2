/*
 * Routes tagged messages to logcat and to an appended text file under external storage, each gated
 * by its own level from the logger configuration. One factory instance is created when the class
 * loads, and its constructor fixes the log file path if none is configured yet. Loggers from
 * getLogger all delegate to that instance. Each file line gets a timestamp, the thread name and
 * the source file of the first caller frame outside the logging classes.
 */
package com.talvetor.echat.base.log;

import android.os.Environment;
import android.util.Log;

import com.talvetor.echat.base.constants.EchatConstants;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EchatLoggerFactory {

    /**
     * Built eagerly, so the constructor's path lookup runs on first use of this class.
     */
    private static EchatLoggerFactory loggerFactory = new EchatLoggerFactory();

    private static String EXTRA_TAG = "ECHAT_";// 额外的TAG信息

    /**
     * 私有构造方法
     */
    private EchatLoggerFactory() {
        // The path is only set when none exists, so the date in the file name is the date on which
        // the path was first set.
        if (EchatLoggerConfigration.getCurLogFilePath() == null) {
            EchatLoggerConfigration.setCurLogFilePath(getLogFile());
        }
    }

    /**
     * 获取EchatLogger
     */
    public static EchatLogger getLogger(String tag) {
        return new EchatLogger(tag, loggerFactory);
    }

    /**
     * 获取EchatLogger
     */
    public static EchatLogger getLogger(Class<?> clazz) {
        // A class named Foo gets the tag "ECHAT_Foo".
        return new EchatLogger(EXTRA_TAG + clazz.getSimpleName(), loggerFactory);
    }

    /**
     * 写日志信息
     */
    private void writeLogFile(String tag, String msg, Throwable e) {
        String curLogFilePath = EchatLoggerConfigration.getCurLogFilePath();
        if (curLogFilePath == null) {
            return;//文件创建失败
        }
        BufferedWriter mBufferedWriter = null;
        try {
            File mFile = new File(curLogFilePath);
            // The file is opened in append mode and closed on every write, so no handle is held
            // between calls.
            mBufferedWriter = new BufferedWriter(new FileWriter(mFile, true));
            mBufferedWriter.append(getFileLogMessage(tag, msg, e));
            mBufferedWriter.newLine();
            mBufferedWriter.flush();
            mBufferedWriter.close();
        } catch (IOException ioException) {
            // On an IOException the error goes to logcat and the writer is flushed and closed,
            // each in its own try so one failure does not skip the other.
            if (mBufferedWriter != null) {
                try {
                    Log.e(EchatLoggerFactory.class.getSimpleName(), "", ioException);
                    mBufferedWriter.flush();
                } catch (Exception e1) {
                    Log.e(EchatLoggerFactory.class.getSimpleName(), "", e1);
                }
                try {
                    mBufferedWriter.close();
                } catch (Exception e1) {
                    Log.e(EchatLoggerFactory.class.getSimpleName(), "", e1);
                }
            }
        }
    }

    /**
     * D-EBUG W-ARN <br>
     * I-INFO E-RROR F-ATAL
     */
    public void d(String tag, String msg) {
        // Console and file output are checked separately against their own levels. With a level of
        // 3, d and i pass but both e methods need 5.
        if (EchatLoggerConfigration.getLogLevel() >= 2) {
            Log.d(tag, msg);
        }
        if (EchatLoggerConfigration.getLogLevelSave() >= 2) {
            writeLogFile(tag, msg, null);
        }
    }

    public void i(String tag, String msg) {
        if (EchatLoggerConfigration.getLogLevel() >= 3) {
            Log.i(tag, msg);
        }
        if (EchatLoggerConfigration.getLogLevelSave() >= 3) {
            writeLogFile(tag, msg, null);
        }
    }

    public void e(String tag, String msg) {
        if (EchatLoggerConfigration.getLogLevel() >= 5) {
            Log.e(tag, msg);
        }
        if (EchatLoggerConfigration.getLogLevelSave() >= 5) {
            writeLogFile(tag, msg, null);
        }
    }

    public void e(String tag, String msg, Throwable e) {
        if (EchatLoggerConfigration.getLogLevel() >= 5) {
            Log.e(tag, msg, e);
        }
        if (EchatLoggerConfigration.getLogLevelSave() >= 5) {
            writeLogFile(tag, msg, e);
        }
    }

    /**
     * 得到记录到文件的log信息
     */
    private String getFileLogMessage(String tag, String message, Throwable e) {
        // Produces a line such as "[yyyy-MM-dd HH:mm:ss]-[main]-[Foo.java]: text", followed by a
        // space and the stack trace when a throwable is given.
        String ret = time() + '-' + getMethodName() + ": " + message;
        if (e != null) {
            ret += ' ' + getExceptionStackTrace(e);
        }
        return ret;
    }

    private String getMethodName() {
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();

        if (sts == null) {
            return "";
        }

        // Frames are skipped while they belong to native code, Thread or the two logging classes,
        // so the first remaining frame is the caller. Only its file name is reported, not its
        // method.
        for (StackTraceElement st : sts) {
            if (st.isNativeMethod()) {
                continue;
            }
            if (st.getClassName().equals(Thread.class.getName())) {
                continue;
            }
            if (st.getClassName().equals(EchatLoggerFactory.class.getName())) {
                continue;
            }
            if (st.getClassName().equals(EchatLogger.class.getName())) {
                continue;
            }

            return "[" + Thread.currentThread().getName() + "]" + "-["
                    + st.getFileName()
                    + "]";
        }

        // Reached when every frame was skipped.
        return "";
    }

    private String getExceptionStackTrace(Throwable ex) {
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        printWriter.close();
        String result = writer.toString();
        return result;
    }

    private static String getLogFile() {
        String logFilePath = null;
        try {
            File sdDir = null;
            // External storage counts only when it reports the mounted state; otherwise sdDir
            // stays null and no path is returned.
            boolean sdCardExist = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
            if (sdCardExist) {
                sdDir = Environment.getExternalStorageDirectory();// 获取根目录
            }
            if (sdDir == null) {
                return null;
            }

            File logDir = new File(sdDir + File.separator + EchatConstants.LOG_FILE_PATH);
            if (!logDir.exists()) {
                // Creates a single directory level under the storage root, and its result is not
                // checked.
                logDir.mkdir(); // 如果logDir目录不存在，则创建logDir目录
            }

            // One file per day, named after the yyyy-MM-dd pattern with a .txt suffix.
            File filePath = new File(logDir + File.separator + date() + ".txt");
            logFilePath = filePath.toString();
        } catch (Exception e) {
            // 获取日志文件路径失败时只记录异常，返回null
            Log.e(EchatLoggerFactory.class.getSimpleName(), "getLogFile exception", e);
        }
        // Null when storage is not mounted or an exception occurred; writeLogFile then skips file output.
        return logFilePath;
    }

    /**
     * A new SimpleDateFormat is made on each call, so no formatter is shared across threads.
     */
    private static String time() {
        return "["
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .format(new Date(System.currentTimeMillis())) + "]";
    }

    private static String date() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System
                .currentTimeMillis()));
    }
}
