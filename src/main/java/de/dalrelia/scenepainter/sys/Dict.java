/*
 * Looks up program texts by key in the sys.dict resource bundle, which is loaded once when the
 * class is first used.
 */
package de.dalrelia.scenepainter.sys;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * the texts of the program, from dict.properties beside this class
 */
public class Dict {
    private static ResourceBundle texts = ResourceBundle.getBundle(
        "de.dalrelia.scenepainter.sys.dict");

    public static String get(String key) {
        return texts.getString(key);
    }

    /**
     * MessageFormat fills the {0}, {1} … placeholders of the looked-up text from args in order.
     */
    public static String get(String key, Object[] args) {
        return MessageFormat.format(get(key), args);
    }

    public static String get(String key, String arg) {
        return get(key, new Object[] { arg });
    }
}
