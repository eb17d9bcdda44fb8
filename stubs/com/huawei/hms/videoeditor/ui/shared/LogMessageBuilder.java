/*
 * Stand-in for the video editor kit's log message builder (com.huawei.hms.videoeditor.ui.shared).
 */
package com.huawei.hms.videoeditor.ui.shared;

public final class LogMessageBuilder {
    private final StringBuilder text;

    private LogMessageBuilder(String start) {
        text = new StringBuilder(start);
    }

    public static LogMessageBuilder newBuilder(String start) {
        return new LogMessageBuilder(start);
    }

    public LogMessageBuilder append(Object value) {
        text.append(value);
        return this;
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
