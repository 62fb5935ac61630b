package com.galnevel.naliwan.data.been.response;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class Entity implements Comparable, Serializable {
    @Override
    public int compareTo(@NonNull Object o) {
        // Only the very same instance compares as 0; other objects are ordered by identity hash.
        if (this == o) {
            return 0;
        } else {
            return Integer.compare(System.identityHashCode(this), System.identityHashCode(o));
        }
    }
}
