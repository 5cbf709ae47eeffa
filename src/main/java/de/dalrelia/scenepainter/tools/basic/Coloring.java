/*
 * Lets the user browse the colour classes of the current project's ColorPository and add new
 * colours to a class. replaceProject fills the class combo with sorted class names.
 * handleClassList then fills the colour combo for the selected class and shows that class's
 * details, and handleColorList shows the selected colour, so each step drives the next. Pressing
 * Enter in the name or target field runs handleAddColor, which stores the target colour as HSB
 * offsets from the class's source colour under a fresh id. The frame registers as a workspace
 * listener when built and unregisters when it closes.
 */
package de.dalrelia.scenepainter.tools.basic;

import com.samskivert.util.StringUtil;
import com.threerings.media.image.ColorPository;

import de.dalrelia.scenepainter.gui.WorkspaceListener;
import de.dalrelia.scenepainter.gui.render.Scene;
import de.dalrelia.scenepainter.sys.Core;
import de.dalrelia.scenepainter.sys.Dict;
import de.dalrelia.scenepainter.sys.Project;
import de.dalrelia.scenepainter.sys.Util;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * Internalframe for Colorgroup-Management
 */
public class Coloring extends JInternalFrame implements ActionListener,
WorkspaceListener, InternalFrameListener {
    private boolean noupdate = false; // for inner usage only
    private JComboBox classlist = new JComboBox();
    private JComboBox colorlist = new JComboBox();
    private JButton clear = new JButton(Dict.get("tools.basic.coloring.clear"));
    /**
     * Read-only area showing the selected class's id, source colour in hex and range.
     */
    private JTextArea classinfo = new JTextArea(5, 25);
    private JTextArea colorinfo = new JTextArea(5, 25);
    private Project project;
    /**
     * Swatch whose background is set to the selected colour's colorized root in handleColorList.
     */
    private JPanel showcolor = new JPanel();
    /**
     * Swatch whose background is set to the selected class's source colour in handleClassList.
     */
    private JPanel showclass = new JPanel();
    /**
     * Name for a colour to add; pressing Enter here triggers handleAddColor.
     */
    private JTextField colorname = new JTextField(20);
    /**
     * Target colour text, parsed with Color.decode, so forms such as "#000000" work; pressing
     * Enter here also triggers handleAddColor.
     */
    private JTextField colortarget = new JTextField(10);

    /**
     * Constructor.
     */
    public Coloring() {
        // The four true flags make the frame resizable, closable, maximizable and iconifiable.
        super(Dict.get("tools.basic.coloring.title", ""), true, true, true, true);

        JPanel pp = new JPanel();

        // A blank label gives each swatch panel some preferred size, so pack leaves visible room
        // for the background colour set later.
        showcolor.add(new JLabel(" "));
        showclass.add(new JLabel(" "));

        GridBagLayout gl = new GridBagLayout();
        pp.setLayout(gl);
        GridBagConstraints c = new GridBagConstraints();

        // The top-left cell holds the class details; weight 1 in both directions lets the two top
        // cells share any extra space equally.
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1;
        c.weighty = 1;
        c.insets = new Insets(1,1,1,1);

        JPanel tmp = new JPanel();
        tmp.add(classlist);
        tmp.add(showclass);
        tmp.add(new JScrollPane(classinfo));
        tmp.setLayout(new BoxLayout(tmp, BoxLayout.Y_AXIS));
        tmp.setBorder(BorderFactory.createTitledBorder(Dict.get(
            "tools.basic.coloring.classinfo.title")));
        gl.setConstraints(tmp, c);
        pp.add(tmp);

        c = new GridBagConstraints();

        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 1;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1;
        c.weighty = 1;
        c.insets = new Insets(1,1,1,1);

        tmp = new JPanel();
        tmp.add(colorlist);
        tmp.add(showcolor);
        tmp.add(new JScrollPane(colorinfo));
        tmp.setLayout(new BoxLayout(tmp, BoxLayout.Y_AXIS));
        tmp.setBorder(BorderFactory.createTitledBorder(Dict.get(
            "tools.basic.coloring.colorinfo.title")));
        gl.setConstraints(tmp, c);
        pp.add(tmp);

        c = new GridBagConstraints();

        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 1;
        // The bottom row spans both columns and has weight 0, so resizing only grows the two info
        // panels.
        c.gridwidth = 2;
        c.gridheight = 1;
        c.weightx = 0;
        c.weighty = 0;
        c.insets = new Insets(1,1,1,1);

        tmp = new JPanel();
        tmp.setBorder(BorderFactory.createTitledBorder(Dict.get(
            "tools.basic.coloring.addmod.title")));
        tmp.add(colorname);
        tmp.add(colortarget);

        gl.setConstraints(tmp, c);
        pp.add(tmp);

        // adding listener
        colorlist.addActionListener(this);
        // Both combos and both text fields report to actionPerformed, which tells them apart by
        // event source.
        classlist.addActionListener(this);
        colorname.addActionListener(this);
        colortarget.addActionListener(this);
        // The info areas are for display only; their text is rebuilt from the repository on each
        // selection.
        colorinfo.setEditable(false);
        classinfo.setEditable(false);
        colorname.setText("Bleen!");
        colortarget.setText("#000000");

        this.setContentPane(pp);
        pack();
        setLocation(Core.workspace.getPlacementHint(this));

        // all fit, ready to run
        addInternalFrameListener(this);
        // Registration and the first fill come last, after the combos, info areas and swatches
        // that replaceProject and its handlers write to have been built.
        Core.workspace.addWorkspaceListener(this);
        replaceProject(Core.workspace.getProject());
    }

    /**
     * Replacing actually viewed project with another project.
     *
     * @param project new project
     */
    public void replaceProject(Project project) {
        noupdate = true;

        this.project = project;

        // create the list with color classes
        Iterator<ColorPository.ClassRecord> i = project.getColorPository()
                                                 .enumerateClasses();
        // Class names are gathered, copied into an array and sorted, so the combo lists them
        // alphabetically whatever order enumerateClasses yields.
        Vector vstr = new Vector();

        while (i.hasNext()) {
            ColorPository.ClassRecord cr = i.next();
            vstr.add(cr.name);
        }

        String[] strl = new String[vstr.size()];
        vstr.copyInto(strl);

        Arrays.sort(strl);

        // A DefaultComboBoxModel built from a non-empty array selects its first entry, so
        // handleClassList below shows that class at once; with no classes the selection is null
        // and handleClassList returns.
        DefaultComboBoxModel dc = new DefaultComboBoxModel(strl);
        classlist.setModel(dc);
        handleClassList();

        noupdate = false;
    }

    public void replaceScene(Scene scene) {
    }

    /**
     * Fills the list of colors to the listbox and this with an associated value.
     */
    private void handleClassList() {
        // With nothing selected, as when the project has no colour classes, the colour combo, info
        // areas and swatches keep whatever they showed before.
        if (classlist.getSelectedItem() == null) {
            return;
        }

        ColorPository cpos = project.getColorPository();

        // put colorlist on screen
        ColorPository.ClassRecord cr = cpos.getClassRecord(classlist.
            getSelectedItem().toString());
        // The class's colour names are sorted like the class names before they replace the colour
        // combo's model.
        ColorPository.ColorRecord[] clist = cpos.enumerateColors(cr.name);

        String[] clistx = new String[clist.length];

        for (int x = 0; x < clistx.length; x++) {
            clistx[x] = clist[x].name;
        }

        Arrays.sort(clistx);

        // The new model selects its first colour, if there is one, and handleColorList below
        // displays it.
        DefaultComboBoxModel dc = new DefaultComboBoxModel(clistx);
        colorlist.setModel(dc);

        // Arguments for the class info text: the numeric id, the source colour in hex and the
        // range array as text.
        Object[] z = { new Integer(cr.classId),
                       Util.toHexString(cr.source),
                       StringUtil.toString(cr.range)
        };
        classinfo.setText(Dict.get("tools.basic.coloring.classinfo.text", z));
        handleColorList();

        showclass.setBackground(cr.source);

    }

    /**
     * Shows the id, colorized root and offsets of the selected colour, looked up by both the class
     * name and the colour name.
     */
    private void handleColorList() {
        if (colorlist.getSelectedItem() == null) {
            return;
        }

        // put information about this to guiarea
        ColorPository.ColorRecord co = project.getColorPository()
                                       .getColorRecord(classlist.
            getSelectedItem().toString(), colorlist.getSelectedItem().toString());

        Object[] myargs = { new Integer(co.colorId),
                            Util.toHexString(co.getColorization().getColorizedRoot()),
                            StringUtil.toString(co.offsets)
        };
        colorinfo.setText(Dict.get("tools.basic.coloring.colorinfo.text", myargs));

        showcolor.setBackground(co.getColorization().getColorizedRoot());
    }

    /**
     * Adds a colour named by colorname to the selected class, with offsets from the class source
     * colour to the colortarget colour; an empty field or no selected class does nothing.
     */
    private void handleAddColor() {
        if (colorname.getText().equals("") || colortarget.getText().equals("")
            || classlist.getSelectedItem() == null) {
            return;
        }

        ColorPository cpos = project.getColorPository();
        ColorPository.ClassRecord cr = cpos.getClassRecord(classlist.
            getSelectedItem().toString());

        try {
            String name = colorname.getText();
            // Color.decode throws on text it cannot parse, such as "red"; the catch below only
            // prints the trace, so no colour is added.
            float[] o = calcOffsets(cr.source,Color.decode(colortarget.getText()));
            // determining if colorname is already existing
            ColorPository.ColorRecord t = cpos.getColorRecord(cr.name, name);

            // A name already present in the class is left as it is; only new names are added.
            if (t == null) {
                // add new one

                // create a new id
                int[] ids = cpos.enumerateColorIds(cr.name);
                // The new id is one more than the highest existing id, or 0 for a class with no
                // colours; for ids {0, 3, 1}, p goes 1, then 4, and stays 4.
                int p = 0;

                for (int x = 0; x < ids.length; x++) {
                    if (ids[x] >= p) {
                        p = ids[x] +1;
                    }
                }

                ColorPository.ColorRecord record = new ColorPository.ColorRecord();
                record.colorId = p;
                record.name = name;
                record.offsets = o;
                cr.addColor(record);
                // After the record is added, the repository is stored back in the project, cached
                // tiles are dropped and the project is set on the workspace again.
                project.setColorPository(cpos);
                Core.nenyabrowser.getTileManager().clearCache();
                Core.workspace.setProject(project);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * handler.
     *
     * @param e
     */
    public void actionPerformed(ActionEvent e) {
        // The checks are independent, and each source matches at most one of them.
        Object caller = e.getSource();

        if (caller == classlist) {
            handleClassList();
        }

        if (caller == colorlist) {
            handleColorList();
        }

        if (caller == colorname || caller == colortarget) {
            handleAddColor();
        }
    }

    /**
     * Returns the hue, saturation and brightness of b minus those of a, each between -1 and 1. For
     * example, pure red (255,0,0) is HSB (0,1,1) and black is (0,0,0), so a red source and a black
     * target give offsets (0,-1,-1).
     */
    private float[] calcOffsets(Color a, Color b) {
        float[] c = Color.RGBtoHSB(a.getRed(), a.getGreen(), a.getBlue(), null);
        float[] d = Color.RGBtoHSB(b.getRed(), b.getGreen(), b.getBlue(), null);
        float[] e = new float[3];
        e[0] = -c[0] + d[0];
        e[1] = -c[1] + d[1];
        e[2] = -c[2] + d[2];

        return e;
    }

    /* ------------------------------------------------------------- */
    /* |  Eventlistener-Functions.            */
    /* ------------------------------------------------------------- */
    public void internalFrameActivated(InternalFrameEvent e) {
    }

    public void internalFrameClosed(InternalFrameEvent e) {
    }

    public void internalFrameClosing(InternalFrameEvent e) {
        // Undoes the registration made in the constructor, so a closed frame no longer receives
        // workspace events.
        Core.workspace.removeWorkspaceListener(this);
    }

    public void internalFrameDeactivated(InternalFrameEvent e) {
    }

    public void internalFrameDeiconified(InternalFrameEvent e) {
    }

    public void internalFrameIconified(InternalFrameEvent e) {
    }

    public void internalFrameOpened(InternalFrameEvent e) {
    }
}
