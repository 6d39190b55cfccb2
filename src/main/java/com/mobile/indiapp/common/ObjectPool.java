/*
 * Bounded pool of reusable objects. acquire returns the most recently released object, or calls
 * create when the pool is empty; release keeps an object only while fewer than maxSize are held
 * and returns false otherwise, leaving the caller to drop it.
 */
package com.mobile.indiapp.common;

import android.support.v4.util.Pools;

import java.util.ArrayDeque;

public abstract class ObjectPool<Type> implements Pools.Pool<Type> {
    public abstract Type create();

    private int maxSize;

    ArrayDeque<Type> pool;

    public ObjectPool(int mMaxSize) {
        maxSize = mMaxSize;
        pool = new ArrayDeque<Type>(mMaxSize);
    }

    @Override
    public Type acquire() {
        synchronized (pool) {
            Type obj = null;
            if (pool.isEmpty()) {
                obj = create();
            } else {
                obj = pool.pop();
            }
            return obj;
        }
    }

    @Override
    public boolean release(Type obj) {
        synchronized (pool) {
            // At capacity the object is not stored, so the pool never holds more than maxSize.
            if (pool.size() >= maxSize) return false;
            pool.push(obj);
            return true;
        }
    }

    public void clear() {
        pool.clear();
    }
}
