/*
 * Keeps the tours and the current tour's tourpoints in static fields shared with the screens, with
 * tour as the selected tour and tourpoint as the guidance target. Every change to tourpoints
 * rewrites TOURPOINTS in full, so the file always holds the list's current order. setNearest picks
 * a target, and getDirection and getDistance turn a fix into a clock position and a rounded
 * distance to it.
 */
package com.evrerio.android.guide.model;

import android.location.Location;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * The tours, each a folder in the data folder, and the tourpoints of the selected one, in their
 * order in the folder's TOURPOINTS file, a line each: name, tab, location. A tourpoint's name is
 * the name of its recording in the tour's folder.
 */
public class TourModel
{
    private static final String TOURPOINTS = "tourpoints.txt";

    /**
     * The largest distance sample; below it they step by 10 up to 100, by 100 up to 1000, then by
     * 1000.
     */
    private static final int DISTANCE_MAX = 10000;

    public static List<File> tours = new ArrayList<File>();
    public static File tour = null;
    public static List<Point> tourpoints = new ArrayList<Point>();
    /**
     * The target of the guidance, null for none.
     */
    public static Point tourpoint = null;

    public static void readTours()
    {
        tours = MainModel.readFolders(MainModel.getFolder("tours"));
    }

    public static File createTour(String name)
    {
        File folder = new File(MainModel.getFolder("tours"), name);
        folder.mkdirs();
        return folder;
    }

    public static void removeTour(File folder)
    {
        tours.remove(folder);
        MainModel.delete(folder);
    }

    /**
     * Reads the tourpoints of the tour in their order; the target stays only if the tour still
     * has it.
     */
    public static void readTourpoints() throws IOException
    {
        List<Point> points = new ArrayList<Point>();
        // tour must be set, and a tour without the file has no tourpoints.
        File file = new File(tour, TOURPOINTS);
        if (file.isFile())
        {
            try (BufferedReader reader = new BufferedReader(new FileReader(file)))
            {
                for (String line = reader.readLine(); line != null; line = reader.readLine())
                {
                    int tab = line.indexOf('\t');
                    // Each line must hold a tab, as writeTourpoints writes it. Only the first tab
                    // splits, so the location part can be empty for a point without one.
                    points.add(Point.parse(line.substring(0, tab), line.substring(tab + 1)));
                }
            }
        }
        tourpoints = points;
        if (!tourpoints.contains(tourpoint))
        {
            tourpoint = null;
        }
    }

    /**
     * Appends the tourpoint and makes it the target. A name with MainModel.audioExtension names a
     * recording, which gets a number if another tourpoint has that name already, so that no two
     * share a file: "tourpoint.3gp", then "tourpoint2.3gp".
     */
    public static void createTourpoint(Location location, String name) throws IOException
    {
        if (name.endsWith(MainModel.audioExtension))
        {
            String base = name.substring(0, name.length() - MainModel.audioExtension.length());
            // With tourpoint.3gp taken, i=2 gives tourpoint2.3gp; if that is taken as well,
            // tourpoint3.3gp. Names without the extension may repeat.
            for (int i = 2; hasName(name); i++)
            {
                name = base + i + MainModel.audioExtension;
            }
        }
        Point point = new Point(name, location);
        tourpoints.add(point);
        // The file is written before the target moves, so a write that throws leaves the target as
        // it was, though the list has already grown.
        writeTourpoints();
        tourpoint = point;
    }

    /**
     * Removes the tourpoint, and its recording when no other tourpoint has its name.
     */
    public static void removeTourpoint(Point point) throws IOException
    {
        tourpoints.remove(point);
        // The check runs after removal, so a recording still named by another tourpoint is kept.
        if (!hasName(point.name))
        {
            new File(tour, point.name).delete();
        }
        if (!tourpoints.contains(tourpoint))
        {
            tourpoint = null;
        }
        writeTourpoints();
    }

    public static String getTourpointAbsolutePath()
    {
        // Needs a target; unlike a sightpoint's, a tourpoint's name already includes its
        // extension.
        return new File(tour, tourpoint.name).getAbsolutePath();
    }

    /**
     * The position of the target in the tourpoints, -1 for none.
     */
    public static int getTourpointPosition()
    {
        return tourpoints.indexOf(tourpoint);
    }

    /**
     * Makes the tourpoint nearest to the location the target; does nothing without a location.
     */
    public static void setNearest(Location location)
    {
        if (location == null)
        {
            return;
        }
        // Starting from Float.MAX_VALUE, the strict comparison keeps the earlier of two equally
        // near points, and an empty list leaves the target unchanged.
        float distanceMin = Float.MAX_VALUE;
        for (Point point: tourpoints)
        {
            float distance = location.distanceTo(point.location);
            if (distance < distanceMin)
            {
                distanceMin = distance;
                tourpoint = point;
            }
        }
    }

    /**
     * The clock position, 1 to 12, at which the target lies seen along the bearing of the fix,
     * 12 being ahead; 12 when the fix has no bearing. locationPrevious is not used.
     */
    public static int getDirection(Location location, Location locationPrevious, Location locationTarget)
    {
        if (!location.hasBearing())
        {
            return 12;
        }
        float angle = location.bearingTo(locationTarget) - location.getBearing();
        // The double modulo maps any angle into 0 to 360, and dividing by 30 gives hours. With the
        // target due north and a bearing of 90 the angle is -90, then 270, then 9. Both 0 and 12
        // become 12.
        int clock = Math.round((((angle % 360) + 360) % 360) / 30);
        return 0 == clock % 12 ? 12 : clock;
    }

    /**
     * The distance sample nearest to the distance between the two locations, in metres.
     */
    public static int getDistance(Location location, Location locationTarget)
    {
        float distance = location.distanceTo(locationTarget);
        // For example, 1112 m has step 1000 and gives 1000, and 96 m has step 10 and rounds to
        // 100. From 10500 m up the DISTANCE_MAX cap applies.
        int step = distance < 100 ? 10 : (distance < 1000 ? 100 : 1000);
        return Math.min(Math.round(distance / step) * step, DISTANCE_MAX);
    }

    private static boolean hasName(String name)
    {
        for (Point point: tourpoints)
        {
            if (point.name.equals(name))
            {
                return true;
            }
        }
        return false;
    }

    private static void writeTourpoints() throws IOException
    {
        // FileWriter truncates the file, so each write replaces it with the whole list.
        try (Writer writer = new FileWriter(new File(tour, TOURPOINTS)))
        {
            for (Point point: tourpoints)
            {
                writer.write(point.name + "\t" + point.format() + "\n");
            }
        }
    }
}
