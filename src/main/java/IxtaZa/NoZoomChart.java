package IxtaZa;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

/**
 * A ChartPanel that does not zoom: its empty drag and wheel handlers override ChartPanel's own,
 * so dragging and wheeling reach only IxtaZa_2's listeners.
 */
public class NoZoomChart extends ChartPanel implements MouseListener, MouseMotionListener, MouseWheelListener{

     private static final long serialVersionUID = 1L;

     public NoZoomChart(JFreeChart chart){
          super(chart);
     }
	
     public void mouseDragged(MouseEvent e){}

     public void mouseWheelMoved(MouseWheelEvent e){}

}
