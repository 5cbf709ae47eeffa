package de.dalrelia.scenepainter.gui.render;

import com.threerings.media.tile.NoSuchTileSetException;
import com.threerings.media.tile.Tile;
import com.threerings.media.tile.TileSet;

import de.dalrelia.scenepainter.gui.WorkspaceListener;
import de.dalrelia.scenepainter.sys.Core;
import de.dalrelia.scenepainter.sys.Project;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * A plain stand-in for the scene renderer, not the renderer itself: it paints the tiles of the
 * tile manager's tile sets, one row a set.
 */
public class Scene extends JComponent implements WorkspaceListener {
    private Vector<SceneListener> listeners = new Vector<SceneListener>();

    public void addSceneListener(SceneListener l) {
        listeners.add(l);
    }

    public void removeSceneListener(SceneListener l) {
        listeners.remove(l);
    }

    public Dimension getPreferredSize() {
        // Measures by the same walk that paints, so size and paint agree. Each call reads the tile
        // sets again. With no tile sets the size is 0 by 0.
        return paintTiles(null);
    }

    protected void paintComponent(Graphics g) {
        paintTiles((Graphics2D)g);
    }

    /**
     * Paints the tiles, one row a set, when g is given.
     *
     * @return the size of the rows
     */
    private Dimension paintTiles(Graphics2D g) {
        String[] names = Core.nenyabrowser.getTileNames();
        Dimension size = new Dimension();

        try {
            for (int x = 0; x < names.length; x++) {
                TileSet set = Core.nenyabrowser.getTileManager().getTileSet(names[x]);
                int width = 0;
                int height = 0;

                for (int t = 0; t < set.getTileCount(); t++) {
                    Tile tile = set.getTile(t);

                    if (g != null) {
                        // x is the width of the tiles before it in this row, and y is the summed
                        // height of the rows above. With tiles 32 wide, the tiles go at x 0, 32,
                        // 64.
                        tile.paint(g, width, size.height);
                    }
                    width += tile.getWidth();
                    height = Math.max(height, tile.getHeight());
                }
                // The widest row sets the width, and the tallest tile of each row adds to the
                // height. Rows of three 32x32 tiles and two 64x16 tiles give 128 by 48.
                size.width = Math.max(size.width, width);
                size.height += height;
            }
        } catch (NoSuchTileSetException e) {
            // A set that was listed but is not found is turned into an unchecked exception,
            // because paint and getPreferredSize cannot declare it.
            throw new IllegalStateException(e);
        }

        return size;
    }

    /**
     * Paints the scene of the new project and tells the listeners.
     */
    public void replaceProject(Project project) {
        // The preferred size may differ for the new project, so the scroll pane must lay out again
        // before the repaint.
        revalidate();
        repaint();

        for (SceneListener l : listeners.toArray(new SceneListener[0])) {
            l.sceneChanged(this);
        }
    }

    public void replaceScene(Scene scene) {
    }
}
