package com.google.a.a.e;

import java.util.Hashtable;

/**
 * A node of the logger tree. A node without its own logger stands for its parent's.
 */
class f {

    private final String path;
    private final com.google.a.a.Logger logger;
    private final f parent;
    private final Hashtable<String, f> children = new Hashtable<String, f>();

    f(String path, com.google.a.a.Logger logger) {
        this(path, logger, null);
    }

    f(String path, com.google.a.a.Logger logger, f parent) {
        this.path = path;
        this.logger = logger;
        this.parent = parent;
    }

    f(String path, f parent) {
        this(path, null, parent);
    }

    com.google.a.a.Logger b() {
        return logger != null || parent == null ? logger : parent.b();
    }

    f a(String childPath) {
        return children.get(childPath);
    }

    void a(f child) {
        children.put(child.path, child);
    }

    void c() {
        children.clear();
    }

    f d() {
        return parent;
    }
}
