/*
 * Tests the sights part of the app end to end: sights as folders under Guide/sights on external
 * storage, with sightpoints as audio files inside them. Each test starts the app afresh through
 * Screens.start and builds its screens with sights and sightpoints, which create entries through
 * the same dialogs a user would. Later steps of a test find the files earlier steps wrote, and
 * SightModel's static fields are read to check what the app kept. A sightpoint named like its
 * sight acts as that sight's header, as the rename, remove and header tests rely on.
 */
package com.evrerio.android.guide.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.media.MediaRecorder;
import android.os.Environment;
import android.widget.Button;
import android.widget.TextView;

import com.evrerio.android.guide.model.MainModel;
import com.evrerio.android.guide.model.SightModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SightsTest
{
    /**
     * Where the tests expect the app to keep sights; folders and sightpoint files are checked
     * under it.
     */
    private final File sightsFolder = new File(Environment.getExternalStorageDirectory(), "Guide/sights");

    /**
     * The sights list from the start screen, with the sights created through its dialog.
     */
    private ActivityController<SightsActivity> sights(String... names)
    {
        // Button 0 on the start screen opens the sights list.
        ActivityController<SightsActivity> sights = Screens.start(0, SightsActivity.class);
        for (String name: names)
        {
            sights.get().findViewById(R.id.button_create_sight).performClick();
            Screens.answer(name);
        }
        // The resume makes the list reload, so the sights made through the dialog are listed and
        // the selected one is highlighted.
        sights.pause().resume();
        Screens.idle();
        return sights;
    }

    /**
     * The sightpoints of a new sight, opened from the sights list, with the sightpoints created
     * through its dialog before any fix.
     */
    private ActivityController<SightpointsActivity> sightpoints(String sight, String... names)
    {
        ActivityController<SightsActivity> sights = sights(sight);
        // Opens the first row, which is the new sight in every test that calls this helper.
        shadowOf(sights.get().getListView()).performItemClick(0);
        ActivityController<SightpointsActivity> sightpoints = Screens.open(sights.get(), SightpointsActivity.class);
        for (String name: names)
        {
            // Each new sightpoint opens the record screen, which is drained from the started queue
            // and left running; the pause and resume then reload the list.
            createSightpoint(sightpoints.get(), name);
            Screens.open(sightpoints.get(), SightpointRecordActivity.class);
            sightpoints.pause().resume();
        }
        return sightpoints;
    }

    private void createSightpoint(SightpointsActivity sightpoints, String name)
    {
        sightpoints.findViewById(R.id.button_create_sightpoint).performClick();
        Screens.answer(name);
    }

    private String path(String sightpoint)
    {
        // For example path("Castle/Gate") is Castle/Gate plus MainModel.audioExtension under
        // sightsFolder, as an absolute path.
        return new File(sightsFolder, sightpoint + MainModel.audioExtension).getAbsolutePath();
    }

    @Test
    public void sightsAreListedSortedWithTheSelectedOneHighlighted()
    {
        SightsActivity sights = sights("Tower", "Bridge", "Castle").get();

        assertEquals(Arrays.asList("Bridge", "Castle", "Tower"), Screens.labels(sights));
        // Sorted order is Bridge, Castle, Tower; only Castle, created last and so the selected
        // sight, is dark grey.
        int[] colours = {Color.BLACK, Color.DKGRAY, Color.BLACK};
        for (int i = 0; i < colours.length; i++)
        {
            assertEquals(colours[i], ((ColorDrawable) sights.getListAdapter().getView(i, null, sights.getListView()).getBackground()).getColor());
        }
    }

    @Test
    public void aCreatedSightIsAFolderAndOpensItsSightpoints()
    {
        ActivityController<SightsActivity> sights = Screens.start(0, SightsActivity.class);
        sights.get().findViewById(R.id.button_create_sight).performClick();
        Screens.answer("Castle");

        assertTrue(new File(sightsFolder, "Castle").isDirectory());
        SightpointsActivity sightpoints = Screens.open(sights.get(), SightpointsActivity.class).get();
        assertEquals("Castle", ((TextView) sightpoints.findViewById(R.id.text_sight_name)).getText().toString());
    }

    @Test
    public void renamingASightRenamesItsFolderAndHeader()
    {
        // Creates Castle with its header sightpoint Castle, so there is a header file for the
        // rename to move.
        sightpoints("Castle", "Castle");
        SightsActivity sights = sights().get();

        // Entry 1 of the sight menu is Rename; the removing test shows the order Remove, Rename.
        Screens.contextMenu(sights, 0, 1);
        Screens.answer("Fort");

        assertFalse(new File(sightsFolder, "Castle").exists());
        assertTrue(new File(path("Fort/Fort")).isFile());
        assertEquals(Arrays.asList("Fort"), Screens.labels(sights));
    }

    @Test
    public void anEmptyOrSameNameRenamesNothing()
    {
        SightsActivity sights = sights("Castle").get();
        // An empty name and one that differs only in case must both leave the folder and list
        // unchanged.
        for (String name: new String[] {"", "CASTLE"})
        {
            Screens.contextMenu(sights, 0, 1);
            Screens.answer(name);

            assertTrue(new File(sightsFolder, "Castle").isDirectory());
            assertEquals(Arrays.asList("Castle"), Screens.labels(sights));
        }
    }

    @Test
    public void removingASightDeletesItsFolderAndFiles()
    {
        sightpoints("Castle", "Castle");
        SightsActivity sights = sights("Tower").get();

        // Castle sorts before Tower and so is row 0; entry 0 is Remove.
        assertEquals(Arrays.asList("Remove", "Rename"), Screens.contextMenu(sights, 0, 0));

        assertFalse(new File(sightsFolder, "Castle").exists());
        assertEquals(Arrays.asList("Tower"), Screens.labels(sights));
    }

    @Test
    public void openingASightPlaysItsHeaderOnce() throws IOException
    {
        // The folder and header file are made by hand, so the sight has nothing but its header to
        // play on opening.
        new File(sightsFolder, "Castle").mkdirs();
        new File(path("Castle/Castle")).createNewFile();
        ActivityController<SightsActivity> sights = sights();
        shadowOf(sights.get().getListView()).performItemClick(0);
        ActivityController<SightpointsActivity> sightpoints = Screens.open(sights.get(), SightpointsActivity.class);

        // Opening the sight is expected to start the play screen for the header by itself.
        Screens.open(sightpoints.get(), SightpointPlayActivity.class);
        assertEquals("Castle", SightModel.sightpoint.name);
        // A second resume must not start it again: the header plays once per opening.
        sightpoints.pause().resume();
        assertNull(shadowOf(sightpoints.get()).getNextStartedActivity());
    }

    @Test
    public void aSightpointIsCreatedWhereTheFixIsWhenOkIsPressed()
    {
        ActivityController<SightpointsActivity> sightpoints = sightpoints("Castle", "Castle");
        // The header was created before any fix, so it has no location.
        assertNull(SightModel.sightpoint.location);

        // The fix comes before the dialog, so the new sightpoint takes this place.
        Screens.fix(48.2, 16.37);
        createSightpoint(sightpoints.get(), "Gate");
        Screens.open(sightpoints.get(), SightpointRecordActivity.class);
        sightpoints.pause().resume();

        assertEquals(Arrays.asList("Castle", "Gate"), Screens.labels(sightpoints.get()));
        // Index 1 is Gate, after the header Castle in the sorted list.
        Location kept = SightModel.sightpoints.get(1).location;
        assertEquals(48.2, kept.getLatitude(), 0);
        assertEquals(16.37, kept.getLongitude(), 0);
    }

    @Test
    public void recordingGoesIntoTheSightpointsFileUntilStop()
    {
        ActivityController<SightpointsActivity> sightpoints = sightpoints("Castle");
        createSightpoint(sightpoints.get(), "Gate");
        ActivityController<SightpointRecordActivity> record = Screens.open(sightpoints.get(), SightpointRecordActivity.class);
        // The record screen's recorder field is read through its shadow to check how it was set
        // up.
        ShadowMediaRecorder recorder = shadowOf(record.get().recorder);

        assertEquals(path("Castle/Gate"), recorder.getOutputPath());
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        assertEquals(MainModel.audioFormat, recorder.getOutputFormat());
        assertEquals(MainModel.audioEncoder, recorder.getAudioEncoder());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());

        record.get().findViewById(R.id.button_stop).performClick();
        record.pause();
        assertTrue(record.get().isFinishing());
        // The released state is only checked after the pause that follows the stop.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
    }

    @Test
    public void playingASightpointPlaysItsFileOrRawSoundUntilStopOrItsEnd()
    {
        // No header here: the sorted list is Gate, Well, b3, since capitals sort before lower
        // case.
        ActivityController<SightpointsActivity> sightpoints = sightpoints("Castle", "Gate", "Well", "b3");
        // Only Gate's file and the raw sound b3 get media info; Well has neither.
        Screens.sound(DataSource.toDataSource(path("Castle/Gate")), "Gate", 1000);
        Screens.sound("b3", 1000);

        shadowOf(sightpoints.get().getListView()).performItemClick(0);
        ActivityController<SightpointPlayActivity> play = Screens.open(sightpoints.get(), SightpointPlayActivity.class);
        assertEquals("Gate", ((TextView) play.get().findViewById(R.id.text_point_name)).getText().toString());
        assertEquals(Arrays.asList("Gate"), Screens.playing());
        play.get().findViewById(R.id.button_stop).performClick();
        assertEquals(Collections.emptyList(), Screens.playing());
        assertTrue(play.get().isFinishing());

        shadowOf(sightpoints.get().getListView()).performItemClick(2);
        play = Screens.open(sightpoints.get(), SightpointPlayActivity.class);
        assertEquals(Arrays.asList("b3"), Screens.playing());
        // Two seconds outlast b3's 1000 ms, so its end finishes the screen without Stop.
        Screens.idleFor(2);
        assertTrue(play.get().isFinishing());

        shadowOf(sightpoints.get().getListView()).performItemClick(1);
        play = Screens.open(sightpoints.get(), SightpointPlayActivity.class);
        // Well has no playable source; the screen reports it as a toast beginning with
        // playPoint(): and finishes.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("playPoint(): "));
        assertTrue(play.get().isFinishing());
    }

    @Test
    public void theContextMenuRecordsRemovesAndMapsLocatedSightpoints()
    {
        // Sight Castle with its header and Gate, both made before any fix, so neither has a
        // location.
        ActivityController<SightpointsActivity> sightpoints = sightpoints("Castle", "Castle", "Gate");
        Screens.fix(48.2, 16.37);
        createSightpoint(sightpoints.get(), "Well");
        Screens.open(sightpoints.get(), SightpointRecordActivity.class);
        sightpoints.pause().resume();

        // Row 0, the header without a location, offers no Map; entry 0, Record, reopens its
        // recording.
        assertEquals(Arrays.asList("Record", "Remove"), Screens.contextMenu(sightpoints.get(), 0, 0));
        assertEquals("Castle", Screens.open(sightpoints.get(), SightpointRecordActivity.class).get().getName());

        // Row 2 is Well, the only located sightpoint, so Map is entry 2 and sends a geo URI with
        // zoom 17 and a query at its latitude and longitude.
        assertEquals(Arrays.asList("Record", "Remove", "Map"), Screens.contextMenu(sightpoints.get(), 2, 2));
        Intent map = shadowOf(sightpoints.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo:0,0?z=17&q=48.2,16.37", map.getDataString());

        // Row 1 is Gate; entry 1, Remove, deletes its file and its row.
        Screens.contextMenu(sightpoints.get(), 1, 1);
        assertFalse(new File(path("Castle/Gate")).exists());
        assertEquals(Arrays.asList("Castle", "Well"), Screens.labels(sightpoints.get()));
    }

    @Test
    public void aFixNearSightpointsPlaysTheNearestInTheRadiusOnce()
    {
        ActivityController<SightpointsActivity> sightpoints = sightpoints("Castle", "Castle");
        for (String name: new String[] {"Gate", "Tower", "Well"})
        {
            // Gate and Well, four letters, land at 48.2; Tower, five letters, at 48.2001.
            Screens.fix(48.2 + (name.length() - 4) * 0.0001, 16.37);
            createSightpoint(sightpoints.get(), name);
            Screens.open(sightpoints.get(), SightpointRecordActivity.class);
            sightpoints.pause().resume();
        }
        // Gate and Well are at one place, Tower 11 metres north of it; the play radius is 20 metres.
        Button create = (Button) sightpoints.get().findViewById(R.id.button_create_sightpoint);
        assertEquals(R.drawable.file_new, shadowOf(create.getCompoundDrawables()[0]).getCreatedFromResId());

        // Counts notifications played so far, so that only those caused by the three fixes below
        // are compared at the end.
        int notifications = Collections.frequency(Screens.played(), "notification");
        // 48.20009 is about 10 m north of Gate and Well and about 1 m from Tower, so Tower is
        // nearest in the radius and its play screen opens.
        Screens.fix(48.20009, 16.37);
        assertEquals(R.drawable.file_new_gps, shadowOf(create.getCompoundDrawables()[0]).getCreatedFromResId());
        assertEquals("Tower", Screens.open(sightpoints.get(), SightpointPlayActivity.class).get().getName());
        // 48.20015 is still within the radius, and Tower is still nearest, but it has played
        // already, so nothing starts.
        Screens.fix(48.20015, 16.37);
        assertNull(shadowOf(sightpoints.get()).getNextStartedActivity());
        // 0.0001 degrees of longitude at this latitude is about 7 m, so Gate and Well tie at about
        // 7 m and Tower is about 13 m away; Well is the one expected.
        Screens.fix(48.2, 16.3701);
        assertEquals("Well", Screens.open(sightpoints.get(), SightpointPlayActivity.class).get().getName());
        // Exactly one notification is expected across the three fixes, although two play screens
        // opened.
        assertEquals(notifications + 1, Collections.frequency(Screens.played(), "notification"));
    }
}
