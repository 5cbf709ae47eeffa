package de.dalrelia.scenepainter.gui;

import de.dalrelia.scenepainter.gui.render.Scene;
import de.dalrelia.scenepainter.sys.Dict;
import de.dalrelia.scenepainter.sys.Project;

import java.awt.Point;
import java.util.Vector;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;

/**
 * the desktop holding the project and its scene, where the tools open their frames
 */
public class Workspace extends JDesktopPane {
    private Project project;
    private Scene scene;
    private Vector<WorkspaceListener> listeners = new Vector<WorkspaceListener>();

    public Workspace(Project project, Scene scene) {
        this.project = project;
        this.scene = scene;

        // Resizable, maximizable and iconifiable, but not closable, so the scene view always stays
        // on the desktop.
        JInternalFrame view = new JInternalFrame(Dict.get("gui.workspace.scene"), true, false,
            true, true);
        view.setContentPane(new JScrollPane(scene));
        view.pack();
        add(view);
        view.setVisible(true);

        // Registered here so that setProject repaints the scene.
        addWorkspaceListener(scene);
    }

    public Project getProject() {
        return project;
    }

    public Scene getScene() {
        return scene;
    }

    /**
     * Keeps the project and tells the listeners, the scene among them.
     */
    public void setProject(Project project) {
        this.project = project;

        // Iterates over a copy, so a listener may add or remove listeners while it is being told.
        for (WorkspaceListener l : listeners.toArray(new WorkspaceListener[0])) {
            l.replaceProject(project);
        }
    }

    public void addWorkspaceListener(WorkspaceListener l) {
        listeners.add(l);
    }

    public void removeWorkspaceListener(WorkspaceListener l) {
        listeners.remove(l);
    }

    /**
     * @return where the frame lies at the right edge, leaving the scene in view
     */
    public Point getPlacementHint(JInternalFrame frame) {
        // Keeps x at 0 at least, so a frame wider than the desktop starts at the left edge and not
        // off-screen. With the desktop 1000 wide and the frame 300, x is 700.
        return new Point(Math.max(0, getWidth() - frame.getWidth()), 0);
    }
}
