/*
 * Checks that DialogManager ties each dialog to the activity that was resumed when it was shown.
 * One test destroys that activity and expects the dialog to be dismissed and forgotten. The other
 * covers the dialog with a second activity and shows the same id again.
 */
package com.garvara.component.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Dialogs shown through DialogManager follow the activity they were shown for.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest {

    /**
     * The dialog is built with the host activity the manager passes in, so the owner activity
     * asserted later is whichever activity was resumed at show time.
     */
    private final DialogManager dialogs = new DialogManager(RuntimeEnvironment.getApplication()) {
        @Override
        protected Dialog onCreateDialog(Activity host, int id, Bundle args) {
            return new AlertDialog.Builder(host).setMessage("dialog " + id).create();
        }
    };

    @Test
    public void dialogShownForResumedActivityIsDismissedWhenItIsDestroyed() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();

        // No activity is passed in, so the manager must find the resumed activity itself.
        assertTrue(dialogs.showDialog(1));
        Dialog dialog = dialogs.getDialog(1);
        assertTrue(dialog.isShowing());
        assertSame(controller.get(), dialog.getOwnerActivity());

        controller.pause().stop().destroy();
        assertFalse(dialog.isShowing());
        assertNull(dialogs.getDialog(1));
        // Once the only activity is destroyed, there is no host to show the dialog on, so the show
        // call returns false.
        assertFalse(dialogs.showDialog(1));
    }

    @Test
    public void dialogLeftOnACoveredActivityIsDismissedWhenItsIdShowsOnTheNewOne() {
        Robolectric.buildActivity(Activity.class).setup();
        dialogs.showDialog(1);
        Dialog covered = dialogs.getDialog(1);

        ActivityController<Activity> top = Robolectric.buildActivity(Activity.class).setup();
        // Covering an activity does not dismiss its dialog. It stays showing until its id is shown
        // again.
        assertTrue(covered.isShowing());
        assertTrue(dialogs.showDialog(1));
        // Showing id 1 on the new top activity dismisses the copy left on the covered one.
        assertFalse(covered.isShowing());
        assertSame(top.get(), dialogs.getDialog(1).getOwnerActivity());
    }
}
