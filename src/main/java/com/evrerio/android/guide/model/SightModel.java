/*
 * Keeps the sights as a sorted folder list in static fields shared with the screens, with sight
 * and sightpoint as the current selection. A sight's points come from its recording files, so a
 * file without a LOCATIONS entry is a point with no location. Every change reads LOCATIONS fresh
 * and rewrites it whole. sight must be set before any sightpoint method is called.
 */
package com.evrerio.android.guide.model;

import android.location.Location;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * The sights, each a folder in the data folder, and the sightpoints of the selected one. A
 * sightpoint is its recording, its name plus MainModel.audioExtension in the sight's folder; the
 * locations are kept beside them, in the folder's LOCATIONS file.
 */
public class SightModel
{
    private static final String LOCATIONS = "locations.properties";

    public static List<File> sights = new ArrayList<File>();
    public static File sight = null;
    public static List<Point> sightpoints = new ArrayList<Point>();
    public static Point sightpoint = null;

    public static void readSights()
    {
        sights = MainModel.readFolders(MainModel.getFolder("sights"));
    }

    public static File createSight(String name)
    {
        // The sight is not added to sights here; it shows up after the next readSights.
        File folder = new File(MainModel.getFolder("sights"), name);
        folder.mkdirs();
        return folder;
    }

    public static void removeSight(File folder)
    {
        sights.remove(folder);
        MainModel.delete(folder);
    }

    /**
     * Reads the sightpoints of the sight, sorted by name; the selected sightpoint stays selected
     * only if the sight still has it.
     */
    public static void readSightpoints()
    {
        Properties locations = readLocations();
        List<Point> points = new ArrayList<Point>();
        // list gives bare names, so sorting them sorts by name; a null result, when the folder
        // can't be listed, gives no sightpoints.
        String[] names = sight.list();
        if (names != null)
        {
            Arrays.sort(names);
            for (String file: names)
            {
                if (file.endsWith(MainModel.audioExtension))
                {
                    // Cutting off the extension gives the name and the LOCATIONS key: Gate.m4a
                    // with .m4a gives Gate. LOCATIONS itself has a different extension and is
                    // skipped.
                    String name = file.substring(0, file.length() - MainModel.audioExtension.length());
                    points.add(Point.parse(name, locations.getProperty(name)));
                }
            }
        }
        sightpoints = points;
        // contains uses Point.equals, so the selection stays while its name and coordinates are
        // unchanged, even though the objects are new.
        if (!sightpoints.contains(sightpoint))
        {
            sightpoint = null;
        }
    }

    /**
     * Makes the sightpoint's file, still empty, and keeps its location.
     */
    public static Point createSightpoint(Location location, String name)
    {
        Point point = new Point(name, location);
        Properties locations = readLocations();
        locations.setProperty(name, point.format());
        try
        {
            // createNewFile leaves an existing file alone, but the location stored under that name
            // is still replaced.
            new File(sight, name + MainModel.audioExtension).createNewFile();
        }
        catch (IOException x)
        {
            throw new RuntimeException(x);
        }
        writeLocations(locations);
        return point;
    }

    public static void removeSightpoint(Point point)
    {
        sightpoints.remove(point);
        // The point leaves the list, then its recording and then its location entry; removal from
        // the list by equals takes the first equal point.
        new File(sight, point.name + MainModel.audioExtension).delete();
        Properties locations = readLocations();
        locations.remove(point.name);
        writeLocations(locations);
    }

    public static String getSightpointAbsolutePath()
    {
        return new File(sight, sightpoint.name + MainModel.audioExtension).getAbsolutePath();
    }

    private static Properties readLocations()
    {
        Properties locations = new Properties();
        File file = new File(sight, LOCATIONS);
        // A sight without LOCATIONS yet reads as empty, so every point parses without a location.
        if (file.isFile())
        {
            try (InputStream in = new FileInputStream(file))
            {
                locations.load(in);
            }
            catch (IOException x)
            {
                throw new RuntimeException(x);
            }
        }
        return locations;
    }

    private static void writeLocations(Properties locations)
    {
        try (OutputStream out = new FileOutputStream(new File(sight, LOCATIONS)))
        {
            locations.store(out, null);
        }
        catch (IOException x)
        {
            throw new RuntimeException(x);
        }
    }
}
