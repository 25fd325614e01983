// Stand-in for the shaded AndPermission library: the permission settings page.
package com.dalralor.open.permission;

public class Setting {

    /** Run when the user comes back from the settings page. */
    public interface Action {
        void onAction();
    }
}
