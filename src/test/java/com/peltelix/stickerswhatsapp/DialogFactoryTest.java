/*
 * Checks the rate dialog from DialogFactory. For each of its three buttons, a fresh dialog is
 * shown, the button is clicked, and the dialog must be closed afterwards. The shared StringBuilder
 * records which listener ran, so the final string proves each button reached its own listener, in
 * order.
 */
package com.peltelix.stickerswhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.peltelix.stickerswhatsapp.activity.WallActivity;
import com.peltelix.stickerswhatsapp.common.DialogFactory;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DialogFactoryTest extends StickerTestCase {

    @Test
    public void eachRateButtonCallsItsListenerAndDismisses() {
        Activity activity = Robolectric.buildActivity(WallActivity.class).setup().get();
        final StringBuilder calls = new StringBuilder();
        View.OnClickListener rate = v -> calls.append("rate ");
        View.OnClickListener remind = v -> calls.append("remind ");
        View.OnClickListener cancel = v -> calls.append("cancel ");
        // A new dialog per button, since each click dismisses the dialog it belongs to.
        for (int id : new int[] {R.id.rateButton, R.id.remindLaterButton, R.id.negativeButton}) {
            Dialog dialog = DialogFactory.createRateDialog(activity, rate, remind, cancel);
            dialog.show();
            dialog.findViewById(id).performClick();
            assertFalse(dialog.isShowing());
        }
        assertEquals("rate remind cancel ", calls.toString());
    }
}
