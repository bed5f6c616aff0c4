/*
 * Holds the settings as static fields, which MainActivity refreshes on each resume and the other
 * screens read. It also gives the models their shared file helpers: the data folder on external
 * storage, its sorted sub folders and recursive deletion.
 */
package com.evrerio.android.guide.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.evrerio.android.guide.controller.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The settings, as read by readSettings, and the app's data folder on external storage.
 */
public class MainModel
{
    /**
     * Minimum time in milliseconds and distance in metres between location updates.
     */
    public static long intervalRecord;
    public static float radiusRecord;

    /**
     * A point plays within radiusPlay metres; guidance speaks at most once per intervalPlay
     * milliseconds.
     */
    public static float radiusPlay;
    public static long intervalPlay;

    /**
     * MediaRecorder constants for new recordings, and the file extension of recordings.
     */
    public static int audioSource;
    public static int audioFormat;
    public static int audioEncoder;
    public static String audioExtension;

    /**
     * Reads the settings chosen in SettingsActivity, each with the default its string resource
     * names.
     */
    public static void readSettings(Context context)
    {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

        // List preferences keep their values as strings, so each is parsed here, and a stored
        // value that isn't a number throws NumberFormatException. The resource default is used
        // only while the key has never been saved.
        intervalRecord = Long.parseLong(settings.getString("setting_interval_record", context.getString(R.string.entry_values_setting_interval_record_default)));
        radiusRecord = Float.parseFloat(settings.getString("setting_radius_record", context.getString(R.string.entry_values_setting_radius_record_default)));
        intervalPlay = Long.parseLong(settings.getString("setting_interval_play", context.getString(R.string.entry_values_setting_interval_play_default)));
        radiusPlay = Float.parseFloat(settings.getString("setting_radius_play", context.getString(R.string.entry_values_setting_radius_play_default)));
        audioSource = Integer.parseInt(settings.getString("setting_audio_source", context.getString(R.string.default_value_setting_audio_source)));

        // Any stored value other than aac selects 3GPP with AMR narrowband and .3gp, while aac
        // selects MPEG-4 with AAC and .m4a. The extension decides which files SightModel lists as
        // sightpoints, so recordings made under the other setting drop out of the list.
        boolean aac = "aac".equals(settings.getString("setting_audio", context.getString(R.string.entry_values_setting_audio_default)));
        audioFormat = aac ? MediaRecorder.OutputFormat.MPEG_4 : MediaRecorder.OutputFormat.THREE_GPP;
        audioEncoder = aac ? MediaRecorder.AudioEncoder.AAC : MediaRecorder.AudioEncoder.AMR_NB;
        audioExtension = aac ? ".m4a" : ".3gp";
    }

    /**
     * The folder of the given kind ("sights" or "tours") in the app's data folder, made if missing.
     */
    static File getFolder(String kind)
    {
        File folder = new File(new File(Environment.getExternalStorageDirectory(), "Guide"), kind);
        // mkdirs makes Guide and the kind folder as needed and does nothing when both exist.
        folder.mkdirs();
        return folder;
    }

    /**
     * The sub folders of the given folder, sorted.
     */
    static List<File> readFolders(File parent)
    {
        List<File> folders = new ArrayList<File>();
        // listFiles gives null when parent is not a folder or can't be read, and that case yields
        // an empty list.
        File[] files = parent.listFiles();
        if (files != null)
        {
            for (File file: files)
            {
                if (file.isDirectory())
                {
                    folders.add(file);
                }
            }
        }
        // Files sort by pathname, and the adapters show the folders in this order.
        Collections.sort(folders);
        return folders;
    }

    /**
     * Deletes the file, or the folder with all it holds.
     */
    static void delete(File file)
    {
        // Children go first, depth first, because a folder has to be empty before File.delete
        // removes it; a plain file has null listFiles and is deleted directly.
        File[] files = file.listFiles();
        if (files != null)
        {
            for (File child: files)
            {
                delete(child);
            }
        }
        file.delete();
    }
}
