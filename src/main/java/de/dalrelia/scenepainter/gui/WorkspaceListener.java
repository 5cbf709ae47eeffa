package de.dalrelia.scenepainter.gui;

import de.dalrelia.scenepainter.gui.render.Scene;
import de.dalrelia.scenepainter.sys.Project;

/**
 * told when the workspace gets another project or scene
 */
public interface WorkspaceListener {
    /**
     * Called by Workspace.setProject after the workspace has kept the new project.
     */
    public void replaceProject(Project project);

    public void replaceScene(Scene scene);
}
