/*
 * Tests the tours part of the app: tours as folders under Guide/tours, and tourpoints added from
 * the new-tourpoint screen by clock-direction buttons or by recording, then played, targeted,
 * re-recorded, removed and mapped from the tourpoints list. The static helpers walk from the start
 * screen to the tours list, a new tour and its tourpoints, then to the new-tourpoint screen with a
 * fix, and back again. TourModel's static fields show which tour and tourpoint the app holds, and
 * Screens counts the notification sounds the buttons play.
 */
package com.evrerio.android.guide.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;

import com.evrerio.android.guide.model.MainModel;
import com.evrerio.android.guide.model.TourModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ToursTest
{
    private final File toursFolder = new File(Environment.getExternalStorageDirectory(), "Guide/tours");

    /**
     * The tourpoints of a new tour, created from the tours list.
     */
    static ActivityController<TourpointsActivity> tourpoints(String tour)
    {
        // Button 1 on the start screen opens the tours list; a new tour opens its tourpoints at
        // once.
        ActivityController<ToursActivity> tours = Screens.start(1, ToursActivity.class);
        tours.get().findViewById(R.id.button_create_tour).performClick();
        Screens.answer(tour);
        return Screens.open(tours.get(), TourpointsActivity.class);
    }

    /**
     * The new-tourpoint screen, opened from the tourpoints with a fix at the latitude given.
     */
    static ActivityController<TourpointNewActivity> newTourpoints(TourpointsActivity tourpoints, double latitude)
    {
        // The fix must come first; the clock test shows the create button opens nothing without
        // one.
        Screens.fix(latitude, 16.37);
        tourpoints.findViewById(R.id.button_create_tourpoint).performClick();
        return Screens.open(tourpoints, TourpointNewActivity.class);
    }

    /**
     * Goes back from the new-tourpoint screen to the tourpoints.
     */
    static void back(ActivityController<TourpointNewActivity> newTourpoints, ActivityController<TourpointsActivity> tourpoints)
    {
        // Robolectric only moves screens through their lifecycle when told, so the finished screen
        // is taken down and the list resumed by hand; the resume reloads the added tourpoints.
        newTourpoints.get().onBackPressed();
        newTourpoints.pause().stop().destroy();
        tourpoints.pause().resume();
        Screens.idle();
    }

    @Test
    public void toursAreCreatedListedRenamedRemovedAndOpened()
    {
        ActivityController<ToursActivity> tours = Screens.start(1, ToursActivity.class);
        for (String name: new String[] {"Ring", "Alps"})
        {
            tours.get().findViewById(R.id.button_create_tour).performClick();
            Screens.answer(name);
            assertEquals(name, Screens.open(tours.get(), TourpointsActivity.class).get().<android.widget.TextView>findViewById(R.id.text_tour_name).getText().toString());
        }
        tours.pause().resume();
        // Sorted order; Alps, row 0, is dark grey as the tour created last and so selected.
        assertEquals(Arrays.asList("Alps", "Ring"), Screens.labels(tours.get()));
        assertEquals(Color.DKGRAY, ((ColorDrawable) tours.get().getListAdapter().getView(0, null, null).getBackground()).getColor());

        // Entry 1 is Rename: Alps becomes Lake, which still sorts before Ring.
        Screens.contextMenu(tours.get(), 0, 1);
        Screens.answer("Lake");
        assertEquals(Arrays.asList("Lake", "Ring"), Screens.labels(tours.get()));
        Screens.contextMenu(tours.get(), 1, 1);
        // A new name differing only in case leaves Ring unchanged, as the next list shows.
        Screens.answer("RING");
        // Entry 0, Remove, on row 0 deletes Lake and its folder.
        assertEquals(Arrays.asList("Remove", "Rename"), Screens.contextMenu(tours.get(), 0, 0));
        assertEquals(Arrays.asList("Ring"), Screens.labels(tours.get()));
        assertFalse(new File(toursFolder, "Lake").exists());

        shadowOf(tours.get().getListView()).performItemClick(0);
        Screens.open(tours.get(), TourpointsActivity.class);
        // Opening a tour sets TourModel.tour to its folder.
        assertEquals(new File(toursFolder, "Ring"), TourModel.tour);
    }

    @Test
    public void clockButtonsAndRecordAddTourpointsAtTheFixInOrder()
    {
        ActivityController<TourpointsActivity> tourpoints = tourpoints("Ring");
        tourpoints.get().findViewById(R.id.button_create_tourpoint).performClick();
        // With no fix yet in this test, the create button starts no screen.
        assertNull(shadowOf(tourpoints.get()).getNextStartedActivity());

        ActivityController<TourpointNewActivity> newTourpoints = newTourpoints(tourpoints.get(), 48.2);
        // A second fix at 48.21 is the one the buttons use, as the first tourpoint's latitude
        // shows.
        Screens.fix(48.21, 16.37);
        // The twelve directions in order and then direction 3 again, thirteen clicks, each
        // expected to add a tourpoint named b and its hour.
        int[] buttons = {R.id.direction1, R.id.direction2, R.id.direction3, R.id.direction4, R.id.direction5, R.id.direction6,
            R.id.direction7, R.id.direction8, R.id.direction9, R.id.direction10, R.id.direction11, R.id.direction12, R.id.direction3};
        for (int button: buttons)
        {
            newTourpoints.get().findViewById(button).performClick();
        }
        assertEquals("Tourpoint b3 created", ShadowToast.getTextOfLatestToast());
        // One notification per click, thirteen in all.
        assertEquals(buttons.length, Collections.frequency(Screens.played(), "notification"));
        for (int i = 0; i < 2; i++)
        {
            // Each Record opens the record screen at the path TourModel gives for the current
            // tourpoint; the two recordings are listed as tourpoint and tourpoint2.
            newTourpoints.get().findViewById(R.id.record).performClick();
            assertEquals(TourModel.getTourpointAbsolutePath(), shadowOf(Screens.open(newTourpoints.get(), TourpointRecordActivity.class).get().recorder).getOutputPath());
        }
        back(newTourpoints, tourpoints);

        String recording = "tourpoint" + MainModel.audioExtension;
        String second = "tourpoint2" + MainModel.audioExtension;
        assertEquals(Arrays.asList("b1", "b2", "b3", "b4", "b5", "b6", "b7", "b8", "b9", "b10", "b11", "b12", "b3", recording, second),
            Screens.labels(tourpoints.get()));
        assertEquals(48.21, TourModel.tourpoints.get(0).location.getLatitude(), 0);
        // Fifteen tourpoints in all; position 14, counted from zero, is the second recording.
        assertEquals(14, TourModel.getTourpointPosition());
    }

    @Test
    public void lockMakesBackAndEveryButtonDoNothing()
    {
        ActivityController<TourpointsActivity> tourpoints = tourpoints("Ring");
        ActivityController<TourpointNewActivity> newTourpoints = newTourpoints(tourpoints.get(), 48.2);
        Screens.fix(48.21, 16.37);
        TourpointNewActivity screen = newTourpoints.get();
        // The lock toggle is the sixth child of the list's parent layout.
        android.widget.ToggleButton lock = (android.widget.ToggleButton) ((android.view.ViewGroup) screen.getListView().getParent()).getChildAt(5);

        lock.performClick();
        screen.findViewById(R.id.direction3).performClick();
        screen.findViewById(R.id.record).performClick();
        screen.onBackPressed();
        // While locked, neither a direction nor Record adds a tourpoint and back does not finish
        // the screen.
        assertTrue(TourModel.tourpoints.isEmpty());
        assertFalse(screen.isFinishing());

        lock.performClick();
        screen.findViewById(R.id.direction3).performClick();
        screen.onBackPressed();
        // Unlocked, direction 3 adds one tourpoint and back finishes.
        assertEquals(1, TourModel.tourpoints.size());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void tourpointsPlayTargetRecordRemoveAndMapFromTheirScreen() throws java.io.IOException
    {
        ActivityController<TourpointsActivity> tourpoints = tourpoints("Ring");
        ActivityController<TourpointNewActivity> newTourpoints = newTourpoints(tourpoints.get(), 48.2);
        for (int i = 0; i < 3; i++)
        {
            // Three b3 tourpoints at 48.21, 48.211 and 48.212, followed by a recording as row 3;
            // rows keep the order they were added in.
            Screens.fix(48.21 + i * 0.001, 16.37);
            newTourpoints.get().findViewById(R.id.direction3).performClick();
        }
        newTourpoints.get().findViewById(R.id.record).performClick();
        back(newTourpoints, tourpoints);
        TourpointsActivity screen = tourpoints.get();
        // Row 3, the recording added last, is highlighted dark grey.
        assertEquals(Color.DKGRAY, ((ColorDrawable) screen.getListAdapter().getView(3, null, null).getBackground()).getColor());

        Screens.idleFor(1);
        Screens.sound("b3", 1000);
        // Row 1 is a b3 tourpoint, so the raw sound b3 plays.
        shadowOf(screen.getListView()).performItemClick(1);
        Screens.open(screen, TourpointPlayActivity.class);
        assertEquals(Arrays.asList("b3"), Screens.playing());
        String recording = new File(toursFolder, "Ring/tourpoint" + MainModel.audioExtension).getAbsolutePath();
        Screens.sound(DataSource.toDataSource(recording), "recording", 1000);
        shadowOf(screen.getListView()).performItemClick(3);
        Screens.open(screen, TourpointPlayActivity.class);
        assertEquals(Arrays.asList("recording"), Screens.playing());

        tourpoints.pause().resume();
        // A fix at 48.2111, nearest to row 1 at 48.211.
        Screens.fix(48.2111, 16.37);
        // Entry 0, Target the nearest, picks row 1 whichever row was pressed.
        assertEquals(Arrays.asList("Target the nearest", "Target this", "Record", "Remove", "Map"), Screens.contextMenu(screen, 3, 0));
        assertEquals(1, TourModel.getTourpointPosition());
        // Entry 1, Target this, on row 2 sets position 2.
        Screens.contextMenu(screen, 2, 1);
        assertEquals(2, TourModel.getTourpointPosition());
        // Entry 2, Record, on the recording row reuses its file path.
        Screens.contextMenu(screen, 3, 2);
        assertEquals(recording, shadowOf(Screens.open(screen, TourpointRecordActivity.class).get().recorder).getOutputPath());
        // Entry 4, Map, on row 0 sends its place, 48.21, 16.37.
        Screens.contextMenu(screen, 0, 4);
        assertEquals("geo:0,0?z=17&q=48.21,16.37", shadowOf(screen).getNextStartedActivity().getDataString());

        // The file is created so removing the recording has a file to delete; once row 0 is
        // removed, the recording moves from row 3 to row 2.
        new File(recording).createNewFile();
        Screens.contextMenu(screen, 0, 3);
        Screens.contextMenu(screen, 2, 3);
        tourpoints.pause().resume();
        assertEquals(Arrays.asList("b3", "b3"), Screens.labels(screen));
        // The first remaining tourpoint is the one at 48.211, since row 0 was removed.
        assertEquals(48.211, TourModel.tourpoints.get(0).location.getLatitude(), 0);
        assertFalse(new File(recording).exists());
    }
}
