/*
 * Checks that the start screen's buttons open the sights, tours and settings screens in that
 * order, and that a play radius chosen in settings reaches MainModel. The second test expects
 * MainModel.radiusPlay to start at 20 and to read 50 once the start screen resumes after the
 * settings dialog.
 */
package com.evrerio.android.guide.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;

import com.evrerio.android.guide.model.MainModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    @Test
    public void startScreenOpensSightsToursAndSettings()
    {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The buttons are read as the direct children of the content view's first child, in screen
        // order, so the count check fails if that layout gains another child.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        Class<?>[] screens = {SightsActivity.class, ToursActivity.class, SettingsActivity.class};

        assertEquals(screens.length, buttons.getChildCount());
        for (int i = 0; i < screens.length; i++)
        {
            buttons.getChildAt(i).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void playRadiusChosenInSettingsReachesMainModel()
    {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(20f, MainModel.radiusPlay, 0f);

        // Pausing here and resuming at the end is what a user returning to the start screen does;
        // the new radius is expected only after that resume.
        main.pause();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Row and id 4 is the fifth setting; the title check below proves it opens the play-radius
        // dialog.
        settings.getListView().performItemClick(null, 4, 4);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.dialog_title_setting_radius_play), shadowOf(dialog).getTitle());
        // The fourth choice is the one expected to give 50, as asserted at the end.
        shadowOf(dialog).clickOnItem(3);
        // A device closes the dialog on the tap; Robolectric leaves that to the test.
        dialog.dismiss();
        // Runs the work posted by the click and the dismissal before the start screen resumes.
        shadowOf(Looper.getMainLooper()).idle();
        main.resume();

        assertEquals(50f, MainModel.radiusPlay, 0f);
    }
}
