/*
 * Feeds a ViewPager one page per TabInfo entry and writes back the fragment the FragmentManager
 * actually attaches, which keeps each entry current.
 */
package gallalix;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.lemon.sweetcandy.fragment.TabInfo;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter {
	final MainTabsHost owner;
	
	ArrayList<TabInfo> tabs = null;
	Context context = null;
	
	/**
	 * 是否刷新
	 */
	public boolean refreshOnLast = false;
	
	public TabPagerAdapter(MainTabsHost owner ,Context ctx, FragmentManager mgr, ArrayList<TabInfo> tabs){
		super(mgr);
		this.owner = owner;
		this.tabs = tabs;
		this.context = ctx;
	}

	
	@Override
	public Fragment getItem(int index) {
		BaseTabFragment fragment = null;
		// Returns null when tabs is missing, the index is past the end, or the entry is null.
		if (tabs != null && index < tabs.size()){
			TabInfo info = tabs.get(index);
			if (info != null){
				fragment = info.getFragment();
			}
		}else{
			fragment = null;
		}
		return fragment;
	}
	
	@Override
	public int getItemPosition(Object object) {
	    // Reporting every page as gone makes the pager rebuild all pages on notifyDataSetChanged.
	    return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return (tabs == null || tabs.size() <= 0 ) ? 0 : tabs.size();
	}
	
	  @Override
	  public Object instantiateItem(ViewGroup container, int position) {
	    if (refreshOnLast && position == getCount() - 1) {
	      refreshOnLast = false;
	    }
	    TabInfo tabInfo = tabs.get(position);
	    // The manager may reuse an existing fragment instead of the one from getItem, so the entry
	    // takes whichever fragment it returned.
	    tabInfo.fragment = (BaseTabFragment) super.instantiateItem(container, position);
	    return tabInfo.fragment;
	  }

}
