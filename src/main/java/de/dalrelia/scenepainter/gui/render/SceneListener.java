package de.dalrelia.scenepainter.gui.render;

/**
 * told when a scene has been painted anew
 */
public interface SceneListener {
    /**
     * Called by Scene.replaceProject once it has asked for relayout and repaint, which happen
     * later.
     */
    public void sceneChanged(Scene scene);
}
