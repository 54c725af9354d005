/*
 * Drives the package screens end to end with Robolectric against the started Backend. Each test
 * binds a number with CarrierBillTest.bind and builds the screen from a hall intent made by
 * fromHall. It waits for the list to fill from the server, then clicks rows, dialogs and popups
 * and checks the intent the screen starts next. A screen reached this way is built anew from the
 * captured intent, so every step runs a real activity. The row helper, also used by
 * CarrierPasswordTest, scrolls a RecyclerView until a holder exists; tearDown unbinds so no number
 * leaks into the next test.
 */
package com.dravazo.voicecontroller.activity.gwwx;

import static com.dravazo.voicecontroller.activity.HomeContentTest.waitFor;
import static com.dravazo.voicecontroller.activity.gwwx.CarrierBillTest.bind;
import static com.dravazo.voicecontroller.activity.gwwx.CarrierBillTest.fromHall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravazo.voicecontroller.Backend;
import com.dravazo.voicecontroller.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Packages: ordered offers, main-plan change, data packs ordered and cancelled with the result page. */
@RunWith(RobolectricTestRunner.class)
public class CarrierOfferTest {

    @Before
    public void setUp() {
        // Runs before every test so the screens built below get replies to their requests.
        Backend.start();
    }

    @After
    public void tearDown() {
        // Clears the stored bound number, so a test that never calls bind starts unbound whichever
        // test ran before it.
        HallHomeTest.unbind();
    }

    /**
     * RecyclerView only has a view holder for positions it has laid out. Without the scroll,
     * findViewHolderForAdapterPosition gives null for an off-screen row and the last line would
     * throw.
     */
    static View row(RecyclerView rv, int position) throws InterruptedException {
        rv.scrollToPosition(position);
        // The wait covers the layout pass that follows the scroll, and the message names the
        // position that never appeared.
        assertTrue("row " + position, waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null));
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void orderedOffersShowPlanAddOnsAndRecommendations() throws Exception {
        bind("13800000001");
        OfferAndAddOfferActivity offers = Robolectric.buildActivity(OfferAndAddOfferActivity.class,
                fromHall("com.dravazo.voicecontroller.OfferAndAddOfferActivity")).setup().get();
        // The adapter is set and filled only after the server replies, so the wait checks it for
        // null before checking for exactly three rows.
        RecyclerView list = offers.findViewById(R.id.order_content);
        // main plan row, add-on row, recommended add-ons row
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3));
        assertTrue(((TextView) row(list, 0).findViewById(R.id.item_offer_title)).getText().toString().contains("畅享58元套餐"));
        assertTrue(((TextView) row(list, 1).findViewById(R.id.item_offer_title)).getText().toString().contains("10元5GB流量包"));
        // The third row holds its own nested RecyclerView of recommended add-ons. Clicking its
        // first item must start AddOfferActivity with the extra "Recommend" set to the detail
        // title.
        RecyclerView recommended = row(list, 2).findViewById(R.id.item_offer_recycler);
        row(recommended, 0).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so a second call would
        // return the following one or null.
        Intent next = shadowOf(offers).getNextStartedActivity();
        assertEquals(AddOfferActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("增值业务详细信息", next.getStringExtra("Recommend"));
    }

    @Test
    public void mainPlanChangeFromOverview() throws Exception {
        bind("13800000002");
        MealChanageActivity meal = Robolectric.buildActivity(MealChanageActivity.class,
                fromHall("com.dravazo.voicecontroller.MealChanageActivity")).setup().get();
        TextView current = meal.findViewById(R.id.meal_offer_name);
        // The full label is polled because the current plan name is set only after the server
        // reply.
        assertTrue(waitFor(() -> "当前套餐：畅享38元套餐".equals(current.getText().toString())));

        meal.findViewById(R.id.change_mainoffer_btn).performClick();
        Intent change = shadowOf(meal).getNextStartedActivity();
        // The overview passes the current plan's spec id and the serialized offer entity. The
        // change screen is built from that same intent, so it sees what the overview passed.
        assertEquals("M38", change.getStringExtra("specId"));
        assertNotNull(change.getSerializableExtra("offerInfoEntity"));
        ChanagerManOfferActivity plans = Robolectric.buildActivity(ChanagerManOfferActivity.class, change).setup().get();
        RecyclerView list = plans.findViewById(R.id.man_offer_rv);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        // Two plans are listed. The second one is selected before submit, and that selection is
        // what the confirm dialog acts on.
        assertTrue(((TextView) row(list, 1).findViewById(R.id.main_offer_name)).getText().toString().endsWith("畅享58元套餐"));
        row(list, 1).performClick();
        plans.findViewById(R.id.man_offer_submit).performClick();
        // Submitting opens an AlertDialog whose positive button sends the change. Once the server
        // answers, the screen finishes and starts the tip screen with the success text in
        // errorContent.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("result page", waitFor(() -> plans.isFinishing()));
        Intent tip = shadowOf(plans).getNextStartedActivity();
        assertEquals("套餐变更成功", tip.getStringExtra("errorContent"));
    }

    @Test
    public void dataPackOrderedThenCancelled() throws Exception {
        bind("13800000002");
        TrafficAndAddActivity menu = Robolectric.buildActivity(TrafficAndAddActivity.class,
                fromHall("com.dravazo.voicecontroller.TrafficAndAddActivity")).setup().get();
        TextView recomTitle = menu.findViewById(R.id.offer_recom_title);
        // The footer strip's recommendation title is filled asynchronously, so the test waits for
        // it before clicking; the add entry then opens AddActivity.
        assertTrue("footer strip", waitFor(() -> "增值".equals(recomTitle.getText().toString())));
        menu.findViewById(R.id.add_rl).performClick();
        assertEquals(AddActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        // Two passes act on the same single data pack. The first orders it, and since the server
        // keeps that state, the second pass finds the popup offering cancellation.
        for (String action : new String[]{"订购", "退订"}) {
            // A fresh TrafficActivity is built on each pass because the previous one finished
            // after its action.
            menu.findViewById(R.id.traffic_rl).performClick();
            TrafficActivity traffic = Robolectric.buildActivity(TrafficActivity.class,
                    shadowOf(menu).getNextStartedActivity()).setup().get();
            RecyclerView list = traffic.findViewById(R.id.value_add_rv);
            assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
            row(list, 0).performClick();
            // Clicking the row opens a PopupWindow, and its button is reached through the latest
            // popup tracked by the application shadow.
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            TextView button = pop.getContentView().findViewById(R.id.add_traffic_pop_btn);
            // The button label shows which action the current server state allows, so a wrong
            // order of passes fails here.
            assertEquals(action, button.getText().toString());
            button.performClick();
            assertTrue(action, waitFor(traffic::isFinishing));
            Intent result = shadowOf(traffic).getNextStartedActivity();
            assertEquals(TrafficResultActivity.class.getName(), result.getComponent().getClassName());
            TrafficResultActivity page = Robolectric.buildActivity(TrafficResultActivity.class, result).setup().get();
            // The order result page and the cancel result page both name the same data pack.
            assertEquals("20元夜间流量包", ((TextView) page.findViewById(R.id.meal_offer_name)).getText().toString());
        }
    }
}
