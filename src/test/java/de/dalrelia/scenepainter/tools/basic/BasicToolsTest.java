/*
 * Starts the whole program once through Core.main on a copy of the sample project and drives the
 * three basic tools from its menu on the Swing event thread. All tests share the one workspace and
 * project in Core's static fields, so a test that switches projects restores the sample
 * afterwards. The helpers open a menu item and return the new internal frame, type into fields by
 * calling their key listeners, and search frames for components of a type.
 */
package de.dalrelia.scenepainter.tools.basic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.threerings.media.image.ColorPository;

import de.dalrelia.scenepainter.gui.render.Scene;
import de.dalrelia.scenepainter.sys.Core;
import de.dalrelia.scenepainter.sys.Project;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The basic tools, opened from the menu of the program that Core.main starts on a copy of sample/.
 */
public class BasicToolsTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static File dir;

    @BeforeClass
    public static void start() throws Exception {
        // The relative path assumes the tests run from the directory that holds sample/.
        Path src = new File("sample").toPath();
        dir = new File(tmp.getRoot(), "project");

        try (Stream<Path> paths = Files.walk(src)) {
            // Files.walk yields each directory before its contents, and its first path is sample
            // itself, relativized to the empty path, so the project directory is created first and
            // every folder exists before its files are copied.
            for (Path p : (Iterable<Path>)paths::iterator) {
                Files.copy(p, dir.toPath().resolve(src.relativize(p).toString()));
            }
        }
        Core.main(new String[] { dir.getPath() });
    }

    @Test
    public void menuOpensEachFrameInTheWorkspace() throws Exception {
        // The order follows the menu items 0, 1 and 2 that open(x) clicks.
        Class[] tools = { Finder.class, Coloring.class, Pipette.class };

        for (int x = 0; x < tools.length; x++) {
            JInternalFrame frame = open(x);
            assertTrue(tools[x].isInstance(frame));
            assertTrue(frame.isShowing());
            assertTrue(new Rectangle(Core.workspace.getSize()).contains(frame.getBounds()));
        }
    }

    @Test
    public void finderListsFiltersAndShowsBrokenPatterns() throws Exception {
        JInternalFrame finder = open(0);
        JTextArea list = find(finder, JTextArea.class).get(0);
        JTextField filter = find(finder, JTextField.class).get(0);
        JTextField info = find(finder, JTextField.class).get(1);
        JRadioButton composites = find(finder, JRadioButton.class).get(1);

        // The tile set names of the sample, sorted.
        assertEquals("grass\nsand\nwater", list.getText());
        // The info field reads shown of total.
        assertEquals("3 of 3", info.getText());

        type(filter, "gr");
        assertEquals("grass", list.getText().trim());
        assertEquals("1 of 3", info.getText());

        type(filter, "[");
        // An unclosed [ is not a valid pattern, so the list shows the pattern's error message in
        // place of names.
        assertTrue(list.getText().startsWith("Unclosed character class"));

        SwingUtilities.invokeAndWait(() -> composites.doClick());
        // Component names in the class/name form, sorted.
        assertEquals("body/robe\nbody/tunic\nhead/bald\nhead/hat\nhead/hood", list.getText());
        assertEquals("5 of 5", info.getText());
    }

    @Test
    public void pipetteReadsTheSceneAndTakesATypedColor() throws Exception {
        JInternalFrame pipette = open(2);
        JPanel selcol = (JPanel)pipette.getContentPane().getComponent(2);
        JTextField colname = find(pipette, JTextField.class).get(0);
        Scene scene = Core.workspace.getScene();

        // second tile of the first row, the set grass
        SwingUtilities.invokeAndWait(() -> scene.dispatchEvent(
            new MouseEvent(scene, MouseEvent.MOUSE_MOVED, 0, 0, 40, 10, 0, false)));
        // The hovered pixel's color is shown as #rrggbb and also fills the selected-color panel.
        assertEquals("#117711", colname.getText());
        assertEquals(new Color(0x117711), selcol.getBackground());
        assertEquals("40, 10", find(pipette, JLabel.class).get(0).getText());

        SwingUtilities.invokeAndWait(() -> {
            colname.setText("#336699");
            // postActionEvent fires the field's action listeners as pressing Enter would.
            colname.postActionEvent();
        });
        assertEquals(new Color(0x336699), selcol.getBackground());

        // the color chooser, cancelled, leaves the color as it was
        FutureTask<Void> choose = new FutureTask<Void>(
            ((JButton)pipette.getContentPane().getComponent(4))::doClick, null);
        SwingUtilities.invokeLater(choose);
        JDialog dialog = null;

        // Polls up to 100 times, 50 ms apart, so it waits about five seconds for the dialog to
        // show.
        for (int x = 0; dialog == null && x < 100; x++) {
            Thread.sleep(50);

            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    dialog = (JDialog)w;
                }
            }
        }
        for (JButton b : find(dialog, JButton.class)) {
            // The cancel button is matched by the current look and feel's text for it.
            if (b.getText().equals(UIManager.getString("ColorChooser.cancelText"))) {
                SwingUtilities.invokeAndWait(() -> b.doClick());
            }
        }
        // Waits for doClick to return, that is, for the dialog to have closed.
        choose.get();
        assertEquals("#336699", colname.getText());
        assertEquals(new Color(0x336699), selcol.getBackground());
    }

    @Test
    public void coloringAddsColorsUnderNewIds() throws Exception {
        JInternalFrame coloring = open(1);
        JComboBox classlist = find(coloring, JComboBox.class).get(0);
        JComboBox colorlist = find(coloring, JComboBox.class).get(1);
        JTextField colorname = find(coloring, JTextField.class).get(0);
        JTextField colortarget = find(coloring, JTextField.class).get(1);

        addColor(classlist, colorname, colortarget, "sky", "#336699");
        addColor(classlist, colorname, colortarget, "sea", "#003366");
        addColor(classlist, colorname, colortarget, "", "#ffffff");

        ColorPository.ClassRecord skin = Core.workspace.getProject().getColorPository()
            .getClassRecord("skin");
        // Offsets are HSB differences from skin's source color to the target: hue 0.056 to 0.583
        // gives about 0.528, saturation 0.429 to 0.667 gives 0.238, brightness 0.878 to 0.600
        // gives -0.278.
        float[] source = Color.RGBtoHSB(0xe0, 0xa0, 0x80, null);
        float[] target = Color.RGBtoHSB(0x33, 0x66, 0x99, null);
        float[] offsets = { target[0] - source[0], target[1] - source[1], target[2] - source[2] };
        assertEquals(4, skin.colors.size());
        assertEquals(3, skin.getColorId("sky"));
        assertEquals(4, skin.getColorId("sea"));
        assertArrayEquals(offsets, skin.colors.get(3).offsets, 1e-6f);

        // Loading the directory again shows that the added colors were written to colordefs.dat,
        // not only kept in memory.
        ColorPository saved = new Project(dir).getColorPository();
        assertEquals(3, saved.getClassRecord("skin").getColorId("sky"));
        assertEquals(4, saved.getClassRecord("skin").getColorId("sea"));

        SwingUtilities.invokeAndWait(() -> {
            classlist.setSelectedItem("skin");
            colorlist.setSelectedItem("sky");
        });
        // The second text area describes the selected color, beginning with its id.
        assertTrue(find(coloring, JTextArea.class).get(1).getText().startsWith("id: 3\n"));
    }

    @Test
    public void coloringTakesProjectsWithoutColorsAndLetsClosedFramesGo() throws Exception {
        JInternalFrame closed = open(1);
        SwingUtilities.invokeAndWait(() -> closed.doDefaultCloseAction());

        // newFolder creates empty/config/media; the two parent steps return the empty folder, so
        // the file lands where Project looks for it.
        File empty = tmp.newFolder("empty", "config", "media").getParentFile().getParentFile();
        // An empty color file lets the Project constructor load a project with no classes at all.
        ColorPository.saveColorPository(new ColorPository(), empty);
        Project sample = Core.workspace.getProject();
        Project none = new Project(empty);

        try {
            SwingUtilities.invokeAndWait(() -> Core.workspace.setProject(none));
            JInternalFrame coloring = open(1);
            JTextField colorname = find(coloring, JTextField.class).get(0);
            // With no class to add a color to, the action must run without throwing.
            SwingUtilities.invokeAndWait(() -> colorname.postActionEvent());

            // a new class, its first color added in the frame
            ColorPository.ClassRecord eyes = new ColorPository.ClassRecord();
            eyes.name = "eyes";
            eyes.source = Color.GRAY;
            none.getColorPository().addClass(eyes);
            // The class is added straight to the color data, so the project is set again to make
            // the listeners read it.
            SwingUtilities.invokeAndWait(() -> Core.workspace.setProject(none));
            SwingUtilities.invokeAndWait(() -> colorname.postActionEvent());
            assertEquals(1, find(coloring, JComboBox.class).get(1).getItemCount());
            // The frame closed earlier is expected to keep the two classes it listed before, not
            // follow the switch to a project with only eyes.
            assertEquals(2, find(closed, JComboBox.class).get(0).getItemCount());
        } finally {
            // Puts the sample back because the other tests use the same static workspace.
            SwingUtilities.invokeAndWait(() -> Core.workspace.setProject(sample));
        }
    }

    private static void addColor(JComboBox classlist, JTextField colorname,
        JTextField colortarget, String name, String target) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            classlist.setSelectedItem("skin");
            colorname.setText(name);
            colortarget.setText(target);
            colorname.postActionEvent();
        });
    }

    /**
     * Clicks the item of the Basic tools menu and returns the frame that it opened.
     */
    private static JInternalFrame open(int item) throws Exception {
        // The new frame is found as the one absent from this list of frames from before the click.
        List<JInternalFrame> before = Arrays.asList(Core.workspace.getAllFrames());
        JFrame main = (JFrame)SwingUtilities.getWindowAncestor(Core.workspace);
        // The first menu of the bar is the one that Core.main adds through the Hook.
        SwingUtilities.invokeAndWait(() -> main.getJMenuBar().getMenu(0).getItem(item).doClick());

        for (JInternalFrame frame : Core.workspace.getAllFrames()) {
            if (!before.contains(frame)) {
                return frame;
            }
        }
        throw new AssertionError("no frame opened");
    }

    /**
     * Types the text into the field as keys released there.
     */
    private static void type(JTextField field, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // setText fires no key events, so each key listener gets a KEY_RELEASED event carrying
            // the last typed character.
            field.setText(text);
            KeyEvent e = new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0,
                KeyEvent.VK_UNDEFINED, text.charAt(text.length() - 1));

            for (KeyListener l : field.getKeyListeners()) {
                l.keyReleased(e);
            }
        });
    }

    /**
     * Searches depth first in component order; a match is not searched further, so components
     * nested inside it are not found.
     */
    private static <T> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<T>();

        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            } else if (child instanceof Container) {
                found.addAll(find((Container)child, type));
            }
        }
        return found;
    }
}
