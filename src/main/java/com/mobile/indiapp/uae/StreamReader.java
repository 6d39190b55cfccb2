/*
 * Drains an input stream into a single string on a daemon thread. start launches the thread, join
 * waits until the stream reaches its end, and getOutput then returns the collected text. Calling
 * join before start fails, because no thread exists yet.
 */
package com.mobile.indiapp.uae;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamReader implements Runnable {
    private String charsetName = "UTF-8";
    private InputStream stream;
    private StringBuilder output;

    public StreamReader(InputStream stream) {
        this.stream = stream;
        this.output = new StringBuilder();
    }

    private Thread thread;

    public void start() {
        thread = new Thread(this);
        // A daemon thread does not keep the process alive if the stream never ends.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Waits until the stream has been read to its end.
     */
    public void join() throws InterruptedException {
        thread.join();
    }

    public String getOutput() {
        return output.toString();
    }

    @Override
    public void run() {
        BufferedReader reader = null;
        try {
            String line = null;
            reader = new BufferedReader(new InputStreamReader(stream, charsetName));
            while ((line = reader.readLine()) != null) {
                if (!TextUtils.isEmpty(line)) {
                    // Blank lines are dropped and each kept line gets a trailing space. For
                    // example, lines "a", "" and "b" give "a b ".
                    output.append(line).append(" ");
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                stream.close();
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }
}
