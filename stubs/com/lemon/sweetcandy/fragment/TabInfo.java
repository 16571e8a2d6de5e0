/* Stand-in for the outside lock-screen SDK's tab descriptor, used by gallalix.TabPagerAdapter. */
package com.lemon.sweetcandy.fragment;

import gallalix.BaseTabFragment;

public class TabInfo {
    public BaseTabFragment fragment;

    public BaseTabFragment getFragment() {
        return fragment;
    }
}
