/*
 * Turns a Throwable into text for logs, either as one line of class name and message, or as the
 * message followed by every line of the printed stack trace. stackTraceLines prints the trace into
 * a StringWriter and splits it into lines, which toFullString joins with CRLF.
 */
package app.util;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;

/**
 * throwable 工具
 */
public class ThrowableUtils {

    public static String toShortString(Throwable throwableForShort) {
        StringBuilder str = new StringBuilder(300);
        String className = null, msg = null;

        // For null, neither name nor message is added, and appending the null message gives
        // "throwableForShort=null".
        str.append("throwableForShort=");
        if (throwableForShort == null) {
            className = "null";
        } // if
        else {
            className = throwableForShort.getClass().getName();
            str.append(className);
            str.append(": ");
            msg = throwableForShort.getMessage();
        } // else

        str.append(msg);
        return str.toString();
    }

    public static String toFullString(Throwable throwable) {
        // throwable must not be null: getMessage below is called on it directly.
        String[] stack = stackTraceLines(throwable);

        StringBuilder str = new StringBuilder(300);

        str.append("throwable.getMessage()=");
        str.append(throwable.getMessage());
        str.append(":");
        str.append("\r\n");

        for (String line : stack) {
            str.append(line);
            str.append("\r\n");
        }

        return str.toString();
    }

    /**
     * stackTraceLines
     */
    public static String[] stackTraceLines(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter pw = new PrintWriter(stringWriter);
        try {
            // A RuntimeException while printing is ignored and whatever was printed up to then is
            // kept.
            throwable.printStackTrace(pw);
        } catch (RuntimeException ex) {
        } // try
        pw.flush();
        LineNumberReader lineNumberReader = new LineNumberReader(new StringReader(stringWriter.toString()));
        ArrayList<String> list = new ArrayList<String>();
        try {
            String line;
            while ((line = lineNumberReader.readLine()) != null) {
                list.add(line);
            }
        } catch (IOException ex) {
            // An InterruptedIOException sets the thread's interrupt flag again so it isn't lost;
            // the error text is added as the last line.
            if (ex instanceof InterruptedIOException) {
                Thread.currentThread().interrupt();
            }
            list.add(ex.toString());
        } // try
        String[] tbArray = new String[list.size()];
        list.toArray(tbArray);

        return tbArray;
    }
}
