package CyvaNor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

/** The wheel: its children are the emotion groups, each covering the whole panel. */
public class WheelPanel extends JPanel {

     private static final long serialVersionUID = 1L;

     // The emotions around the wheel, clockwise from the right
     private static final String[] NAMES = {
          "Hate", "Anger", "Interest", "Amusement", "Pride", "Joy", "Pleasure", "Contentment",
          "Love", "Admiration", "Relief", "Compassion", "Sadness", "Guilt", "Regret", "Shame",
          "Disappointment", "Fear", "Disgust", "Contempt" };

     // Distance from the centre at which the groups start
     private static final int START_R = 70;

     // Plays the clip; IxtaZa_2's Replay clicks this same button
     JButton replay;
     // Length of the clip in milliseconds
     int     mediaLength;

     // Shared by the groups, which paint and hit-test around its centre
     private Dimension dim = new Dimension(720, 640);

     public WheelPanel(JButton replay, int mediaLength){
          // There is no layout manager; doLayout gives every group the full panel bounds.
          super(null);
          this.replay      = replay;
          this.mediaLength = mediaLength;
          // This is a copy, so resizing dim later leaves the preferred size at 720 by 640.
          setPreferredSize(new Dimension(dim));
          setBackground(Color.white);

          for(int i=0;i<NAMES.length;i++){
               // The half step puts each group in the middle of its slice: with 20 names a slice
               // is 18 degrees and group 0 sits at 9.
               double angle = (i+0.5)*2*Math.PI/NAMES.length;
               // Emotion IDs run from 1 to 20 in NAMES order; the centre group alone has 0.
               WheelGroup group = new WheelGroup(NAMES[i], dim, i+1);
               group.setData(5, (int)(START_R*Math.cos(angle)), (int)(START_R*Math.sin(angle)), angle);
               group.setNewTheta(angle);
               // The hues are spread evenly around the colour circle, one step per group.
               group.setColor(Color.getHSBColor((float)i/NAMES.length, 0.6f, 1f));
               add(group);
          }

          WheelGroup centre = new WheelGroup("No emotion\nfelt", dim, 0);
          centre.setStartDia(40);
          centre.setData(1, 0, 0, Math.PI/2);
          centre.setNewTheta(Math.PI/2);
          centre.setColor(Color.lightGray);
          add(centre);

          addMouseListener(new MouseAdapter(){
               public void mousePressed(MouseEvent e){
                    // Every group gets the press and hit-tests it itself; the cast holds only
                    // while WheelGroups are the sole children.
                    for(Component c : getComponents())
                         ((WheelGroup)c).testOval(e.getX(), e.getY());
                    repaint();
               }
          });
     }

     /** Prints a tab-separated line for each group with a marked circle, then clears the wheel. */
     public void save(){
          // Groups print in child order, so emotions come first and the centre, added last, comes
          // last.
          for(Component c : getComponents()){
               WheelGroup g = (WheelGroup)c;
               for(int i=0;i<g.circles.length;i++)
                    if(g.circles[i].isSelected())
                         System.out.println(g.getEmotionID()+"\t"+g.getName()+"\t"+(i+1)+"\t"+g.getDistMean()+"\t"
                                            +g.getDistVariance()+"\t"+g.getDistAlpha()+"\t"+g.getDistBeta());
               g.resetGroup();
          }
     }

     public void doLayout(){
          // dim is changed in place because the groups keep this same object.
          dim.setSize(getSize());
          for(Component c : getComponents())
               c.setBounds(0, 0, dim.width, dim.height);
     }
}
