/*
 * Supplies a menu of basic tools whose items each open a new internal frame in the workspace: a
 * Finder, a Coloring or a Pipette.
 */
package de.dalrelia.scenepainter.tools.basic;

import de.dalrelia.scenepainter.sys.Core;
import de.dalrelia.scenepainter.sys.Dict;
import de.dalrelia.scenepainter.tools.Tool;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class Hook implements Tool, ActionListener {
    private JMenu menu = new JMenu(Dict.get("tools.basic.hook"));

    /**
     * Order matters: actionPerformed maps index 0, 1 and 2 to Finder, Coloring and Pipette.
     */
    private JMenuItem[] items = new JMenuItem[] {
    new JMenuItem(Dict.get("tools.basic.hook.finder")),
    new JMenuItem(Dict.get("tools.basic.hook.coloring")),
    new JMenuItem(Dict.get("tools.basic.hook.pipette"))
    };

    public Hook() {
        for (int x=0; x<items.length; x++) {
            menu.add(items[x]);
            items[x].addActionListener(this);
        }
    }

    public Component getHook() {
        return menu;
    }

    public void actionPerformed(ActionEvent ev) {
        Object caller = ev.getSource();

        JInternalFrame dialog = null;

        if (caller == items[0]) {
            // finder
            dialog = new Finder();
        }

        if (caller == items[1]) {
            // coloring
            dialog = new Coloring();
        }

        if (caller == items[2]) {
            // pipette
            dialog = new Pipette();
        }

        // Every click creates a fresh frame, so several copies of one tool can be open at once; a
        // source that is not one of the three items adds nothing.
        if (dialog != null) {
            Core.workspace.add(dialog);
            dialog.setVisible(true);
        }
    }
}
