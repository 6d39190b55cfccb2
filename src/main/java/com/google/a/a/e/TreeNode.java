/*
 * One node of a tree of logger name paths: each node keeps its children in a table keyed by the
 * child's path and a link back to its parent. Lookups go down by child path, and logger resolution
 * goes up through the parents.
 */
package com.google.a.a.e;

import java.util.Hashtable;

/**
 * A node of the logger tree. A node without its own logger stands for its parent's.
 */
class TreeNode {

    private final String path;
    private final com.google.a.a.Logger logger;
    private final TreeNode parent;
    private final Hashtable<String, TreeNode> children = new Hashtable<String, TreeNode>();

    TreeNode(String path, com.google.a.a.Logger logger) {
        this(path, logger, null);
    }

    TreeNode(String path, com.google.a.a.Logger logger, TreeNode parent) {
        this.path = path;
        this.logger = logger;
        this.parent = parent;
    }

    TreeNode(String path, TreeNode parent) {
        this(path, null, parent);
    }

    com.google.a.a.Logger getLogger() {
        // Walks up through the parents until one holds a logger; a root without its own logger
        // yields null.
        return logger != null || parent == null ? logger : parent.getLogger();
    }

    TreeNode getChild(String childPath) {
        return children.get(childPath);
    }

    void addChild(TreeNode child) {
        children.put(child.path, child);
    }

    void clearChildren() {
        children.clear();
    }

    TreeNode getParent() {
        return parent;
    }
}
