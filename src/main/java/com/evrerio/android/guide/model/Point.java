/*
 * Value type for a named place with an optional location, shared by sightpoints and tourpoints;
 * format and parse turn the location into the text the models store and back again.
 */
package com.evrerio.android.guide.model;

import android.location.Location;

/**
 * A sightpoint or tourpoint: its name and its location, null for none.
 */
public class Point
{
    public final String name;
    public final Location location;

    public Point(String name, Location location)
    {
        this.name = name;
        this.location = location;
    }

    /**
     * Equal when name and coordinates are, so a selection survives re-reading.
     */
    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof Point))
        {
            return false;
        }
        Point point = (Point) object;
        if (location == null || point.location == null)
        {
            // With a missing location, equality needs both locations to be missing, so a point
            // with a location never equals one without.
            return name.equals(point.name) && location == point.location;
        }
        return name.equals(point.name)
            && location.getLatitude() == point.location.getLatitude()
            && location.getLongitude() == point.location.getLongitude();
    }

    @Override
    public int hashCode()
    {
        // Hashing the name alone agrees with equals, since equal points always have equal names.
        return name.hashCode();
    }

    /**
     * The text shown in a list.
     */
    @Override
    public String toString()
    {
        return name;
    }

    /**
     * The location as stored: "latitude,longitude", empty for none.
     */
    String format()
    {
        // Double.toString and parseDouble round-trip exactly, so a parsed point compares equal to
        // the one that was formatted; for example, 48.21 and 16.37 give 48.21,16.37.
        return location == null ? "" : location.getLatitude() + "," + location.getLongitude();
    }

    /**
     * The point of the given name at a location as format gives it.
     */
    static Point parse(String name, String text)
    {
        if (text == null || text.length() == 0)
        {
            return new Point(name, null);
        }
        String[] coordinates = text.split(",");
        Location location = new Location("gps");
        location.setLatitude(Double.parseDouble(coordinates[0]));
        location.setLongitude(Double.parseDouble(coordinates[1]));
        return new Point(name, location);
    }
}
