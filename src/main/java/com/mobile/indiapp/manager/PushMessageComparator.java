/*
 * Orders PushMessage2 objects newest first. A higher update time comes earlier, and equal times
 * fall back to the higher id first.
 */
package com.mobile.indiapp.manager;

import com.mobile.indiapp.bean.PushMessage2;

import java.util.Comparator;

/**
 * Orders messages newest first: by update time, then by id.
 */
class PushMessageComparator implements Comparator<PushMessage2> {

    final PushMessageManager owner;

    PushMessageComparator(PushMessageManager owner) {
        this.owner = owner;
    }

    @Override
    public int compare(PushMessage2 lhs, PushMessage2 rhs) {
        if (lhs.getUpdateTime() != rhs.getUpdateTime()) {
            return lhs.getUpdateTime() > rhs.getUpdateTime() ? -1 : 1;
        }
        // Example: ids 7 (lhs) and 9 (rhs) with equal times give 9 - 7 = 2, so id 9 sorts first.
        return rhs.getId() - lhs.getId();
    }
}
