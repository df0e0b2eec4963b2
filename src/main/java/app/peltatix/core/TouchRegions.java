/*
 * Supplies a list of touch bounds, each holding a type plus x, y and bottom values.
 */
package app.peltatix.core;

import java.util.List;

public interface TouchRegions {

    List<TouchRegions.Bounds> getRegions();

    public class Bounds {
        public int type;
        public int x;
        public int y;
        public int bottom;
    }
}
