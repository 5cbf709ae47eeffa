package de.dalrelia.scenepainter.sys;

import java.awt.Color;

/**
 * small helpers
 */
public class Util {
    /**
     * @return the color as #rrggbb, the form that Color.decode reads back
     */
    public static String toHexString(Color c) {
        // getRGB holds alpha in its top byte. The mask drops it and %06x pads with zeros, so
        // 0xff117711 gives "#117711".
        return String.format("#%06x", c.getRGB() & 0xffffff);
    }
}
