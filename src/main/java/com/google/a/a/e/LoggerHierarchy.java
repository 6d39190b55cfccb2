/*
 * Keeps every logger in one tree keyed by path, under a DEBUG-level root logger built when the
 * enum constant is created. getLogger returns the stored logger for a name, or builds one and
 * links it in through addLogger, which creates any missing intermediate nodes. getEffectiveLevel
 * climbs from a logger's node toward the root until a logger has a level, so a logger with no
 * level takes its nearest ancestor's. reset drops everything below the root, and close shuts each
 * stored logger and then the root.
 */
package com.google.a.a.e;

import android.util.Log;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public enum LoggerHierarchy implements LevelResolver, LoggerRepository {

    INSTANCE;

    private static final String TAG = LoggerHierarchy.class.getSimpleName();

    private TreeNode rootNode;

    /**
     * Indexes tree nodes by full logger name for direct lookup; the root logger is built outside
     * addLogger and is not put here.
     */
    private Hashtable<String, TreeNode> nodes = new Hashtable(43);

    LoggerHierarchy() {

        com.google.a.a.Logger rootLogger = new com.google.a.a.Logger("", this);
        rootLogger.setLevel(com.google.a.a.Level.DEBUG);

        rootNode = new TreeNode("", rootLogger);
    }

    @Override
    public com.google.a.a.Logger getRootLogger() {
        return rootNode.getLogger();
    }

    /**
     * Synchronized so two callers asking for the same new name cannot both build and register a
     * logger.
     */
    @Override
    public synchronized com.google.a.a.Logger getLogger(String name) {

        TreeNode node = nodes.get(name);

        com.google.a.a.Logger logger;
        if (node == null) {
            logger = new com.google.a.a.Logger(name, this);
            addLogger(logger);
        } else {
            logger = node.getLogger();
        }

        return logger;
    }

    void addLogger(com.google.a.a.Logger logger) {

        String loggerName = logger.getName();

        TreeNode parentNode = rootNode;

        String[] paths = LoggerPaths.split(loggerName);
        // After this walk parentNode is the node for the last segment, and the logger's own node
        // is added beneath it.
        for (String path : paths) {
            TreeNode child = parentNode.getChild(path);
            parentNode = child != null ? child : addNode(path, parentNode);
        }

        // When split gives no segments, nothing is stored in nodes, so the logger is held only by
        // the caller.
        if (paths.length > 0) {
            String fullPath = LoggerPaths.join(paths);
            TreeNode node = new TreeNode(fullPath, logger, parentNode);
            parentNode.addChild(node);

            nodes.put(loggerName, node);
        }

    }

    private TreeNode addNode(String nodePath, TreeNode parentNode) {

        TreeNode curNode = new TreeNode(nodePath, parentNode);
        parentNode.addChild(curNode);

        return curNode;

    }

    @Override
    public com.google.a.a.Level getEffectiveLevel(String logPath) {

        com.google.a.a.Level level = null;

        TreeNode pathNode = nodes.get(logPath);
        // The first non-null level on the way up wins; an unknown path leaves pathNode null from
        // the start and yields null.
        while (level == null && pathNode != null) {
            com.google.a.a.Logger logger = pathNode.getLogger();
            level = logger.getLevel();
            pathNode = pathNode.getParent();
        }


        return level;
    }

    @Override
    public void reset() {
        rootNode.clearChildren();
        nodes.clear();
    }

    @Override
    public void close() {

        // A failure to close one logger is only logged, so the remaining loggers and the root are
        // still closed.
        Enumeration<TreeNode> enumeration = nodes.elements();
        while (enumeration.hasMoreElements()) {
            com.google.a.a.Logger logger = enumeration.nextElement().getLogger();

            if (logger != null) {
                try {
                    logger.close();
                } catch (IOException e) {
                    Log.e(TAG, "Failed to close logger " + logger.getName());
                }
            }
        }

        try {
            rootNode.getLogger().close();
        } catch (IOException e) {
            Log.e(TAG, "Failed to close rootNode logger ");
        }

    }
}
