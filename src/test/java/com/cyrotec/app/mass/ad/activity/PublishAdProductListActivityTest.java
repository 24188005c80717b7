/*
 * Tests the ad product list through the LegacyScreens helpers, which load a data folder, open
 * screens, and report starts and requests as strings. The test checks the list head and rows, and
 * rebinds a row with an empty name. A row tap leads to smart pricing with its supply id, and the
 * question link and title button jump out of the app. Two swipes must page by 10, with the swipe
 * and end-of-list checks borrowed from SelectAdProductListActivityTest.
 */
package com.cyrotec.app.mass.ad.activity;

import static com.cyrotec.app.mass.ad.activity.LegacyScreens.DATA;
import static com.cyrotec.app.mass.ad.activity.LegacyScreens.find;
import static com.cyrotec.app.mass.ad.activity.LegacyScreens.open;
import static com.cyrotec.app.mass.ad.activity.LegacyScreens.sent;
import static com.cyrotec.app.mass.ad.activity.LegacyScreens.tap;
import static com.cyrotec.app.mass.ad.activity.LegacyScreens.wentTo;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PublishAdProductListActivityTest {
    @Test
    public void listsTheProductsUnderItsHeadAndARowGoesToSmartPricing() throws Exception {
        LegacyScreens.load(DATA);
        PublishAdProductListActivity screen = open(PublishAdProductListActivity.class, null);
        find(screen, "红富士苹果精品");
        find(screen, "2.00元/斤");
        RecyclerView list = screen.findViewById(R.id.rv_ad_products_list);
        // A live holder from the second child is rebound at position 9 after that product's name
        // is blanked, so the check shows an empty name replaces the row's old text.
        RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(1));
        screen.products.get(9).product_name = "";
        screen.adapter.configViewHolder(row, 9);
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.tv_product_name)).getText().toString());

        tap(find(screen, "砂糖橘"));
        Intent smart = shadowOf(screen).getNextStartedActivity();
        // Matched by short class name; the supplies extra is a bracketed list of the row's supply
        // ids.
        assertEquals(".activity.PromoteSelectPromotionActivity", smart.getComponent().getShortClassName());
        assertEquals("[102]", smart.getStringExtra("supplies"));

        tap(find(screen, "常见问题"));
        assertEquals(Intent.ACTION_VIEW + " http://localhost/ad/layer", wentTo(screen));
        tap(screen.getTitleBar().getActionButton());
        // wentTo reports an action and its data joined by a space; the title action dials the
        // configured service phone.
        assertEquals(Intent.ACTION_DIAL + " tel:" + ClientConfigManager.getBidAdServicePhone(), wentTo(screen));

        // Each swipe drags from 90% to 10% of the list height; two swipes reach the end and load
        // the second page.
        SelectAdProductListActivityTest.swipe(list, list.getHeight() * 0.9f, list.getHeight() * 0.1f);
        SelectAdProductListActivityTest.swipe(list, list.getHeight() * 0.9f, list.getHeight() * 0.1f);
        // Only the first two requests are pinned; restTwiceAtTheEnd checks what happens after
        // them.
        assertEquals(Arrays.asList("/ir/v1/auction/select_product_list {\"offset\":0,\"page_size\":10}",
                "/ir/v1/auction/select_product_list {\"offset\":10,\"page_size\":10}"), sent().subList(0, 2));
        SelectAdProductListActivityTest.restTwiceAtTheEnd(list);
    }
}
