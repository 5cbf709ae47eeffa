/*
 * A floating color-picker window that samples pixels from the workspace's current scene. It keeps
 * an ARGB snapshot of the scene in buffer, redrawn whenever the scene reports a change or is
 * replaced. Mouse motion over the scene reads the pixel under the pointer from that snapshot. It
 * then shows the pixel's hex code, a color swatch, the coordinates and a magnified view of the
 * surrounding area. Typing a hex value or using the chooser dialog also updates the swatch.
 * Closing the frame undoes the listener registrations and restores the default cursor.
 */
package de.dalrelia.scenepainter.tools.basic;

import de.dalrelia.scenepainter.gui.WorkspaceListener;
import de.dalrelia.scenepainter.gui.render.Scene;
import de.dalrelia.scenepainter.gui.render.SceneListener;
import de.dalrelia.scenepainter.sys.Core;
import de.dalrelia.scenepainter.sys.Dict;
import de.dalrelia.scenepainter.sys.Project;
import de.dalrelia.scenepainter.sys.Util;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * Color Picker
 */
public class Pipette
  extends      JInternalFrame
  implements   ActionListener,
               InternalFrameListener,
               SceneListener,
               WorkspaceListener,
               MouseMotionListener
{

/**
 * Scene whose listeners and cursor this frame currently owns; replaceScene moves them from the old
 * scene to the new one.
 */
private Scene scene;

private JTextField colname = new JTextField(6);
private JButton    chooser = new JButton(Dict.get("tools.basic.pipette.chooser"));
private JPanel selcol = new JPanel();
private JPanel mini = new JPanel();
/**
 * Snapshot of the scene, so mouse moves read pixels without repainting the scene; it is only
 * refreshed by sceneChanged or replaceScene.
 */
private BufferedImage buffer;
private boolean noupdate = false;
private JLabel pos = new JLabel();

/**
 * Constructor
 */
public Pipette()
{
   super(Dict.get("tools.basic.pipette.title"), true, true, true, true);
   JPanel pane = new JPanel();
   selcol.setPreferredSize(new Dimension(25, 25));
   // Fixed 64x64 size, matching the hard-coded 64 and 32 coordinates used for the magnifier in
   // mouseMoved.
   mini.setPreferredSize(new Dimension(64, 64));
   mini.setMinimumSize(new Dimension(64, 64));
   mini.setMaximumSize(new Dimension(64, 64));
   GridBagLayout gbl = new GridBagLayout();
   pane.setLayout(gbl);
   GridBagConstraints cns = new GridBagConstraints();
  
   cns.anchor    = GridBagConstraints.NORTHWEST;
   cns.fill      = GridBagConstraints.NONE;
   cns.gridx     = 0;
   cns.gridy     = 0;
   cns.gridwidth = 3;
   cns.gridheight= 1;
   cns.weightx   = 0.0;
   cns.weighty   = 0.0;        
   cns.insets    = new Insets(1, 1, 1, 1);
   gbl.setConstraints(pos, cns);
   pane.add(pos);
  
   cns.anchor    = GridBagConstraints.CENTER;
   cns.fill      = GridBagConstraints.NONE;
   cns.gridx     = 0;
   cns.gridy     = 1;
   cns.gridwidth = 3;
   cns.gridheight= 1;
   cns.weightx   = 1.0;
   cns.weighty   = 1.0;        
   cns.insets    = new Insets(1, 1, 1, 1);
   gbl.setConstraints(mini, cns);
   pane.add(mini);
   
   cns.anchor    = GridBagConstraints.NORTHWEST;
   cns.fill      = GridBagConstraints.NONE;
   cns.gridx     = 0;
   cns.gridy     = 2;
   cns.gridwidth = 1;
   cns.gridheight= 1;
   cns.weightx   = 0.4;
   cns.weighty   = 0.0;        
   cns.insets    = new Insets(1, 1, 1, 1);
   gbl.setConstraints(selcol, cns);
   pane.add(selcol);
 
   cns.anchor    = GridBagConstraints.CENTER;
   cns.fill      = GridBagConstraints.BOTH;
   cns.gridx     = 1;
   cns.gridy     = 2;
   cns.gridwidth = 1;
   cns.gridheight= 1;
   cns.weightx   = 0.4;
   cns.weighty   = 0.0;        
   cns.insets    = new Insets(2, 2, 2, 2);
   gbl.setConstraints(colname, cns);
   pane.add(colname);
 
   cns.anchor    = GridBagConstraints.NORTHWEST;
   cns.fill      = GridBagConstraints.NONE;
   cns.gridx     = 2;
   cns.gridy     = 2;
   cns.gridwidth = 1;
   cns.gridheight= 1;
   cns.weightx   = 0.4;
   cns.weighty   = 0.0;        
   cns.insets    = new Insets(1, 1, 1, 1);
   gbl.setConstraints(chooser, cns);
   pane.add(chooser);
  
   setContentPane(pane);
   // Shows coordinates 0,0 until the first mouse move.
   pos.setText(Dict.get("tools.basic.pipette.pos", new Integer[] { new Integer(0), new Integer(0) }));
   // Attaches to the workspace's current scene and takes the first snapshot, so buffer is filled
   // before any mouse event arrives.
   replaceScene(Core.workspace.getScene());
   colname.addActionListener(this);
   chooser.addActionListener(this);
   selcol.setBackground(Color.BLACK);
   pack();
   setLocation(Core.workspace.getPlacementHint(this));
   addInternalFrameListener(this);
   // Registers for workspace notifications, so later scene swaps reach replaceScene.
   Core.workspace.addWorkspaceListener(this);
} // Pipette
 
public void sceneChanged(Scene s)
{
   // A new image sized to the scene on every change, so a resized scene is captured in full.
   buffer = new BufferedImage(s.getWidth(), s.getHeight(), BufferedImage.TYPE_INT_ARGB);
   s.paint(buffer.createGraphics());
} // sceneChanged

public void replaceScene(Scene s)
{
   // scene is null on the first call, which comes from the constructor.
   if (scene != null)
   {
     scene.removeSceneListener(this);
     scene.removeMouseMotionListener(this);
   } // if
   scene = s;
   scene.addSceneListener(this);
   scene.addMouseMotionListener(this);
   scene.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
   // Same snapshot as sceneChanged, taken immediately so the new scene can be sampled before it
   // reports any change.
   buffer = new BufferedImage(s.getWidth(), s.getHeight(), BufferedImage.TYPE_INT_ARGB);
   s.paint(buffer.createGraphics());
} // replaceScene
  
public void replaceProject(Project p) {}

public void mouseMoved(MouseEvent e)
{
   // Holding Alt freezes the readout, so the pointer can leave the spot without losing the sampled
   // color.
   if (e.isAltDown()) return;
   Point p = e.getPoint();
   Color c = Color.BLACK;
   try
   {
      // getRGB throws outside the image bounds; the exception is swallowed and black is shown
      // instead. new Color(int) drops alpha, so transparent pixels show only their RGB part.
      c = new Color(buffer.getRGB(p.x, p.y));
   } catch (Exception ex) {}
   colname.setText(Util.toHexString(c));
   selcol.setBackground(c);
   pos.setText(Dict.get("tools.basic.pipette.pos", new Integer[] { new Integer(p.x), new Integer(p.y) }));
   // Draws straight onto the panel's graphics rather than in a paint method, so a repaint of mini
   // clears the view until the next move.
   Graphics g = mini.getGraphics();
   g.clearRect(0, 0, 64, 64);
   // Scales a 32x32 source square centred on the pointer into the 64x64 panel, a 2x zoom. For
   // example, pointer (100,50) samples (84,34) to (116,66). Parts outside the image stay cleared.
   g.drawImage(buffer, 0, 0, 64, 64, p.x - 16, p.y - 16, p.x + 16, p.y + 16, null);
   g.setColor(Color.BLACK);
   // Crosshair through the panel centre marks the sampled pixel.
   g.drawLine(32, 0, 32, 64);
   g.drawLine(0, 32, 64, 32);
} // mouseMoved
 
public void mouseDragged(MouseEvent e) {}
   
public void actionPerformed(ActionEvent ev)
{
   Object a = ev.getSource();
   if (a == colname)
   {
      try
      {
        // Color.decode accepts forms such as #FF8000 or 0xFF8000; unparsable text throws, and the
        // swatch keeps its old color.
        selcol.setBackground(Color.decode(colname.getText()));
      } catch (Exception ex) {}
   } // if
   if (a == chooser)
   {
      try
      {
        // The typed text seeds the dialog. If it cannot be parsed, the dialog never opens and the
        // catch resets everything to black.
        Color x = Color.decode(colname.getText());
        Color f = JColorChooser.showDialog(Core.workspace, Dict.get("tools.basic.pipette.chooser.title"), x);
        // A null result means the dialog was cancelled, so the current color is kept.
        if (f == null) return;
        selcol.setBackground(f);
        colname.setText(Util.toHexString(f));
      } catch (Exception ex)
      {
        selcol.setBackground(Color.BLACK);
        colname.setText(Util.toHexString(Color.BLACK)); 
      } // try
   } // if
} // actionPerformed

// INTERNALFRAMELISTENER

public void internalFrameActivated(InternalFrameEvent e) {}
   
public void internalFrameClosed(InternalFrameEvent e) {}
   
/**
 * Undoes the registrations from the constructor and replaceScene, and resets the crosshair cursor
 * on the scene.
 */
public void internalFrameClosing(InternalFrameEvent e)
{
   Core.workspace.removeWorkspaceListener(this);
   scene.removeSceneListener(this);
   scene.removeMouseMotionListener(this);
   scene.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
} // internalFrameClosing
   
public void internalFrameDeactivated(InternalFrameEvent e) {}
   
public void internalFrameDeiconified(InternalFrameEvent e) {}
   
public void internalFrameIconified(InternalFrameEvent e) {}
   
public void internalFrameOpened(InternalFrameEvent e) {}

} // Pipette
