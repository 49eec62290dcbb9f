/*
 * Receives download progress as completion flag, percent, bytes read and total bytes.
 */
package com.telnenix.legal.utils.glideUtil.progress;

public interface ProgressListener {

    void update(boolean isComplete, int percent, long bytesRead, long totalBytes);
}
