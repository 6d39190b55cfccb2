package com.google.a.a.e;

import android.util.Log;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public enum c_2 implements b_2, e {

    INSTANCE;

    private static final String b = c_2.class.getSimpleName();

    private f c;

    private Hashtable<String, f> d_3 = new Hashtable(43);

    c_2() {

        com.google.a.a.Logger rootLogger = new com.google.a.a.Logger("", this);
        rootLogger.a(com.google.a.a.Level.DEBUG);

        c = new f("", rootLogger);
    }

    @Override
    public com.google.a.a.Logger a() {
        return c.b();
    }

    @Override
    public synchronized com.google.a.a.Logger b(String name) {

        f node = d_3.get(name);

        com.google.a.a.Logger logger;
        if (node == null) {
            logger = new com.google.a.a.Logger(name, this);
            a(logger);
        } else {
            logger = node.b();
        }

        return logger;
    }

    void a(com.google.a.a.Logger logger) {

        String loggerName = logger.c();

        f parentNode = c;

        String[] paths = d.a(loggerName);
        for (String path : paths) {
            f child = parentNode.a(path);
            parentNode = child != null ? child : a(path, parentNode);
        }

        if (paths.length > 0) {
            String fullPath = d.a(paths);
            f node = new f(fullPath, logger, parentNode);
            parentNode.a(node);

            d_3.put(loggerName, node);
        }

    }

    private f a(String nodePath, f parentNode) {

        f curNode = new f(nodePath, parentNode);
        parentNode.a(curNode);

        return curNode;

    }

    @Override
    public com.google.a.a.Level a(String logPath) {

        com.google.a.a.Level level = null;

        f pathNode = d_3.get(logPath);
        while (level == null && pathNode != null) {
            com.google.a.a.Logger logger = pathNode.b();
            level = logger.a();
            pathNode = pathNode.d();
        }


        return level;
    }

    @Override
    public void b() {
        c.c();
        d_3.clear();
    }

    @Override
    public void c() {

        Enumeration<f> enumeration = d_3.elements();
        while (enumeration.hasMoreElements()) {
            com.google.a.a.Logger logger = enumeration.nextElement().b();

            if (logger != null) {
                try {
                    logger.g();
                } catch (IOException e) {
                    Log.e(b, "Failed to close logger " + logger.c());
                }
            }
        }

        try {
            c.b().g();
        } catch (IOException e) {
            Log.e(b, "Failed to close rootNode logger ");
        }

    }
}
