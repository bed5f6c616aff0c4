/*
 * Drives the app's screens in Robolectric as a user and the host system would, and records which
 * sounds the app plays. start clears the static sight and tour selections, registers a listener
 * that collects every ShadowMediaPlayer into players, and sets up the notification sound before
 * MainActivity is built. The other helpers then open started screens, answer dialogs, work list
 * context menus, feed GPS fixes and let time pass on the main looper. names maps each registered
 * data source to a readable name, so played and playing can report sounds by name; both rely on
 * start having run earlier in the same test.
 */
package com.evrerio.android.guide.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;

import com.evrerio.android.guide.model.SightModel;
import com.evrerio.android.guide.model.TourModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

/**
 * What a user does on the screens, through the host as the app meets it.
 */
final class Screens
{
    /**
     * Elapsed-realtime counter for fixes, in milliseconds; it only grows, and being static it
     * carries over between tests, so each fix is newer than the one before.
     */
    private static long time = 0;
    /**
     * Filled by sound and cleared by start; a player whose source is not here is left out of
     * played.
     */
    private static final Map<DataSource, String> names = new HashMap<DataSource, String>();
    /**
     * Every player the app creates after start, in creation order.
     */
    private static final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

    /**
     * The app started anew, with the host's notification sound, and the screen that the start
     * screen's button opens.
     */
    static <T extends Activity> ActivityController<T> start(int button, Class<T> type)
    {
        // The models keep their selection in static fields that outlive a test, so they are
        // cleared before the app starts.
        SightModel.sight = null;
        SightModel.sightpoint = null;
        TourModel.tour = null;
        TourModel.tourpoint = null;
        names.clear();
        players.clear();
        // Replaces any listener left from an earlier test, so players only holds this test's
        // players.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Context context = RuntimeEnvironment.getApplication();
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // The ring volume of 5 and the 100 ms notification sound are in place before MainActivity
        // is built, so anything the app reads at start already sees them.
        sound(DataSource.toDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), "notification", 100);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((android.view.ViewGroup) ((android.view.ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(button).performClick();
        return open(main, type);
    }

    /**
     * The screen that the given one started last, started as the host does; the ones started
     * before it are left behind.
     */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type)
    {
        // getNextStartedActivity hands out the latest start first; the empty loop drains the older
        // ones, so a later open or null check only sees starts made after this call.
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (shadowOf(from).getNextStartedActivity() != null)
        {
        }
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built with the intent the app sent, so the new screen sees its extras; setup takes it
        // through to resumed.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Lets work posted during creation, such as playback started on opening, run before the
        // caller looks.
        idle();
        return controller;
    }

    static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Types the text into the open dialog and presses its OK button.
     */
    static void answer(String text)
    {
        // Expects the latest dialog's custom view to be the EditText itself, not a layout around
        // it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Long-presses the list's row and returns the context menu's entries; chooses the one given,
     * unless it is negative.
     */
    static List<CharSequence> contextMenu(ListActivity activity, int position, int entry)
    {
        ListView list = activity.getListView();
        idle();
        // The list is not laid out on its own; populating creates the row views so that
        // getChildAt(position) finds the row.
        shadowOf(list).populateItems();
        list.showContextMenuForChild(list.getChildAt(position));
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        List<CharSequence> entries = new ArrayList<CharSequence>();
        for (int i = 0; i < shadowOf(menu).getAdapter().getCount(); i++)
        {
            entries.add(((MenuItem) shadowOf(menu).getAdapter().getItem(i)).getTitle());
        }
        // With a negative entry only the titles are read and the menu stays open.
        if (entry >= 0)
        {
            shadowOf(menu).clickOnItem(entry);
            idle();
        }
        return entries;
    }

    /**
     * The labels that the list shows.
     */
    static List<String> labels(ListActivity activity)
    {
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < activity.getListAdapter().getCount(); i++)
        {
            // Asks the adapter for a fresh view of each row and expects a TextView.
            labels.add(((android.widget.TextView) activity.getListAdapter().getView(i, null, activity.getListView())).getText().toString());
        }
        return labels;
    }

    /**
     * A GPS fix at the place given, with the bearing if one is given, a minute after the one
     * before as the location updates count.
     */
    static Location fix(double latitude, double longitude, float... bearing)
    {
        // Adds 60000 ms per fix; for example three fixes from zero give 60000, 120000 and 180000
        // ms, the last stored as 180000000000 ns.
        time += 60000;
        Location location = at(latitude, longitude, bearing);
        // Wall time comes from the host clock and elapsed time from the counter, so the order of
        // fixes does not depend on how fast the test runs.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(time * 1000000L);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The shadow delivers the location to the app's registered listeners, and idle then runs
        // whatever the app posts in response.
        shadowOf(manager).simulateLocation(location);
        idle();
        return location;
    }

    /**
     * A GPS location at the place given, with the bearing if one is given.
     */
    static Location at(double latitude, double longitude, float... bearing)
    {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Without a bearing argument none is set, so hasBearing stays false.
        if (bearing.length != 0)
        {
            location.setBearing(bearing[0]);
        }
        return location;
    }

    /**
     * Lets the given seconds pass on the main looper.
     */
    static void idleFor(int seconds)
    {
        // Runs tasks posted with delays up to the given seconds; SightsTest uses idleFor(2) after
        // a 1000 ms sound so its completion can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Makes the raw sound of the name playable for the given milliseconds.
     */
    static void sound(String name, int duration)
    {
        Context context = RuntimeEnvironment.getApplication();
        // getIdentifier returns 0 for a name with no raw resource, which would register a source
        // ending in /0.
        int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        // ShadowMediaPlayer finds media info by an equal DataSource, so this URI must match the
        // one the app passes to its player.
        sound(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + id), name, duration);
    }

    /**
     * Makes the source playable for the given milliseconds, under the name.
     */
    static void sound(DataSource source, String name, int duration)
    {
        names.put(source, name);
        // The MediaInfo gives the duration with a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(duration, 0));
    }

    /**
     * The names of the sounds started since the start, in the order their players were made.
     */
    static List<String> played()
    {
        List<String> played = new ArrayList<String>();
        for (ShadowMediaPlayer player: players)
        {
            ShadowMediaPlayer.State state = player.getState();
            // Players still INITIALIZED or PREPARED never started; any other state counts, so
            // stopped, completed or released sounds stay in the list.
            if (state != ShadowMediaPlayer.State.INITIALIZED && state != ShadowMediaPlayer.State.PREPARED && names.containsKey(player.getDataSource()))
            {
                played.add(names.get(player.getDataSource()));
            }
        }
        return played;
    }

    /**
     * The names of the sounds playing now.
     */
    static List<String> playing()
    {
        List<String> playing = new ArrayList<String>();
        for (ShadowMediaPlayer player: players)
        {
            // Unlike played, only players the shadow reports as playing now count; a source that
            // sound never registered would add null.
            if (player.isReallyPlaying())
            {
                playing.add(names.get(player.getDataSource()));
            }
        }
        return playing;
    }
}
