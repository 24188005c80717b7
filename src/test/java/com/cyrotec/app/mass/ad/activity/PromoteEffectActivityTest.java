/*
 * Tests the effect screen, which is built from an intent holding the ad id, the effect totals and
 * an optional hint. Totals arrive in hundredths and are shown divided by 100: avg_pricing 55
 * becomes "0.55" and ad_cost 1250 becomes "12.5". Daily rows come from the stub server 20 at a
 * time, and reaching the list end asks for the next offset. A page answered with an error does not
 * advance the offset, so the next scroll to the end asks for the same page again.
 */
package com.cyrotec.app.mass.ad.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.cyrotec.app.mass.ad.AdvertScreens;
import com.cyrotec.app.mass.ad.R;
import com.cyrotec.app.mass.ad.apiEntity.BidAdvertEffect;
import com.cyrotec.app.mass.ad.apiEntity.BidAdvertHint;
import com.cyrotec.app.fetchers.api.StubServer;

import org.junit.Test;

import java.util.Arrays;

public class PromoteEffectActivityTest extends AdvertScreens {
    @Test
    public void showsTotalsAndDailyRowsAndPagesOnAtTheEnd() {
        BidAdvertEffect effect = new BidAdvertEffect();
        effect.avg_pricing = 55;
        effect.ad_cost = 1250;
        effect.ad_visitor = 40;
        BidAdvertHint hint = new BidAdvertHint();
        hint.reason_text = "提示条";
        hint.target_url = "http://localhost/hint";
        PromoteEffectActivity activity = open("advert", PromoteEffectActivity.getIntent2Me(1001, effect, hint), PromoteEffectActivity.class);

        find(activity, "0.55");
        find(activity, "12.5");
        find(activity, "05/01");
        find(activity, "0.51");
        tap(activity, "提示条");
        assertEquals("http://localhost/hint", nextStarted().getDataString());

        ListView list = activity.findViewById(R.id.lv_effects_detail);
        // The oversized scroll reaches the end of the list. idle runs the scroll and the next-page
        // request it triggers.
        list.smoothScrollBy(100000, 0);
        idle();
        assertEquals(Arrays.asList("{\"ad_id\":1001,\"page_size\":20,\"offset\":0}", "{\"ad_id\":1001,\"page_size\":20,\"offset\":20}"),
                sent("/ir/v4/auction/read_click_ad_effect"));
    }

    @Test
    public void aPageAnsweredWithAnErrorIsAskedForAgainOnTheNextScroll() {
        // A null hint is accepted.
        PromoteEffectActivity activity = open("advert", PromoteEffectActivity.getIntent2Me(1001, new BidAdvertEffect(), null), PromoteEffectActivity.class);
        ListView list = activity.findViewById(R.id.lv_effects_detail);

        // The folder changes only after the first page has loaded, so only the offset-20 request
        // is answered with an error.
        System.setProperty(StubServer.DIR_PROPERTY, "src/test/resources/server/advert/error");
        list.smoothScrollBy(100000, 0);
        idle();
        // Scrolling back up and then down again reaches the list end a second time, triggering a
        // retry of the page at offset 20.
        list.smoothScrollBy(-100000, 0);
        idle();
        list.smoothScrollBy(100000, 0);
        idle();
        assertEquals(Arrays.asList("{\"ad_id\":1001,\"page_size\":20,\"offset\":0}", "{\"ad_id\":1001,\"page_size\":20,\"offset\":20}",
                "{\"ad_id\":1001,\"page_size\":20,\"offset\":20}"), sent("/ir/v4/auction/read_click_ad_effect"));
    }
}
