package com.google.a.a.e;

import android.util.Log;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public enum LoggerHierarchy implements LevelResolver, LoggerRepository {

    INSTANCE;

    private static final String b = LoggerHierarchy.class.getSimpleName();

    private TreeNode c;

    private Hashtable<String, TreeNode> d_3 = new Hashtable(43);

    LoggerHierarchy() {

        com.google.a.a.Logger rootLogger = new com.google.a.a.Logger("", this);
        rootLogger.setLevel(com.google.a.a.Level.DEBUG);

        c = new TreeNode("", rootLogger);
    }

    @Override
    public com.google.a.a.Logger a() {
        return c.b();
    }

    @Override
    public synchronized com.google.a.a.Logger b(String name) {

        TreeNode node = d_3.get(name);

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

        String loggerName = logger.getName();

        TreeNode parentNode = c;

        String[] paths = LoggerPaths.a(loggerName);
        for (String path : paths) {
            TreeNode child = parentNode.a(path);
            parentNode = child != null ? child : a(path, parentNode);
        }

        if (paths.length > 0) {
            String fullPath = LoggerPaths.a(paths);
            TreeNode node = new TreeNode(fullPath, logger, parentNode);
            parentNode.a(node);

            d_3.put(loggerName, node);
        }

    }

    private TreeNode a(String nodePath, TreeNode parentNode) {

        TreeNode curNode = new TreeNode(nodePath, parentNode);
        parentNode.a(curNode);

        return curNode;

    }

    @Override
    public com.google.a.a.Level a(String logPath) {

        com.google.a.a.Level level = null;

        TreeNode pathNode = d_3.get(logPath);
        while (level == null && pathNode != null) {
            com.google.a.a.Logger logger = pathNode.b();
            level = logger.getLevel();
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

        Enumeration<TreeNode> enumeration = d_3.elements();
        while (enumeration.hasMoreElements()) {
            com.google.a.a.Logger logger = enumeration.nextElement().b();

            if (logger != null) {
                try {
                    logger.close();
                } catch (IOException e) {
                    Log.e(b, "Failed to close logger " + logger.getName());
                }
            }
        }

        try {
            c.b().close();
        } catch (IOException e) {
            Log.e(b, "Failed to close rootNode logger ");
        }

    }
}
