/*
 * Robolectric test of the fans and follows lists reached from the drawer. list waits for a page
 * fragment of MyFriendListActivity's pager and returns its list. row builds each row to find the
 * one showing a name, and icon reads which follow-button image that row uses. The test follows the
 * user 林岚 from the fans list, unfollows her through a popup, and follows her again. After each
 * change it refreshes the follows list and checks whether she appears there.
 */
package com.galnevel.naliwan.activity;

import static com.galnevel.naliwan.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.galnevel.naliwan.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Friends from the drawer: fans and follows, unfollow and follow again from the list. */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobsTest {

    static ListView list(MyFriendListActivity a, int page) {
        // Pager pages are found by the tag FragmentPagerAdapter gives them: "android:switcher:"
        // plus the pager id, a colon, and the page index.
        String tag = "android:switcher:" + R.id.viewpager + ":" + page;
        waitFor("page " + page, () -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((PullToRefreshListView) a.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.friendsList)).getRefreshableView();
    }

    /** The row showing this name (as the list draws it), or null. */
    static View row(ListView l, String name) {
        for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
            // Header and footer items of a ListView report a negative view type and are skipped.
            if (l.getAdapter().getItemViewType(i) < 0) continue;
            // A fresh row is built with no view to reuse; clicks on it reach the same listener as
            // on screen.
            View v = l.getAdapter().getView(i, null, l);
            if (findText(v, name) != null) return v;
        }
        return null;
    }

    static int icon(View row) {
        // The resource id the drawable was created from shows whether the row is in the followed
        // or the unfollowed state.
        return shadowOf(((ImageButton) row.findViewById(R.id.follow)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void fansAndFollowsChangeWithUnfollowAndFollow() {
        grantPermissions();
        loginAs("13800000001", "123456");
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        main.findViewById(R.id.llFans).performClick();
        MyFriendListActivity a = next(MyFriendListActivity.class);
        ListView fans = list(a, 0);
        waitFor("fans", () -> row(fans, "林岚") != null);
        // The follow state lasts across runs, so an unfollowed row is followed again first.
        if (icon(row(fans, "林岚")) == R.mipmap.icon_friends_unflollow) // left unfollowed by an earlier run
            row(fans, "林岚").findViewById(R.id.follow).performClick();
        waitFor("following each other", () -> icon(row(fans, "林岚")) == R.mipmap.icon_friends_in_follow);
        a.findViewById(R.id.rbFollow).performClick();
        ListView follows = list(a, 1);
        PullToRefreshListView pull = (PullToRefreshListView) follows.getParent();
        // The follows list is refreshed so that it reflects the follow made on the fans page.
        pull.setRefreshing();
        waitFor("follows", () -> row(follows, "林岚") != null);

        row(fans, "林岚").findViewById(R.id.follow).performClick();
        // Unfollowing goes through a popup whose 取消关注 entry confirms it.
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "取消关注");
        waitFor("unfollowed", () -> icon(row(fans, "林岚")) == R.mipmap.icon_friends_unflollow);
        pull.setRefreshing();
        // The page view that holds the error view is two levels above the list.
        View page = (View) follows.getParent().getParent();
        // an emptied list keeps its old rows under the "no data" view
        waitFor("follow list without her", () -> row(follows, "林岚") == null
                || page.findViewById(R.id.llError).isShown() && "您这暂无任何数据".equals(text(page, R.id.tvErrorTitle)));

        row(fans, "林岚").findViewById(R.id.follow).performClick();
        waitFor("followed again", () -> icon(row(fans, "林岚")) == R.mipmap.icon_friends_in_follow);
        pull.setRefreshing();
        // After the second follow, she must be listed again with the error view hidden.
        waitFor("follow list with her", () -> row(follows, "林岚") != null && !page.findViewById(R.id.llError).isShown());
    }
}
