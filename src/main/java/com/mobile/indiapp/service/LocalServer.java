/*
 * Runs as its own daemon thread that binds the port on the loopback address and serves one
 * connection at a time. Each request's headers are read and dropped, then a fixed JSON body built
 * from the Context is written back. setContext must be called before the first request arrives.
 */
package com.mobile.indiapp.service;

import android.content.Context;

import com.mobile.indiapp.util.AndroidUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * A small HTTP server on this machine's loopback address: every request on its port is answered
 * with the app's package, version name and version code as JSON, so that local web pages can tell
 * that the app is there.
 */
public class LocalServer extends Thread {

    private final int port;
    private final InetAddress address;
    private Context context;
    /**
     * Assigned on the server thread in run; it stays null if binding fails.
     */
    private ServerSocket serverSocket;

    public LocalServer(int port) throws UnknownHostException {
        super("LocalServer-" + port);
        this.port = port;
        // InetAddress.getByName(null) gives the loopback address, so only programs on this device
        // can connect.
        this.address = InetAddress.getByName(null);
        // A daemon thread does not keep the process from exiting.
        setDaemon(true);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            // A backlog of 8 queues up to that many waiting connections. If the port is taken, the
            // error is printed and the thread ends with no server.
            serverSocket = new ServerSocket(port, 8, address);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The loop ends only once serverSocket is closed. accept blocks between clients.
        while (!serverSocket.isClosed()) {
            Socket socket = null;
            try {
                socket = serverSocket.accept();
                // Each read that waits more than 5 seconds throws SocketTimeoutException, an
                // IOException, so a silent client holds the single thread for a bounded time.
                socket.setSoTimeout(5000);
                answer(socket);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (socket != null) {
                    try {
                        // Closing in finally also covers a failed answer, and it matches the
                        // "Connection: close" header sent in the reply.
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void answer(Socket socket) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
        String line = reader.readLine();
        // Reads up to the blank line that ends the headers, or up to the end of the stream. Any
        // request body is ignored, so every method and path gets the same reply.
        while (line != null && line.length() > 0) {
            line = reader.readLine();
        }
        // context.getPackageName() on a null context throws NullPointerException, which the
        // IOException catch in run does not catch.
        String body = "{\"package\":\"" + context.getPackageName()
                + "\",\"versionName\":\"" + AndroidUtils.getVersionName(context)
                + "\",\"versionCode\":" + AndroidUtils.getVersionCode(context) + "}";
        byte[] bytes = body.getBytes("UTF-8");
        // Content-Length counts UTF-8 bytes, not chars: a version name with one two-byte character
        // makes bytes.length one more than body.length(). "Access-Control-Allow-Origin: *" lets
        // scripts from any origin read the reply.
        String head = "HTTP/1.1 200 OK\r\n"
                + "Content-Type: application/json; charset=utf-8\r\n"
                + "Access-Control-Allow-Origin: *\r\n"
                + "Content-Length: " + bytes.length + "\r\n"
                + "Connection: close\r\n\r\n";
        OutputStream out = socket.getOutputStream();
        out.write(head.getBytes("UTF-8"));
        out.write(bytes);
        out.flush();
    }
}
