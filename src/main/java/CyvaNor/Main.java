/*
 * Plays the WAV file named by the first argument through a Clip and shows it beside the emotion
 * wheel in one window. The Replay button rewinds and restarts the clip. The same button and the
 * clip length are handed to WheelPanel. The Save button makes the wheel print and clear its marks.
 * The clip is opened before any window is built.
 */
package CyvaNor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/** Starts the wheel on the WAV file named by the first argument. */
public class Main {

     public static void main(String[] args) throws Exception {
          final Clip clip = AudioSystem.getClip();
          // args[0] must be present, or an ArrayIndexOutOfBoundsException ends the program before
          // any window appears.
          clip.open(AudioSystem.getAudioInputStream(new File(args[0])));

          // Each press plays the clip from its start
          JButton replay = new JButton("Replay");
          replay.addActionListener(new ActionListener(){
               public void actionPerformed(ActionEvent e){
                    // Stopping first makes a press during playback restart the clip instead of
                    // only moving a running position.
                    clip.stop();
                    clip.setFramePosition(0);
                    clip.start();
               }
          });

          // Clip length comes in microseconds, so dividing by 1000 gives milliseconds, e.g.
          // 1,000,000 becomes 1000.
          final WheelPanel wheel = new WheelPanel(replay, (int)(clip.getMicrosecondLength()/1000));
          JButton save = new JButton("Save");
          save.addActionListener(new ActionListener(){
               public void actionPerformed(ActionEvent e){
                    wheel.save();
               }
          });
          JPanel buttons = new JPanel();
          buttons.add(replay);
          buttons.add(save);

          JFrame frame = new JFrame("Emotion wheel");
          // Closing the window exits the JVM, which also ends playback.
          frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
          // With no constraint the wheel fills the centre of the content pane's BorderLayout,
          // above the buttons placed SOUTH.
          frame.add(wheel);
          frame.add(buttons, BorderLayout.SOUTH);
          frame.pack();
          frame.setVisible(true);
     }
}
