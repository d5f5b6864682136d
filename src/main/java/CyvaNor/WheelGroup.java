/*
 * Draws a ray of filled circles for one named group on a panel whose origin is moved to the
 * center, and keeps a beta-distribution fit for the selected circle. setData must run first,
 * because it builds the circles and, through drawCircGroup, sets their polar positions and the
 * label radius that setNewTheta reuses. testOval shifts mouse points into the centered frame so
 * markOvalAt can hit-test them. Choosing a new circle opens an IxtaZa_2 window, and closing it
 * copies its mean, variance, alpha and beta back here.
 */
package CyvaNor;

import IxtaZa.IxtaZa_2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.JFrame;

import org.jfree.ui.RefineryUtilities;

public class WheelGroup extends JComponent {

    private static final long serialVersionUID = 1L;

    /**************************** data fields... *************************************/
    private String groupName     = "Test Group";
    /**
     * Until setData runs, circles is null while ovalCount is 1, so every method that loops over
     * circles fails before then.
     */
    private int    ovalCount     = 1;
    private int    startDia      = 10;
    /**
     * Diameters grow by dia/diaIncrease in integer division, so this must be non-zero; with the
     * default 3, a 10 becomes 13 and then 17.
     */
    private int     diaIncrease   = 3;
    private int     ovalGap       = 8;
	
    public Oval[]  circles;

    private int     text_x;
    private int     text_y;
    private double  text_r;
	
    private Color   marker_color = Color.black;
	
    private Color   text_color = Color.BLACK;


    private Font	myFont		= new Font("Arial", Font.BOLD, 12);
	
    private Dimension panelDimension;
	
	// Emotion this group stands for
     private int emotionID        = 0;
	
    // Distribution will be recorded in these variables
     private double distMean         = 0,
                    distVariance     = 0,
                    distAlpha        = 0,
                    distBeta         = 0;

     // Distribution chart
     private IxtaZa_2 chart;

     /********************************************************************************/
      /***************************** basic methods... *********************************/
     /********************************************************************************/

     public WheelGroup(String name, Dimension dim, int emoID){
          groupName = name;
          emotionID = emoID;
          panelDimension = dim;
     }

     public void resetGroup(){
          for(int j=0;j<ovalCount;j++)
               circles[j].setSelection(false);
		
          // A zero alpha means no fit, and callIxtaZa passes an old fit to a new chart only when
          // distAlpha is non-zero.
          distMean         = 0;
          distVariance     = 0;
          distAlpha        = 0;
          distBeta         = 0;
		
          repaint();
     }

     public void setStartDia(int dia){ startDia = dia; }

     public void setDiaIncrease(int increase){ diaIncrease = increase; }

     public void setOvalGap(int gap){ ovalGap = gap; }

     public int getEmotionID(){ return emotionID; }

     // Group name with a line break replaced by a space
     public String getName(){
          String tmp;
          // Only the first line break is replaced, so "Hot\nCold" becomes "Hot Cold" and any later
          // break stays.
          if(groupName.indexOf("\n") >= 0)
               tmp = groupName.substring(0, groupName.indexOf("\n")) + " " + groupName.substring(groupName.indexOf("\n")+1, groupName.length());
          else
               tmp = groupName;
          return tmp;
     }
	
     /** Creates the circles of the group and lays them out from the given start point
     *	along the given angle. */
      public void setData(int count, int startx, int starty, double angle){
          // The old circles and their selection are dropped; count must be at least 1, because
          // drawCircGroup writes circles[0] when the start point is the origin.
          ovalCount = count;
          circles = new Oval[count];
           for(int i = 0;i<count;i++)
               circles[i] = new Oval();
          drawCircGroup(startx, starty, angle);
     }


