/*
 * Robolectric test for the system-message list. The first page shows 10 rows. A pull-up appends a
 * page for 12, and a pull-down reloads back to 10. Tapping a row opens UrlShareWebActivity with
 * AppConfig.MESSAGE_URL plus that message's id. The pull callbacks are read from the refresh view
 * by reflection and called directly.
 */
package com.zenmelia.huimadoctor.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.UrlShareWebActivity;
import com.zenmelia.huimadoctor.activity.me.SysInfoActivity;
import com.zenmelia.huimadoctor.finals.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

public class SysInfoTest extends MeTestBase {

    /**
     * Unwraps a HeaderViewListAdapter so header and footer views are not counted as rows.
     */
    private static int rows(ListView lv) {
        ListAdapter a = lv.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter().getCount() : a.getCount();
    }

    @Test
    public void messagesLoadByPageAndOpen() throws Exception {
        login();
        SysInfoActivity a = Robolectric.buildActivity(SysInfoActivity.class).setup().get();
        waitForRequests();
        PullToRefreshListView ptr = a.findViewById(R.id.ptrlv);
        ListView lv = ptr.getRefreshableView();
        assertEquals(10, rows(lv));

        // The listener is read from the library's private field. If that field is renamed, this
        // lookup throws NoSuchFieldException.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2 pull = (PullToRefreshBase.OnRefreshListener2) f.get(ptr);
        pull.onPullUpToRefresh(ptr);
        waitForRequests();
        assertEquals(12, rows(lv));
        pull.onPullDownToRefresh(ptr);
        waitForRequests();
        assertEquals(10, rows(lv));

        // Positions count header views, so headers + 1 is the second message, whose id is "m02".
        lv.performItemClick(null, lv.getHeaderViewsCount() + 1, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(UrlShareWebActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(AppConfig.MESSAGE_URL + "m02", open.getStringExtra("data"));
    }
}
