package app.peltatix.core;

import java.util.List;

public interface TouchRegions {

    List<TouchRegions.Bounds> getRegions();

    public class Bounds {
        public int left;
        public int top;
        public int right;
        public int bottom;
    }
}
