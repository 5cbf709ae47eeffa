/*
 * Searches the tile names or composite names from Core.nenyabrowser with a case-insensitive
 * regular expression and lists the matches. The radio buttons pick the name set, and choosing one
 * runs actionPerformed, which clears the filter and lists every name in that set. Each key release
 * in the filter field runs keyReleased, which re-lists only the names the pattern finds and shows
 * the matched and total counts in the info field. An empty filter falls back to the full list.
 */
package de.dalrelia.scenepainter.tools.basic;

import de.dalrelia.scenepainter.sys.Core;
import de.dalrelia.scenepainter.sys.Dict;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * this iframe managing the component-search
 */
public class Finder extends JInternalFrame implements ActionListener, KeyListener,
InternalFrameListener {
    private JRadioButton composites = new JRadioButton(Dict.get(
        "tools.basic.finder.composites"));
    private JRadioButton tiles = new JRadioButton(Dict.get(
        "tools.basic.finder.tiles"));
    /**
     * Read-only result area, one name per line.
     */
    private JTextArea list = new JTextArea(15,35);
    private JTextField filter = new JTextField(20);
    /**
     * Both name arrays are read once in the constructor and reused by every listing.
     */
    private String[] componentNames, tileNames;
    /**
     * Read-only field showing how many names are listed and how many the set holds, via the finder
     * info text.
     */
    private JTextField info = new JTextField(8);

    public Finder() {
        super(Dict.get("tools.basic.finder.title"), true, true, true, true);

        componentNames = Core.nenyabrowser.getComponentNames();
        tileNames = Core.nenyabrowser.getTileNames();

        ButtonGroup bg = new ButtonGroup();
        bg.add(tiles);
        bg.add(composites);

        list.setEditable(false);
        // Focus is requested again each time the frame becomes active.
        filter.requestFocus();

        filter.addKeyListener(this);

        composites.addActionListener(this);
        tiles.addActionListener(this);
        // Tiles start selected, so the call below fills the list with all tile names.
        tiles.setSelected(true);

        // actionPerformed ignores its event, so null works here to show the whole list; this call
        // must come after the names are loaded and a button is selected.
        actionPerformed(null);

        // creating guiplacement
        JPanel pp = new JPanel();

        GridBagLayout gl = new GridBagLayout();
        pp.setLayout(gl);
        GridBagConstraints c = new GridBagConstraints();

        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1;
        c.weighty = 1;
        c.insets = new Insets(1,1,1,1);

        JScrollPane jsp = new JScrollPane(list);
        gl.setConstraints(jsp, c);
        pp.add(jsp);

        JPanel tmp = new JPanel();
        tmp.add(tiles);
        tmp.add(composites);
        tmp.add(filter);
        tmp.add(info);

        // The same constraints object is reused for the control row, with weight 0 so that only
        // the list grows.
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0;
        c.weighty = 0;
        c.insets = new Insets(1,1,1,1);
        gl.setConstraints(tmp, c);
        pp.add(tmp);
        info.setEditable(false);

        this.setContentPane(pp);
        pack();

        setLocation(Core.workspace.getPlacementHint(this));

        this.addInternalFrameListener(this);
    }

    /**
     * Clears the filter and lists every name of the chosen set, separated by newlines with none
     * after the last; both counts are the set size.
     */
    public void actionPerformed(ActionEvent e) {
        filter.setText("");

        StringBuffer sb = new StringBuffer();
        Integer[] integers = new Integer[2];

        if (tiles.isSelected()) {
            for (int x=0; x<tileNames.length; x++) {
                sb.append(tileNames[x]);

                if (x < tileNames.length -1) {
                    sb.append("\n");
                }
            }

            integers[0] = new Integer(tileNames.length);
            integers[1] = new Integer(tileNames.length);
        } else {
            for (int x=0; x<componentNames.length; x++) {
                sb.append(componentNames[x]);

                if (x < componentNames.length -1) {
                    sb.append("\n");
                }
            }

            integers[0] = new Integer(componentNames.length);
            integers[1] = new Integer(componentNames.length);
        }

        info.setText(Dict.get("tools.basic.finder.info", integers));
        list.setText(sb.toString());
        list.setCaretPosition(0);
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    /**
     * Runs after each key, when the filter text already holds the typed character.
     */
    public void keyReleased(KeyEvent e) {
        String q = filter.getText();

        if (q.equals(""))
        {
            actionPerformed(null);
            return;
        }

        try {
            StringBuffer sb = new StringBuffer();
            // find matches anywhere in a name, so "wall" would match both "Stonewall" and
            // "WALL_1".
            Pattern p = Pattern.compile(q, Pattern.CASE_INSENSITIVE);
            Integer[] integers = new Integer[2];
            int len;

            if (tiles.isSelected()) {
                len = 0;

                for (int x=0; x<tileNames.length; x++) {
                    if (p.matcher(tileNames[x]).find()) {
                        sb.append(tileNames[x]);

                        if (x < tileNames.length -1) {
                            sb.append("\n");
                        }
                        len++;
                    }
                }

                // The first count is the number of matches, the second the size of the whole set.
                integers[0] = new Integer(len);
                integers[1] = new Integer(tileNames.length);
            } else {
                len = 0;

                for (int x=0; x<componentNames.length; x++) {
                    if (p.matcher(componentNames[x]).find()) {
                        sb.append(componentNames[x]);

                        if (x < componentNames.length -1) {
                            sb.append("\n");
                        }
                        len++;
                    }
                }

                integers[0] = new Integer(len);
                integers[1] = new Integer(componentNames.length);
            }

            info.setText(Dict.get("tools.basic.finder.info", integers));

            list.setText(sb.toString());
            list.setCaretPosition(0);
        } catch (Exception ee) {
            // An invalid pattern, such as an unclosed "[", throws during compile; its message
            // replaces the list and the info field keeps its previous counts.
            list.setText(ee.getMessage());
        }
    }

    public void internalFrameActivated(InternalFrameEvent e) {
        // Returns keyboard focus to the filter each time the frame becomes active.
        filter.requestFocus();
    }

    public void internalFrameClosed(InternalFrameEvent e) {
    }

    public void internalFrameClosing(InternalFrameEvent e) {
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
