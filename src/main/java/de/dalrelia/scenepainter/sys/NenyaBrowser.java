/*
 * Opens a Nenya resource directory through a resource manager and an image manager, and builds
 * from them a tile manager over the tile set bundles and a repository of character components. The
 * two name methods read these repositories and return sorted, duplicate-free name lists. Failures
 * of the underlying repositories surface as IllegalStateException, so callers handle no checked
 * exceptions.
 */
package de.dalrelia.scenepainter.sys;

import com.samskivert.io.PersistenceException;
import com.threerings.cast.CharacterComponent;
import com.threerings.cast.ComponentClass;
import com.threerings.cast.NoSuchComponentException;
import com.threerings.cast.bundle.BundledComponentRepository;
import com.threerings.media.image.ClientImageManager;
import com.threerings.media.tile.TileManager;
import com.threerings.media.tile.TileSet;
import com.threerings.media.tile.bundle.BundledTileSetRepository;
import com.threerings.resource.ResourceManager;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * opens a project directory with Nenya: its tile sets and character components
 */
public class NenyaBrowser {
    private TileManager tileManager;
    private BundledComponentRepository components;

    /**
     * @param dir the resource directory, holding config/resource/manager.properties
     */
    public NenyaBrowser(File dir) throws IOException {
        ResourceManager rmgr = new ResourceManager("rsrc");
        // The bundles are described by config/resource/manager.properties under the directory;
        // without that file the constructor fails with an exception.
        rmgr.initBundles(dir.getPath(), "config/resource/manager.properties", null);

        // No AWT component is passed, so the image manager has no screen component to build images
        // against.
        ClientImageManager imgr = new ClientImageManager(rmgr, (Component)null);
        tileManager = new TileManager(imgr);
        // Tile sets are read from the bundle set named tilesets; components come from the set
        // named components.
        tileManager.setTileSetRepository(new BundledTileSetRepository(rmgr, imgr, "tilesets"));
        components = new BundledComponentRepository(rmgr, imgr, "components");
    }

    public TileManager getTileManager() {
        return tileManager;
    }

    /**
     * @return the names of the tile sets, sorted
     */
    public String[] getTileNames() {
        // The TreeSet sorts the names and merges duplicates, so two sets of the same name appear
        // once.
        TreeSet<String> names = new TreeSet<String>();

        try {
            Iterator<TileSet> i = tileManager.getTileSetRepository().enumerateTileSets();

            while (i.hasNext()) {
                names.add(i.next().getName());
            }
        } catch (PersistenceException e) {
            // Wrapped so that callers such as the scene's painting need not declare the checked
            // exception.
            throw new IllegalStateException(e);
        }

        return names.toArray(new String[names.size()]);
    }

    /**
     * @return each component as class/name, sorted
     */
    public String[] getComponentNames() {
        TreeSet<String> names = new TreeSet<String>();
        Iterator<ComponentClass> i = components.enumerateComponentClasses();

        try {
            // Walks every component class, then every component id within it, and fetches each
            // component to read its class and name.
            while (i.hasNext()) {
                Iterator<Integer> ids = components.enumerateComponentIds(i.next());

                while (ids.hasNext()) {
                    CharacterComponent c = components.getComponent(ids.next());
                    // Names take the form class/name, for example body/robe, so sorting groups
                    // components by class.
                    names.add(c.componentClass.name + "/" + c.name);
                }
            }
        } catch (NoSuchComponentException e) {
            throw new IllegalStateException(e);
        }

        return names.toArray(new String[names.size()]);
    }
}
