/*
 * Singleton list of points keyed by place: addPoint first removes any point for the same place and
 * then appends, so each place appears at most once and its latest weather wins.
 */
package app.state;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import record.ListedCity;

/**
 * The places of the home pages, with their latest weather text. The pages add their point when
 * they show weather; the list is cleared when the pages are rebuilt.
 */
public class MapPointStore {

    private static final MapPointStore INSTANCE = new MapPointStore();

    /**
     * Guarded by the instance lock; synchronized methods are reentrant, so addPoint may call
     * removePoint.
     */
    private final List<ListedCity> points = new ArrayList<>();

    public static MapPointStore getInstance() {
        return INSTANCE;
    }

    /** Same added city (by id), or else same coordinates. */
    private static boolean samePlace(ListedCity a, ListedCity b) {
        if (a.getCityId() != null || b.getCityId() != null) {
            // Once either side has a cityId the ids alone decide: an id "101" never matches a
            // point without an id, even at the same coordinates.
            return TextUtils.equals(a.getCityId(), b.getCityId());
        }
        // Coordinates compare as exact strings, so "39.9" and "39.90" count as different places.
        return TextUtils.equals(a.getLat(), b.getLat()) && TextUtils.equals(a.getLng(), b.getLng());
    }

    /** Adds the point, replacing an earlier one for the same place. */
    public synchronized void addPoint(ListedCity point) {
        removePoint(point);
        // Appended last, so a re-added place moves to the end.
        points.add(point);
    }

    public synchronized void removePoint(ListedCity point) {
        for (int i = points.size() - 1; i >= 0; i--) {
            if (samePlace(points.get(i), point)) {
                points.remove(i);
            }
        }
    }

    public synchronized void clear() {
        points.clear();
    }
}
