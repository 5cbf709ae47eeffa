package de.dalrelia.scenepainter.sys;

import com.threerings.media.image.ColorPository;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * a project: a Nenya resource directory and its color classes
 */
public class Project {
    private File dir;
    private ColorPository colorPository;

    /**
     * @param dir the resource directory, holding config/media/colordefs.dat
     */
    public Project(File dir) throws IOException {
        this.dir = dir;

        // The file must exist, or the constructor throws FileNotFoundException. The stream is
        // closed even when loading fails.
        try (InputStream in = new FileInputStream(new File(dir, "config/media/colordefs.dat"))) {
            colorPository = ColorPository.loadColorPository(in);
        }
    }

    public ColorPository getColorPository() {
        return colorPository;
    }

    /**
     * Keeps the color classes and writes them back into the resource directory.
     */
    public void setColorPository(ColorPository colorPository) {
        // Assigned before the write, so getColorPository returns the new classes whatever the
        // write does.
        this.colorPository = colorPository;
        // Writes under dir, from which a new Project of the same dir reads them back.
        ColorPository.saveColorPository(colorPository, dir);
    }
}
