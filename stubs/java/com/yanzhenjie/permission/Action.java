package com.yanzhenjie.permission;

import java.util.List;

/**
 * Stand-in for AndPermission's Action: told the permissions granted or denied.
 */
public interface Action {
    void onAction(List<String> permissions);
}
