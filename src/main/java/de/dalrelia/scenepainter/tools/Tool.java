package de.dalrelia.scenepainter.tools;

import java.awt.Component;

/**
 * a set of tools, hooked into the program's menu bar
 */
public interface Tool {
    /**
     * @return the menu that opens the tools
     */
    public Component getHook();
}
