/*
 * Robolectric tests of RealisationSelectSupplyActivity, a supply picker, reusing the view lookup
 * and request helpers and the realise answer set of SupplyRealisationActivityTest. They check the
 * search request and the banner link. They also check the pick, returned as a result or routed by
 * the source extra, as well as paging past the banner row and the empty state.
 */
package com.cyrotec.app.mass.ad.activity;

import static com.cyrotec.app.mass.ad.activity.SupplyRealisationActivityTest.DATA;
import static com.cyrotec.app.mass.ad.activity.SupplyRealisationActivityTest.lastRequest;
import static com.cyrotec.app.mass.ad.activity.SupplyRealisationActivityTest.nextUrl;
import static com.cyrotec.app.mass.ad.activity.SupplyRealisationActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyrotec.app.fetchers.api.StubServer;
import com.cyrotec.app.mass.ad.AdvertScreens;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.apiEntity.SupplyInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RealisationSelectSupplyActivityTest extends AdvertScreens {
    /**
     * The six strings after 1001 become the search fields, as the first request shows: 1 to 5 go
     * to search_cid1, search_cid2, search_product_id, search_breed_id and search_location_id, and
     * k to keyword. isResult chooses between returning the supply and moving on; a null source
     * takes the default route.
     */
    private RealisationSelectSupplyActivity open(boolean isResult, String source, String serverDir) {
        Intent intent = RealisationSelectSupplyActivity.getIntent2me("1001", "1", "2", "3", "4", "5", "k", isResult).putExtra("source", source);
        return open(serverDir, intent, RealisationSelectSupplyActivity.class);
    }

    /**
     * The supply name sits two levels below the clickable row, so its grandparent is clicked.
     */
    private static void pick(Activity picker, String name) {
        ((View) shown(picker, name).getParent().getParent()).performClick();
    }

    @Test
    public void showsTheSuppliesAndReturnsThePickedOne() {
        RealisationSelectSupplyActivity picker = open(true, null, DATA);

        // Each recorded request is a path and a body; the first page starts at offset 0 with ten
        // per page.
        String sent = StubServer.requests().get(0)[1];
        assertEquals("{\"search_cid1\":1,\"search_cid2\":2,\"search_product_id\":3,\"search_breed_id\":4,\"search_location_id\":5,\"offset\":0,\"page_size\":10,\"keyword\":\"k\"}", sent);
        shown(picker, "选择供应");
        shown(picker, "供应A");
        picker.findViewById(R.id.iv_head_banner).performClick();
        assertEquals(Intent.ACTION_VIEW + " http://localhost/banner", nextUrl(picker));

        pick(picker, "供应B");

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The pick comes back whole, as a serializable SupplyInfo under supply_info, not just its
        // id.
        SupplyInfo info = (SupplyInfo) shadowOf(picker).getResultIntent().getSerializableExtra("supply_info");
        assertEquals(1002, info.supply_id);
        assertEquals("供应B", info.supply_name);
        assertEquals("2.8元", info.price);
        assertEquals("http://localhost/b.png", info.supply_img);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void withoutResultThePickGoesWhereTheSourceSays() {
        RealisationSelectSupplyActivity plain = open(false, null, DATA);
        pick(plain, "供应B");
        Intent next = shadowOf(plain).getNextStartedActivity();
        assertEquals(SupplyRealisationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra("supply_id"));
        assertTrue(plain.isFinishing());

        // bidding_king sends the pick to a page link and seller_guide to a use_gift request, and
        // both close the picker.
        RealisationSelectSupplyActivity king = open(false, "bidding_king", DATA);
        pick(king, "供应B");
        assertEquals(Intent.ACTION_VIEW + " ymtpage://com.cyrotec.app.mass/weex?page_name=bidding_read_sku_list&supply_id=1002", nextUrl(king));
        assertTrue(king.isFinishing());

        RealisationSelectSupplyActivity guide = open(false, "seller_guide", DATA);
        pick(guide, "供应B");
        assertEquals(1002, lastRequest("/supply_mgr/v14/use_gift").get("supply_id").getAsLong());
        assertTrue(guide.isFinishing());

        // With the page answers the use_gift request gets no answer, so the picker toasts a
        // network error yet still closes.
        RealisationSelectSupplyActivity unanswered = open(false, "seller_guide", DATA + "/page");
        pick(unanswered, "S1");
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
        assertTrue(unanswered.isFinishing());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageWithoutCountingTheBanner() {
        RealisationSelectSupplyActivity picker = open(true, null, DATA + "/page");
        RecyclerView list = picker.findViewById(R.id.rv_list);
        // Ten supplies plus the banner row make 11 items, yet the next page asks for offset 10:
        // the banner is not counted.
        assertEquals(11, list.getAdapter().getItemCount());

        list.smoothScrollBy(0, 100);
        idle();

        assertEquals(10, lastRequest("/ir/v6/select_product_list").get("offset").getAsInt());
        // 21 items: the second page's ten rows appended after the first 11.
        assertEquals(21, list.getAdapter().getItemCount());

        // Back on the page while a next page is still on its way: the list starts again, once.
        picker.presenter.loadSupplies(false);
        picker.presenter.loadSupplies(true);
        idle();
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyListShowsTheEmptyStateWhoseLinkOpensMySupplies() {
        RealisationSelectSupplyActivity picker = open(true, null, DATA + "/empty");

        assertEquals(View.VISIBLE, picker.findViewById(R.id.ll_empty).getVisibility());
        shown(picker, "置顶推广");
        picker.findViewById(R.id.tv_empty_publish).performClick();

        assertEquals(Intent.ACTION_VIEW + " my_supplies", nextUrl(picker));
        // The empty-state link opens a page but leaves the picker open.
        assertFalse(picker.isFinishing());
    }
}
