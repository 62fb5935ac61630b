package com.galnevel.naliwan.data.been.response;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class Entity implements Comparable, Serializable {
    @Override
    public int compareTo(@NonNull Object o) {
        // Only the very same instance compares as 0; any other object yields -1.
        if (this == o) {
            return 0;
        } else {
            return -1;
        }
    }
}
