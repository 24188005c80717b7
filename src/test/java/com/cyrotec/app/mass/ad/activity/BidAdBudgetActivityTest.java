/*
 * Tests BidAdBudgetActivity, the screen where a daily budget is entered and returned as its
 * result. Each open call loads the shared DATA stub responses and starts the screen with a
 * starting budget and a per-click bid of 150. The confirm helper types a budget, presses confirm,
 * and checks that the screen shows a hint and stays open. Budgets are shown in yuan and returned
 * multiplied by 100.
 */
package com.cyrotec.app.mass.ad.activity;

import static com.cyrotec.app.mass.ad.activity.LegacyScreens.DATA;
import static com.cyrotec.app.mass.ad.activity.LegacyScreens.sent;
import static com.cyrotec.app.mass.ad.activity.LegacyScreens.tap;
import static com.cyrotec.app.mass.ad.activity.LegacyScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.cyrotec.app.mass.ad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BidAdBudgetActivityTest {
    private static BidAdBudgetActivity open(long dailyBudget) {
        LegacyScreens.load(DATA);
        // The last argument, 150, is the per-click bid that a budget must be able to cover. The
        // "1.5" in the hint shown later is this value divided by 100.
        return LegacyScreens.open(BidAdBudgetActivity.class, BidAdBudgetActivity.getIntent2Me(0, dailyBudget, 101, 150));
    }

    private static void confirm(BidAdBudgetActivity screen, String budget, String hint) {
        ((EditText) screen.findViewById(R.id.et_budget)).setText(budget);
        tap(screen, R.id.bt_confirm_budget);
        assertEquals(hint, text(screen, R.id.tv_budget_hint));
        // A rejected budget keeps the screen open, so the same screen can be used for the next
        // attempt.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void showsTheDefaultBudgetAndReturnsTheOneTyped() {
        // With a starting budget of 0, the field is filled from the read_default_budget answer,
        // which shows "50".
        BidAdBudgetActivity screen = open(0);
        assertEquals("50", text(screen, R.id.et_budget));
        assertEquals("预算用完当天停止展示", text(screen, R.id.tv_budget_desc));

        ((EditText) screen.findViewById(R.id.et_budget)).setText("80");
        tap(screen, R.id.bt_confirm_budget);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The typed 80 is returned as 8000.
        assertEquals(8000, shadowOf(screen).getResultIntent().getLongExtra(BidAdBudgetActivity.EXTRA_DAILY_BUDGET, 0));
        assertEquals(Arrays.asList("/ir/v1/auction/read_default_budget {}"), sent());
    }

    @Test
    public void aBudgetSetBeforeIsShownAndABudgetMustPayForOneClick() {
        BidAdBudgetActivity screen = open(3000);
        // A starting budget of 3000 is shown as "30", and no default is needed.
        assertEquals("30", text(screen, R.id.et_budget));

        confirm(screen, "", "每日预算不能为空！");
        // A zero budget gives the same message as an empty field.
        confirm(screen, "0", "每日预算不能为空！");
        // A budget of 1 is 100 after scaling, which is below the bid of 150, so it is rejected. A
        // budget of 2 is 200, which is at least 150, so it is returned.
        confirm(screen, "1", "每日预算不得低于单次出价1.5田币");
        ((EditText) screen.findViewById(R.id.et_budget)).setText("2");
        tap(screen, R.id.bt_confirm_budget);
        assertEquals(200, shadowOf(screen).getResultIntent().getLongExtra(BidAdBudgetActivity.EXTRA_DAILY_BUDGET, 0));
    }
}
