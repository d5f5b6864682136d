/*
 * Writes a short tone to a temporary WAV, starts the real program on it and keeps its frame and
 * wheel panel for every test. Tests act through synthetic mouse presses and button clicks run on
 * the event thread. They find the chart window and its buttons by type and text, then check circle
 * marks, the fitted distribution, the printed save output and clip playback. Marks left by one
 * test carry into the next because the frame is shared.
 */
package CyvaNor;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import IxtaZa.IxtaZa_2;
import IxtaZa.NoZoomChart;

/** Runs the program as Main starts it, on a one second WAV, under a display (Xvfb). */
public class WheelTest {

     private static JFrame     frame;
     private static WheelPanel panel;

     /**
      * Runs once for the class, so all tests see the same frame, panel and clip.
      */
     @BeforeClass
     public static void start() throws Exception {
          // One second of a 440 Hz tone, 8 kHz, 16 bit mono
          byte[] data = new byte[16000];
          // 8000 samples at 8000 Hz make one second, each sample written low byte first to match
          // the little-endian format below.
          for(int i=0;i<8000;i++){
               short s = (short)(8000*Math.sin(2*Math.PI*440*i/8000));
               data[2*i]   = (byte)s;
               data[2*i+1] = (byte)(s>>8);
          }
          File wav = File.createTempFile("clip", ".wav");
          wav.deleteOnExit();
          // The stream length is 8000 frames, the same count written above.
          AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(data), new AudioFormat(8000, 16, 1, true, false), 8000),
                            AudioFileFormat.Type.WAVE, wav);

          // main returns once the frame is shown, so setup carries on and picks the visible frame.
          Main.main(new String[]{ wav.getPath() });
          for(Frame f : Frame.getFrames())
               if(f.isVisible()) frame = (JFrame)f;
          // Main adds the wheel to the content pane first, so it is component 0.
          panel = (WheelPanel)frame.getContentPane().getComponent(0);
     }

     /**
      * invokeAndWait blocks until the runnable has finished on the event thread.
      */
     private static void onEdt(Runnable r) throws Exception { SwingUtilities.invokeAndWait(r); }

     private static void waitFor(BooleanSupplier cond) throws Exception {
          // Polls up to 500 times at 20 ms, about ten seconds, then asserts so a timeout fails the
          // test.
          for(int i=0;i<500 && !cond.getAsBoolean();i++) Thread.sleep(20);
          assertTrue(cond.getAsBoolean());
     }

     /**
      * Group i is the (i+1)th emotion, because the panel adds groups in NAMES order and the centre
      * group last.
      */
     private static WheelGroup group(int i){ return (WheelGroup)panel.getComponent(i); }

     private static WheelGroup centre(){ return group(panel.getComponentCount()-1); }

     // A mouse press on the panel at the centre of the group's circle
     private static void press(WheelGroup g, int circle) throws Exception {
          final Oval o = g.circles[circle];
          // Oval coordinates are centred on the panel, so half the panel size is added to reach
          // pixel coordinates for the hit test.
          onEdt(() -> panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0,
                    panel.getWidth()/2 + o.getX(), panel.getHeight()/2 + o.getY(), 1, false)));
     }

     private static IxtaZa_2 openChart(){
          // Returns null when no chart window is showing.
          for(Window w : Window.getWindows())
               if(w instanceof IxtaZa_2 && w.isVisible()) return (IxtaZa_2)w;
          return null;
     }

     /**
      * Searches nested containers depth first and returns the first button whose text matches.
      */
     private static JButton button(Container c, String text){
          for(Component k : c.getComponents()){
               if(k instanceof JButton && text.equals(((JButton)k).getText())) return (JButton)k;
               if(k instanceof Container){
                    JButton b = button((Container)k, text);
                    if(b != null) return b;
               }
          }
          return null;
     }

     // Clicks the button, then lets the events it posts run
     private static void click(JButton b) throws Exception {
          onEdt(b::doClick);
          // An empty runnable queued after the click runs only once the events the click posted
          // have been handled.
          onEdt(() -> {});
     }

     // Drags in the chart to the point where the time axis reads the given value
     private static void dragTo(IxtaZa_2 chart, double value) throws Exception {
          final NoZoomChart cp = (NoZoomChart)chart.getContentPane().getComponent(0);
          // The plot's data area is zero wide until the chart has been painted.
          waitFor(() -> cp.getChartRenderingInfo().getPlotInfo().getDataArea().getWidth() > 0);
          Rectangle2D area = cp.getChartRenderingInfo().getPlotInfo().getDataArea();
          // The formula treats the axis as running from -0.1 to 1.1, so 0.25 lands 0.35/1.2, about
          // 29%, across the data area.
          final int x = (int)Math.round(area.getX() + area.getWidth()*(value + 0.1)/1.2);
          final int y = (int)area.getCenterY();
          onEdt(() -> cp.dispatchEvent(new MouseEvent(cp, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 0, false)));
     }

     private static Clip clip(){
          // Takes the first Clip found on any mixer, which is the one Main opened.
          for(Mixer.Info i : AudioSystem.getMixerInfo())
               for(Line l : AudioSystem.getMixer(i).getSourceLines())
                    if(l instanceof Clip) return (Clip)l;
          return null;
     }

     @Test
     public void pressOnCentreCircleMarksAndUnmarksIt() throws Exception {
          // A centre-circle press toggles the mark without opening a chart.
          press(centre(), 0);
          assertTrue(centre().circles[0].isSelected());
          assertNull(openChart());
          press(centre(), 0);
          assertFalse(centre().circles[0].isSelected());
     }

     @Test
     public void chartFitsByDragAndDoneHandsItBack() throws Exception {
          WheelGroup g = group(0);
          // A press on an emotion group's circle marks it, opens the chart and disables the main
          // frame.
          press(g, 2);
          IxtaZa_2 chart = openChart();
          assertNotNull(chart);
          assertTrue(g.circles[2].isSelected());
          assertFalse(frame.isEnabled());

          dragTo(chart, 0.25);
          double m = chart.getDistMean();
          assertEquals(0.25, m, 0.01);
          // With mean 0.25 and variance 0.01, m(1-m)/0.01-1 = 17.75, giving alpha 4.4375 and beta
          // 13.3125.
          assertEquals(m*(m*(1-m)/0.01 - 1), chart.getDistAlpha(), 1e-9);
          assertEquals((1-m)*(m*(1-m)/0.01 - 1), chart.getDistBeta(), 1e-9);
          double alpha = chart.getDistAlpha();
          dragTo(chart, -0.05); // outside (0,1) the fit stays
          assertEquals(m, chart.getDistMean(), 0);
          assertEquals(alpha, chart.getDistAlpha(), 0);

          // Done re-enables the frame, hides the chart and copies the fit into the group.
          click(button(chart, "Done"));
          assertTrue(frame.isEnabled());
          assertFalse(chart.isVisible());
          assertEquals(m, g.getDistMean(), 0);
          assertEquals(0.01, g.getDistVariance(), 0);
          assertEquals(chart.getDistAlpha(), g.getDistAlpha(), 0);
          assertEquals(chart.getDistBeta(), g.getDistBeta(), 0);
     }

     @Test
     public void reopenedChartKeepsTheFittedMean() throws Exception {
          WheelGroup g = group(2);
          press(g, 0);
          dragTo(openChart(), 0.25);
          click(button(openChart(), "Done"));
          double mean = g.getDistMean();

          // The group's second circle reopens the chart, and Done without a drag must keep the
          // earlier mean.
          press(g, 1);
          click(button(openChart(), "Done"));
          assertEquals(mean, g.getDistMean(), 1e-9);
          assertEquals(0.01, g.getDistVariance(), 1e-9);
     }

     @Test
     public void savePrintsMarkedGroupsAndClearsTheWheel() throws Exception {
          JButton save = button(frame, "Save");
          click(save); // clears what other tests marked
          press(centre(), 0);
          press(group(3), 4);
          IxtaZa_2 chart = openChart();
          dragTo(chart, 0.25);
          click(button(chart, "Done"));

          ByteArrayOutputStream out = new ByteArrayOutputStream();
          PrintStream stdout = System.out;
          // Autoflush makes each println reach the buffer. The finally block restores stdout even
          // if the click fails.
          System.setOut(new PrintStream(out, true));
          try { click(save); } finally { System.setOut(stdout); }

          String n = System.lineSeparator();
          // The centre group is added last, so its line comes second. The 5 is circle index 4 plus
          // one, and the centre prints zeros because it was never fitted.
          assertEquals("4\tAmusement\t5\t"+chart.getDistMean()+"\t"+chart.getDistVariance()+"\t"+chart.getDistAlpha()+"\t"+chart.getDistBeta()+n
                       +"0\tNo emotion felt\t1\t0.0\t0.0\t0.0\t0.0"+n, out.toString());
          for(Component c : panel.getComponents())
               for(Oval o : ((WheelGroup)c).circles)
                    assertFalse(o.isSelected());
     }

     @Test
     public void replayInChartPlaysClipAndAdvancesBar() throws Exception {
          press(group(1), 0);
          final IxtaZa_2 chart = openChart();
          final Clip clip = clip();
          // Both the clip and the chart's bar start at zero before Replay.
          assertEquals(0, clip.getFramePosition());
          assertEquals(0, chart.bar.getValue());

          click(button(chart, "Replay"));
          waitFor(() -> clip.getFramePosition() > 0 && chart.bar.getValue() > 0);
          // Done closes the chart so later tests do not find this window.
          click(button(chart, "Done"));
     }
}
