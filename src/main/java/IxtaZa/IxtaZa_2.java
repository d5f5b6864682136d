/*
 * Shows a beta density curve over (0,1) and lets the user shape it. Dragging sets the mean from
 * the x under the cursor, and the mouse wheel changes the variance. Both convert mean and variance
 * to alpha and beta by the method of moments, then chartUpdate rebuilds the chart. Replay clicks
 * the given button and runs an UpdateThread that advances the progress bar up to mediaLength. Done
 * posts WINDOW_CLOSING, so the caller's window listeners can read the getters; setDistAlphaBeta
 * restores an earlier fit before the frame is shown.
 */
package IxtaZa;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.DefaultXYDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleEdge;

import umontreal.iro.lecuyer.probdist.BetaDist;

public class IxtaZa_2 extends JFrame implements MouseWheelListener, MouseMotionListener{
    private static final long serialVersionUID = 1L;
	
    private JFreeChart chart;
    private XYDataset dataset;
    private NoZoomChart chartPanel;
    boolean mousePressed = false;

    /**
     * The defaults agree: alpha = beta = 12 gives mean 12/24 = 0.5 and variance 144/(24*24*25) =
     * 0.01.
     */
    private double distMean    = 0.5;
	private double distVariance = 0.01;
    private double distAlpha   = 12;
	private double distBeta    = 12;
    private int num_samples    = 100;


	private XYPlot plot;
	private XYLineAndShapeRenderer renderer;
	private Color color = Color.black;
	private String chartTitle;

    private JButton play;
    private int mediaLength;

    public JProgressBar bar;
    private UpdateThread updateThread; 