     /**
      * Turns every circle to angle t in radians and keeps its radius; the label reuses text_r from
      * the last setData.
      */
     public void setNewTheta(double t){
          for(int i=0;i<ovalCount;i++)
               circles[i].setTheta(t);

          // Angle boundaries that decide where the label is placed
          double q1 = 67.5/180*Math.PI;
          double q2 = 112.5/180*Math.PI;
          double q3 = 247.5/180*Math.PI;
          double q4 = 292.5/180*Math.PI;
		
          // Bounds of the label text
          Rectangle2D pos = myFont.getStringBounds(groupName, new FontRenderContext(null, false, false));

          // The four bands cover every t, including negatives and values above 2*pi. On the right
          // (t <= 67.5° or > 292.5°) the label moves 15 px outward. Around 90°, which is below the
          // center because screen y grows downward, it moves left by half the bounds' center x and
          // down by three quarters of its height plus 10. Around 180° it moves left by its width
          // less 20, and around 270° it moves up by its height plus 10.
          if(t<= q1||t>q4){
               text_x = (int)(text_r*Math.cos(t)+15);
               text_y = (int)(text_r*Math.sin(t));
          }
		
          if(t<= q2 && t>q1){
               text_x = (int)(text_r*Math.cos(t)-(pos.getCenterX()/2));
               text_y = (int)(text_r*Math.sin(t) + (pos.getHeight()*3/4) + 10);
          }
		
          if(t<= q3 && t>q2){
               text_x = (int)(text_r*Math.cos(t)-pos.getWidth()+20);
               text_y = (int)(text_r*Math.sin(t));
          }
		
          if(t<= q4 && t>q3){
               text_x = (int)(text_r*Math.cos(t)-(pos.getCenterX()/2));
               text_y = (int)(text_r*Math.sin(t) - pos.getHeight()-10);
          }
		
          repaint();
     }
	
     public Dimension getPreferredSize(){
          return new Dimension( 100, 100);
     }

     public void setColor(Color col){
          for(int i=0;i<ovalCount;i++){
               circles[i].setColor(col.darker());
          }

          repaint();
     }


     /**
      * Subtracting half the stored panel size maps panel pixels to the drawing frame: on a 400x300
      * panel, a click at (250, 100) becomes (50, -50).
      */
     public void testOval(int x, int y){
          //Revert translation of the axis
          x = x-(panelDimension.width/2);
          y = y-(panelDimension.height/2);

          markOvalAt(x,y);
     }

     private void repaintOvals(Graphics g){
          for(int i=0;i<ovalCount;i++){

               // A selected circle is drawn first in the marker color 12 px wider, then in its own
               // color on top, which leaves a 6 px ring.
               if(circles[i].isSelected()){
                    drawCircle(g, marker_color, circles[i].getR(), circles[i].getDia()+12, circles[i].getTheta());
                    drawCircle(g, circles[i].getColor(), circles[i].getR(), circles[i].getDia(), circles[i].getTheta());
               }
			
               else drawCircle(g, circles[i].getColor(), circles[i].getR(), circles[i].getDia(), circles[i].getTheta());

               g.setFont(myFont);
               g.setColor(text_color);
		
               drawStr(g, groupName, text_x, text_y);

          }
     }


     public double getDistMean(){ return distMean; }
     public double getDistVariance(){ return distVariance; }
     public double getDistAlpha(){ return distAlpha; }
     public double getDistBeta(){ return distBeta; }

     /**
      * A point hits circle i when its distance from the center is below getDia()/2, an integer
      * half. Hitting an unselected circle clears all selections, selects it and, with more than
      * one circle, opens the chart. Hitting the selected circle deselects it and discards the fit.
      */
     private void markOvalAt(int x, int y){
          for(int i=0;i<ovalCount;i++){
               if(Math.sqrt(Math.pow((x-circles[i].getX()),2)+Math.pow((y-circles[i].getY()),2))<circles[i].getDia()/2){
                    if(circles[i].isSelected() == false){
                         for(int j=0;j<ovalCount;j++)
                              circles[j].setSelection(false);
                         circles[i].setSelection(true);

                         // Run each time that a new oval is selected
                         if(circles.length>1){
                              callIxtaZa();
                         }
					
                    }
                    else{
                         distMean         = 0;
                         distVariance     = 0;
                         distAlpha        = 0;
                         distBeta         = 0;					
                         circles[i].setSelection(false);
                    }
               }
          }
     }


