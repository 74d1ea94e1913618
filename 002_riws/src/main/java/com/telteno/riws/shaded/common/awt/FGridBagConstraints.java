package com.telteno.riws.shaded.common.awt;

import java.awt.GridBagConstraints;

/**
 * Grid bag constraints with named groups of the anchor and fill values.
 */
public class FGridBagConstraints extends GridBagConstraints {

    /** Values of the anchor field. */
    public static final class Anchor {
        public static final int GB_CENTER = CENTER;
        public static final int GB_EAST = EAST;
        public static final int GB_NORTH = NORTH;
        public static final int GB_NORTHEAST = NORTHEAST;
        public static final int GB_NORTHWEST = NORTHWEST;
        public static final int GB_SOUTH = SOUTH;
        public static final int GB_WEST = WEST;

        private Anchor() {
        }
    }

    /** Values of the fill field. */
    public static final class Fill {
        public static final int GB_NONE = NONE;
        public static final int GB_HORIZONTAL = HORIZONTAL;
        public static final int GB_BOTH = BOTH;

        private Fill() {
        }
    }
}
