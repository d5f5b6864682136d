package CyvaNor;

import java.awt.Color;

/** One circle of a WheelGroup, placed by polar coordinates around the centre of the panel. */
public class Oval {

     private double  r       = 0;
     private double  theta   = 0;
     private int     dia     = 0;
     private Color   color   = Color.gray;
     private boolean selected = false;

     /**
      * r is the distance from the panel centre, theta the angle in radians, and dia the circle's
      * diameter.
      */
     public void setPol(double r, double theta, int dia){
          this.r     = r;
          this.theta = theta;
          this.dia   = dia;
     }

     public void setTheta(double t){ theta = t; }

     public double getR(){ return r; }

     public double getTheta(){ return theta; }

     public int getDia(){ return dia; }

     // Centre of the circle in panel-centred coordinates, as WheelGroup.drawCircle places it
     public int getX(){ return (int)(r*Math.cos(theta)); }

     /**
      * Screen y grows downwards, so a growing theta moves the circle clockwise.
      */
     public int getY(){ return (int)(r*Math.sin(theta)); }

     public void setColor(Color col){ color = col; }

     public Color getColor(){ return color; }

     public void setSelection(boolean sel){ selected = sel; }

     public boolean isSelected(){ return selected; }
}
