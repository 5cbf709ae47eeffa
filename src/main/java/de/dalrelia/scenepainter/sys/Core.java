/*
 * Starts ScenePainter on the resource directory given as the first argument and keeps the Nenya
 * browser and the workspace in static fields that other classes read. The browser must exist
 * before the workspace is built, and the frame is sized and shown last.
 */
package de.dalrelia.scenepainter.sys;

import de.dalrelia.scenepainter.gui.Workspace;
import de.dalrelia.scenepainter.gui.render.Scene;
import de.dalrelia.scenepainter.tools.basic.Hook;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JMenuBar;

/**
 * the start of ScenePainter, and what its parts share
 */
public class Core {
    public static Workspace workspace;
    public static NenyaBrowser nenyabrowser;

    /**
     * @param args the project directory, a Nenya resource directory
     */
    public static void main(String[] args) throws Exception {
        File dir = new File(args[0]);
        // This must come before the workspace: the Workspace constructor packs the scene's frame,
        // which asks the scene for its preferred size, and the scene reads its tile sets through
        // Core.nenyabrowser.
        nenyabrowser = new NenyaBrowser(dir);
        workspace = new Workspace(new Project(dir), new Scene());

        JMenuBar menu = new JMenuBar();
        menu.add(new Hook().getHook());

        JFrame frame = new JFrame("ScenePainter");
        frame.setJMenuBar(menu);
        frame.setContentPane(workspace);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(1000, 700);
        frame.setVisible(true);
    }
}
