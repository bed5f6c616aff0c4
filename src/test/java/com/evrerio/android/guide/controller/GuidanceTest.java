/*
 * Robolectric tests of the guidance: a walk past tourpoints made with direction buttons, arrival
 * at a tourpoint whose recording can't be played, the clock direction and distance rounding of
 * TourModel, and a SyncPlayer chain. Screens.playing and Screens.played are compared with the
 * sound names expected.
 */
package com.evrerio.android.guide.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.location.Location;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.evrerio.android.guide.model.SyncPlayer;
import com.evrerio.android.guide.model.TourModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GuidanceTest
{
    @Test
    public void aWalkSpeaksDirectionThenDistanceAndPlaysEachTourpointOnArrival()
    {
        ActivityController<TourpointsActivity> tourpoints = ToursTest.tourpoints("Walk");
        ActivityController<TourpointNewActivity> newTourpoints = ToursTest.newTourpoints(tourpoints.get(), 48.2);
        // Each button makes a tourpoint 0.01 degrees, about 1.1 km, further north, and the test
        // later expects b1, b2 or b4 on arrival there.
        int[] buttons = {R.id.direction1, R.id.direction2, R.id.direction4};
        for (int i = 0; i < buttons.length; i++)
        {
            Screens.fix(48.21 + i * 0.01, 16.37);
            newTourpoints.get().findViewById(buttons[i]).performClick();
        }
        ToursTest.back(newTourpoints, tourpoints);
        Screens.contextMenu(tourpoints.get(), 0, 1);
        for (String sound: new String[] {"b1", "b2", "b4", "b9", "d1000"})
        {
            Screens.sound(sound, 2000);
        }
        Screens.idleFor(1);
        int before = Screens.played().size();

        // Walking east, 1.1 km south of the first tourpoint: it is at nine o'clock.
        Screens.fix(48.2, 16.37, 90);
        // Direction comes first: the bearing to the target, 0, minus the heading, 90, is -90,
        // which getDirection maps to 9, hence b9; about 1112 m rounds to d1000.
        assertEquals(Arrays.asList("b9"), Screens.playing());
        Screens.idleFor(3);
        assertEquals(Arrays.asList("d1000"), Screens.playing());
        Screens.idleFor(3);
        // A second fix 111 m further north would give the same b9 and d1000, yet played holds them
        // only once.
        Screens.fix(48.201, 16.37, 90);
        Screens.idleFor(3);
        assertEquals(Arrays.asList("b9", "d1000"), Screens.played().subList(before, Screens.played().size()));

        String[] arrivals = {"b1", "b2", "b4"};
        for (int i = 0; i < arrivals.length; i++)
        {
            // A fix 0.0001 degrees, about 11 m, south of each tourpoint counts as arriving there.
            Screens.fix(48.21 + i * 0.01 - 0.0001, 16.37);
            assertEquals(Arrays.asList(arrivals[i]), Screens.playing());
            Screens.idleFor(3);
            // After each arrival the next tourpoint becomes the target, and after the last the
            // position is -1.
            assertEquals(i + 1 < arrivals.length ? i + 1 : -1, TourModel.getTourpointPosition());
        }
        assertNull(TourModel.tourpoint);
    }

    @Test
    public void arrivingAtARecordedTourpointWithoutItsRecordingGoesOnToTheNext()
    {
        ActivityController<TourpointsActivity> tourpoints = ToursTest.tourpoints("Walk");
        ActivityController<TourpointNewActivity> newTourpoints = ToursTest.newTourpoints(tourpoints.get(), 48.2);
        Screens.fix(48.21, 16.37);
        newTourpoints.get().findViewById(R.id.record).performClick();
        Screens.fix(48.22, 16.37);
        newTourpoints.get().findViewById(R.id.direction1).performClick();
        ToursTest.back(newTourpoints, tourpoints);
        Screens.contextMenu(tourpoints.get(), 0, 1);

        // As on a device: no raw sound has the recording's name, and a released player can't start.
        boolean[] first = {true};
        // Only the first creation throws, so the later sounds still play.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            if (first[0])
            {
                first[0] = false;
                throw new Resources.NotFoundException();
            }
        });
        Screens.fix(48.21, 16.37);
        // The failure is reported in a toast, and the target still moves on to the second
        // tourpoint, position 1.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("play(tourpoint"));
        assertEquals(1, TourModel.getTourpointPosition());
    }

    @Test
    public void theDirectionIsTheClockPositionAlongTheBearing()
    {
        Location north = Screens.at(48.3, 16.37);
        for (int bearing = 0; bearing < 360; bearing += 30)
        {
            // With the target due north, heading b gives an angle of -b; 30 gives 330, hour 11,
            // which equals 12 - 30/30.
            assertEquals(bearing == 0 ? 12 : 12 - bearing / 30, TourModel.getDirection(Screens.at(48.2, 16.37, bearing), null, north));
        }
        // A target due east, seen heading north, lies at three o'clock.
        assertEquals(3, TourModel.getDirection(Screens.at(48.2, 16.37, 0), null, Screens.at(48.2, 16.5)));
        // Heading 350 leaves 10 degrees, which rounds to 0 and reads 12; heading 340 leaves 20,
        // which rounds to 1.
        assertEquals(12, TourModel.getDirection(Screens.at(48.2, 16.37, 350), null, north));
        assertEquals(1, TourModel.getDirection(Screens.at(48.2, 16.37, 340), null, north));
        // A location without a bearing always gives 12.
        assertEquals(12, TourModel.getDirection(Screens.at(48.2, 16.37), null, Screens.at(48.2, 16.5)));
    }

    @Test
    public void theDistanceIsTheNearestSample()
    {
        Location here = Screens.at(48.2, 16.37);
        int[][] cases = {{3, 0}, {7, 10}, {94, 90}, {96, 100}, {940, 900}, {960, 1000}, {9400, 9000}, {9600, 10000}, {50000, 10000}};
        for (int[] distance: cases)
        {
            // At 111200 metres per degree of latitude, each case puts the target that far north.
            // For example, 96 m rounds to 100 with step 10, 960 m to 1000 with step 100, and 50000
            // m is capped at 10000.
            assertEquals(distance[1], TourModel.getDistance(here, Screens.at(48.2 + distance[0] / 111200.0, 16.37)));
        }
    }

    @Test
    public void aChainPlaysItsSoundsOneAfterAnotherPastOneMissing()
    {
        Screens.start(0, SightsActivity.class);
        Context context = RuntimeEnvironment.getApplication();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The media-less head is done, so the first sound starts as soon as it is appended; the
        // null entry puts a media-less link in the middle.
        SyncPlayer chain = new SyncPlayer(audioManager, null, true);
        for (String sound: new String[] {"d10", "d20", null, "d30"})
        {
            MediaPlayer player = null;
            if (sound != null)
            {
                Screens.sound(sound, 1000);
                player = MediaPlayer.create(context, context.getResources().getIdentifier(sound, "raw", context.getPackageName()));
            }
            chain = chain.setNext(new SyncPlayer(audioManager, player, true));
        }

        List<String> heard = new java.util.ArrayList<String>();
        // Sampling once per step hears each sound once: the gap passes straight from d20 to d30,
        // and nothing plays after d30.
        for (int i = 0; i < 4; i++)
        {
            heard.addAll(Screens.playing());
            Screens.idleFor(1);
        }
        assertEquals(Arrays.asList("d10", "d20", "d30"), heard);
        assertEquals(Collections.emptyList(), Screens.playing());
    }
}
