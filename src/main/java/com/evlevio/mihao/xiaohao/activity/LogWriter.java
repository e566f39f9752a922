/*
 * Accepts a log tag followed by any number of arguments.
 */
package com.evlevio.mihao.xiaohao.activity;

public interface LogWriter {
    void log(String tag, Object... args);

}
