// Stand-in for the MultiThreadDownload library (com.aspsine.multithreaddownload): how many
// downloads run at once and how many threads share one download.
package com.aspsine.multithreaddownload;

public class DownloadConfiguration {

    int maxThreadNum = 10;
    int threadNum = 3;

    /** Downloads that run at the same time. */
    public void setMaxThreadNum(int maxThreadNum) {
        this.maxThreadNum = maxThreadNum;
    }

    /** Threads that share one download when the server takes byte ranges. */
    public void setThreadNum(int threadNum) {
        this.threadNum = threadNum;
    }
}
