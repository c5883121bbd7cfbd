/*
 * Checks the membership payment screen against the plan list from the stub server: the three cards
 * in pay_list, the banner, selection colors and prices, paying through WeChat, leaving the screen,
 * and how card content is split. @Before creates a new user and opens the screen, then waits for
 * three cards. @After tears the screen down, and `close` and `open` are also called mid-test to
 * reload the screen after StubServer.DATA changes. `assertSelected` checks the colors, the price
 * and the button text together, so each selection change is checked as one state.
 */
package com.talrito.fanyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talrito.fanyi.R;
import com.talrito.fanyi.TestSupport;
import com.talrito.fanyi.stub.StubServer;
import com.talrito.fanyi.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NewPayActivityTest {
    private ActivityController<NewPayActivity> controller;
    private NewPayActivity activity;
    private RecyclerView list;

    @Before
    public void open() {
        TestSupport.newUser();
        controller = Robolectric.buildActivity(NewPayActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.pay_list);
        // The cards arrive asynchronously; three bound children means the plan list has loaded.
        TestSupport.idleUntil(() -> list.getChildCount() == 3, 10000);
    }

    @After
    public void close() {
        // Pausing, stopping and destroying releases each screen, including one reopened mid-test,
        // before the next test starts.
        controller.pause().stop().destroy();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private View card(int i) {
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private TextView cardView(int i, int id) {
        return card(i).findViewById(id);
    }

    private String cardText(int i, int id) {
        return cardView(i, id).getText().toString();
    }

    private int bannerBack() {
        return shadowOf(activity.findViewById(R.id.super_vip_ban).getBackground()).getCreatedFromResId();
    }

    /** Only the selected card (-1: none) has its price in orange. */
    private void assertSelected(int card, String price, String button) {
        for (int i = 0; i < 3; i++) {
            // Each price color is checked as well as the shown price, so a tap that moves the
            // orange highlight without updating the price is caught.
            assertEquals(i == card ? Color.parseColor("#FF9100") : Color.parseColor("#1D5AF1"), cardView(i, R.id.money).getCurrentTextColor());
        }
        assertEquals(price, text(R.id.select_money));
        assertEquals(button, text(R.id.submit));
    }

    @Test
    public void opensWithTheServersPlansAndItsChoice() {
        assertEquals("月度会员", cardText(0, R.id.vip_type));
        assertEquals("终身会员", text(R.id.super_title));
        assertEquals("198", text(R.id.super_money));
        assertEquals("一次开通 永久使用", text(R.id.super_tips_2));
        // With no tap yet, card 1 is selected, costing 38, and the banner shows super_vip_back_2.
        assertSelected(1, "38", "立即开通季度会员");
        assertEquals(R.mipmap.super_vip_back_2, bannerBack());
    }

    @Test
    public void tappingACardOrTheBannerMovesTheSelection() {
        card(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSelected(0, "18", "立即开通月度会员");

        activity.findViewById(R.id.super_vip_ban).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picking the banner removes the orange from all three cards, shows the banner price 198
        // and switches its art to super_vip_back_1.
        assertSelected(-1, "198", "立即开通终身会员");
        assertEquals(R.mipmap.super_vip_back_1, bannerBack());
    }

    @Test
    public void payingNeedsTheBoxAndOrdersThroughWeChatUnpaid() {
        int before = StubServer.orders.size();
        // The agreement box starts checked, so this first click unchecks it and the submit is
        // refused with a toast.
        activity.findViewById(R.id.checkbox).performClick();
        activity.findViewById(R.id.submit).performClick();
        assertEquals("请先同意并勾选协议", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.checkbox).performClick();
        activity.findViewById(R.id.submit).performClick();
        // In the test environment WeChat is not installed, so the order is placed and then the
        // install toast appears; the wait ends on that toast.
        TestSupport.idleUntil(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(before + 1, StubServer.orders.size());
        Map<String, Object> order = StubServer.orders.get(before);
        // This order comes from the default selection, card 1, and the stub records it as
        // productId "2" and not paid.
        assertEquals("2", order.get("productId"));
        assertEquals("0", order.get("paid"));
    }

    @Test
    public void leavingUnpaidAsksAndOnlyTheLeaveChoiceCloses() {
        activity.findViewById(R.id.return_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button only dismisses the dialog; the negative button is the one that
        // closes the screen.
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.return_btn).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSuccessfulPaymentClosesWithoutTheDialog() {
        // WeChat's reply: cancelled, then paid
        PayResp resp = new PayResp();
        resp.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        // A cancelled payment leaves the screen open; an OK reply then closes it without showing a
        // dialog.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        resp.errCode = PayResp.ErrCode.ERR_OK;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
        TestSupport.idleUntil(activity::isFinishing, 10000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void cardContentIsSplitAtTheSsMarks() {
        // Card 1's content splits at its "ss" marks into three parts, with the middle one, the
        // original price, struck through. Card 0 has text only in the middle part.
        assertEquals("原价|54元|立省16元", cardText(1, R.id.last_money_1) + "|" + cardText(1, R.id.last_money_2) + "|" + cardText(1, R.id.last_money_3));
        assertTrue((cardView(1, R.id.last_money_2).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("|每月仅需18元|", cardText(0, R.id.last_money_1) + "|" + cardText(0, R.id.last_money_2) + "|" + cardText(0, R.id.last_money_3));
        assertEquals(View.VISIBLE, cardView(1, R.id.tips).getVisibility());
        assertEquals(View.GONE, cardView(0, R.id.tips).getVisibility());
    }

    @Test
    public void oneSsMarkShowsTheContentAsItIsAndNoFourthPlanLeavesTheBannerUnchosen() {
        // A deep copy is kept because the plans are edited in place on the shared static DATA. The
        // finally block restores it so later tests see the original plans.
        JsonObject saved = StubServer.DATA.getAsJsonObject("pay_list").deepCopy();
        JsonArray plans = StubServer.DATA.getAsJsonObject("pay_list").getAsJsonArray("payInfo");
        try {
            plans.get(0).getAsJsonObject().addProperty("content", "原价ss18元");
            plans.get(3).getAsJsonObject().addProperty("content", "一次开通ss永久使用");
            close();
            open();
            // With only one "ss" mark, the content is shown unsplit in the middle field and the
            // outer two stay empty.
            assertEquals("|原价ss18元|", cardText(0, R.id.last_money_1) + "|" + cardText(0, R.id.last_money_2) + "|" + cardText(0, R.id.last_money_3));
            // The fourth plan feeds the banner, so its content appears as is in super_tips_2.
            assertEquals("一次开通ss永久使用", text(R.id.super_tips_2));

            plans.remove(3);
            close();
            open();
            activity.findViewById(R.id.super_vip_ban).performClick();
            // With only three plans there is no banner plan, so tapping the banner leaves card 1
            // selected at 38.
            assertSelected(1, "38", "立即开通季度会员");
        } finally {
            StubServer.DATA.add("pay_list", saved);
        }
    }
}