    public IxtaZa_2(String title, String chartTitle, JButton play, int mediaLength){
        super(title);

        this.play = play;
        this.mediaLength = mediaLength;
        // The bar runs from 0 to mediaLength, the same limit UpdateThread counts up to.
        bar = new JProgressBar(0, mediaLength);

        this.chartTitle = chartTitle;

        dataset  = generateDataset(distAlpha, distBeta);

        chart = ChartFactory.createXYLineChart(this.chartTitle,  //  Chart Title
                                               "X",                 //  x-axis Label
                                               "Y",                 //  y-axis Label
                                               dataset             // XYDataset for the chart
                                               , PlotOrientation.VERTICAL
                                               , false               // Show legend
                                               , false               // Use tool tips
                                               , false               // Configure chart to generate URLs?
                                              );

        chart.getXYPlot().getDomainAxis().setTickLabelsVisible(false);
        chart.getXYPlot().getRangeAxis().setTickLabelsVisible(false);
        chart.getXYPlot().getDomainAxis().setTickMarksVisible(false);
        chart.getXYPlot().getRangeAxis().setTickMarksVisible(false);
                                                
        // Fixed axes: x from -0.1 to 1.1 leaves margin around the (0,1) support, and y stays 0 to
        // 6, so density above 6 runs off the top instead of rescaling.
        chart.getXYPlot().getDomainAxis().setAutoRange(false);            
        chart.getXYPlot().getDomainAxis().setRange(-0.1, 1.1);
        chart.getXYPlot().getRangeAxis().setAutoRange(false);            
        chart.getXYPlot().getRangeAxis().setRange(0, 6);
                                                
        
        plot = (XYPlot) chart.getPlot();
        renderer = new XYLineAndShapeRenderer();
		renderer.setSeriesPaint(0, color);
		renderer.setSeriesLinesVisible(0, true);
		renderer.setSeriesShapesVisible(0, false);

        JButton done      = new JButton("Done");
        JButton replay    = new JButton("Replay");
        JPanel buttonPanel = new JPanel();
        
        // Posting WINDOW_CLOSING instead of disposing makes Done run the same listeners as the
        // title-bar close.
        done.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
				WindowEvent closing = new WindowEvent(IxtaZa_2.this, WindowEvent.WINDOW_CLOSING);
				getToolkit().getSystemEventQueue().postEvent(closing);
			}
        });

        replay.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
				replayWave();
			}
        });
                                                
        plot.setBackgroundPaint(Color.white);
		plot.setRenderer(renderer);
		
		       
        chartPanel = new NoZoomChart(chart);
        chartPanel.setPreferredSize(new Dimension(500, 270));
        // This frame listens on the chart panel, so drags and wheel turns over the chart reach
        // moveMeanTo and mouseWheelMoved.
        chartPanel.addMouseMotionListener(this);
        chartPanel.addMouseWheelListener(this);

        buttonPanel.add(replay, BorderLayout.WEST);
        buttonPanel.add(done, BorderLayout.EAST);
        
        add(chartPanel, BorderLayout.NORTH);
        add(bar, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.SOUTH);
        pack();
    }

    private void replayWave(){
        // Each call clicks play and starts a new thread that steps the bar by 10 about every 10
        // ms, about 100 steps for a mediaLength of 1000.
        play.doClick();

        updateThread = new UpdateThread(bar, mediaLength);
 		updateThread.start();


    }

    public double getDistMean(){ return distMean; }
    public double getDistVariance(){ return distVariance; }
    public double getDistAlpha(){ return distAlpha; }
    public double getDistBeta(){ return distBeta; }

    /**
     * Called before showing the chart to restore an earlier fit. The mean and variance follow
     * from alpha and beta, the inverse of moveMeanTo's fit.
     */
    public void setDistAlphaBeta(double alpha, double beta){ 
        distAlpha = alpha;
        distBeta  = beta;
        // Example: alpha=2, beta=6 gives mean 0.25 and variance 12/(64*9) ≈ 0.0208.
        distMean  = alpha/(alpha+beta);
        distVariance = alpha*beta/((alpha+beta)*(alpha+beta)*(alpha+beta+1));
        chartUpdate();
    }

    private void moveMeanTo(int x, int y){
        // The drag point goes through the panel's scaling and then the domain axis over the last
        // rendered data area, so the value matches the curve on screen.
        Point2D p = chartPanel.translateScreenToJava2D(new Point(x, y));
        ChartRenderingInfo info = chartPanel.getChartRenderingInfo();
        Rectangle2D dataArea = info.getPlotInfo().getDataArea();
        ValueAxis domainAxis = plot.getDomainAxis();
        RectangleEdge domainAxisEdge = plot.getDomainAxisEdge();
        double chartX = domainAxis.java2DToValue(p.getX(), dataArea, domainAxisEdge);
        // A drag outside (0,1), which the wider domain allows, keeps the previous fit.
        if(chartX <= 0 || chartX >= 1) return;
        distMean  = chartX;

        // The mean comes from the x value under the cursor. Method-of-moments fit with the variance
        // v: alpha = m*(m(1-m)/v - 1). With m=0.5, v=0.01 that gives 0.5*(25-1) =
        // 12. Alpha is only replaced when the result is positive, so too large a variance keeps
        // the previous value.
        if(distMean * (distMean*(1 - distMean)/distVariance - 1) > 0) distAlpha = distMean * (distMean*(1 - distMean)/distVariance -1);
        // Same fit for beta, (1-m)*(m(1-m)/v - 1), under the same positivity guard.
        if((1-distMean) * (distMean*(1 - distMean)/distVariance - 1) > 0) distBeta = (1-distMean) * (distMean*(1 - distMean)/distVariance - 1);
        chartUpdate();

    }

    	
    private DefaultXYDataset generateDataset(double alpha, double beta) {	

        BetaDist dist = new BetaDist(alpha, beta);
        // Samples x from 0.01 to 0.99 in steps of 1/num_samples, 99 points, skipping 0 and 1,
        // where the density can be zero or unbounded.
        double values[][] = new double[2][num_samples-1];

        for(int i=0; i < num_samples-1; i++){
            values[0][i] = (double) (i+1)/num_samples;
            values[1][i] = dist.density( (double) (i+1)/num_samples);
        }
		DefaultXYDataset dataset = new DefaultXYDataset();				
		// A single series is added, so the renderer's series-0 settings apply to it.
		dataset.addSeries(new Integer(1), values);
		return dataset;
	}


	private void chartUpdate(){
		// Every change builds a whole new chart, so the plot and renderer fields are replaced and
		// moveMeanTo reads the axis of the chart on screen. From the first update the axis labels
		// read Time and Intensity instead of X and Y.
		dataset  = generateDataset(distAlpha, distBeta);
		
		chart = ChartFactory.createXYLineChart(chartTitle,  //  Chart Title
        									   "Time",                 //  x-axis Label
                                               "Intensity",                 //  y-axis Label
                                               dataset             // XYDataset for the chart
        				   , PlotOrientation.VERTICAL
                                               , false               // Show legend
                                               , false               // Use tool tips
                                               , false               // Configure chart to generate URLs?
                                               );
		
        chart.getXYPlot().getDomainAxis().setTickLabelsVisible(false);
        chart.getXYPlot().getRangeAxis().setTickLabelsVisible(false);
        chart.getXYPlot().getDomainAxis().setTickMarksVisible(false);
        chart.getXYPlot().getRangeAxis().setTickMarksVisible(false);
                                                
        chart.getXYPlot().getDomainAxis().setAutoRange(false);            
        chart.getXYPlot().getDomainAxis().setRange(-0.1, 1.1);
        chart.getXYPlot().getRangeAxis().setAutoRange(false);            
        chart.getXYPlot().getRangeAxis().setRange(0, 6);
                
		chart.setBackgroundPaint(Color.white);
		
        plot = (XYPlot) chart.getPlot();
        renderer = new XYLineAndShapeRenderer();
		renderer.setSeriesPaint(0, color);
		renderer.setSeriesLinesVisible(0, true);
		renderer.setSeriesShapesVisible(0, false);
				
		plot.setBackgroundPaint(Color.white);
		plot.setRenderer(renderer);
                
		chart.fireChartChanged();
        // The chart goes into the existing panel, so the mouse listeners stay attached.
        chartPanel.setChart(chart);
		chartPanel.updateUI();
		repaint();
		
	    
	}
	
    public void mouseDragged(MouseEvent e){
		moveMeanTo(e.getX(), e.getY());
    }

    public void mouseMoved(MouseEvent e){}
	
    public void mouseWheelMoved(MouseWheelEvent e){
        // Each wheel notch moves the variance by 0.001, and a step that would leave the open range
        // (0.004, 0.083) is dropped. From 0.01, one notch of +1 gives 0.011, and at mean 0.5 alpha
        // = beta = 0.5*(0.25/0.011 - 1) ≈ 10.86, a wider curve.
        if((distVariance + e.getWheelRotation()*0.001f > 0.004)&&(distVariance + e.getWheelRotation()*0.001f < 0.083)){distVariance += e.getWheelRotation()*0.001f;}
        
        // Same positivity guard as moveMeanTo: at mean 0.05 with variance 0.08, 0.0475/0.08 - 1 is
        // negative, so alpha and beta keep their old values.
        if(distMean * (distMean*(1 - distMean)/distVariance - 1) > 0) distAlpha = distMean* (distMean*(1 - distMean)/distVariance -1);
        if((1-distMean) * (distMean*(1 - distMean)/distVariance - 1) > 0) distBeta = (1-distMean) * (distMean*(1 - distMean)/distVariance - 1);
        chartUpdate();
    }
	
	

}