     /**
      * Disables the container five parents up until the chart closes; the direct parent is cast to
      * WheelPanel for the button and media length, so the group must sit in that tree.
      */
     private void callIxtaZa(){
          // The main window stays disabled while the chart is open
          this.getParent().getParent().getParent().getParent().getParent().setEnabled(false);
          System.out.println("WheelGroup: "+((WheelPanel)this.getParent()).mediaLength);
          chart = new IxtaZa_2("Use MouseDrag and MouseWheel to move the Distribution", groupName, ((WheelPanel)this.getParent()).replay,((WheelPanel)this.getParent()).mediaLength);			

          if(distAlpha != 0) chart.setDistAlphaBeta(distAlpha, distBeta); 

          chart.addWindowListener(new WindowAdapter() {
                // Runs both for the window's close button and for the chart's Done button, which
                // posts WINDOW_CLOSING; it re-enables the container and copies the final fit into
                // this group.
                public void windowClosing(WindowEvent e){		

                    WheelGroup.this.getParent().getParent().getParent().getParent().getParent().setEnabled(true);

                    distMean         = chart.getDistMean();
                    distVariance     = chart.getDistVariance();
                    distAlpha        = chart.getDistAlpha();
                    distBeta         = chart.getDistBeta();

                }
            });
          chart.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
          chart.setAlwaysOnTop(true);
          chart.pack();
          RefineryUtilities.centerFrameOnScreen(chart);
          chart.setVisible(true);
     }

     private void drawCircle(Graphics g, Color fc, double r, int dia, double theta){
          Graphics2D g2D = (Graphics2D)g;
          g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            
          // Polar to Cartesian around the translated origin, then offset by half the diameter
          // because fillOval takes the top-left corner: r=69, theta=0, dia=13 gives (63, -6).
          int x = (int)(r*Math.cos(theta));
          int y = (int)(r*Math.sin(theta));

          g2D.setColor(fc);
		
          int newx = x-dia/2;
          int newy = y-dia/2;
		
          g2D.fillOval(newx,newy,dia,dia);
     }

     /** Lays out all the circles outward from the center of the panel */
     private void drawCircGroup(int x, int y, double theta){
          // Start point (30, 40) gives r=50. Each step grows the diameter, then adds the old
          // half-diameter, the gap and the new half-diameter. With the defaults, r=50 becomes
          // 50+5+8+6=69 with dia 13, then 69+6+8+8=91 with dia 17.
          double r = Math.sqrt((x*x)+(y*y));
          int dia = startDia;
          int old_dia = dia;
		
          // At the origin only circles[0] is placed, with the start diameter.
          if(r != 0){
               for(int i=0;i<ovalCount;i++){
                    dia    += dia/diaIncrease;
                    r     = r + old_dia/2+ ovalGap + dia/2;
                    old_dia = dia;
					
                    circles[i].setPol(r,theta,dia);
               }	
          }
          else
               circles[0].setPol(r,theta,dia);
		
          // The label sits half the last diameter past the last center; in the two-circle example
          // that is 91+8=99, then 10 px right and 5 px down.
          text_r = r+old_dia/2;

          text_x = (int)(text_r*Math.cos(theta)+10);
          text_y = (int)(text_r*Math.sin(theta)+5);

          repaint();
     }

     private void drawStr(Graphics g, String string, int x, int y){
          Graphics2D g2D = (Graphics2D)g;
          g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
          
          // A name with a line break is drawn on two lines
          if(string.indexOf("\n") >= 0){

               g2D.drawString(string.substring(0,string.indexOf("\n")), x, y);
               g2D.drawString(string.substring(string.indexOf("\n")+1,string.length()), x, y+myFont.getSize());
          }
          else
               g2D.drawString(string, x, y);
     }

     protected void paintComponent(Graphics g){
          super.paintComponent(g);
		
          // Translate the Original point to the center of the panel
          g.translate(panelDimension.width/2,panelDimension.height/2);

          repaintOvals(g);
		
     }
}
