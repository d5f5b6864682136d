package IxtaZa;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

class UpdateThread extends Thread {

     private long mediaLength;
     private int counter = 0;
     private JProgressBar bar;

     public UpdateThread(JProgressBar bar, long length){
          mediaLength = length;
          this.bar = bar;
     }

     public void run(){
          // The counter steps by 10 about every 10 ms until it passes mediaLength. The bar is
          // updated on the event thread.
          while(counter<=mediaLength) {
               try {
                    sleep(10);
               } catch (InterruptedException e) { }
               counter = counter + 10;
               final int value = counter;
               SwingUtilities.invokeLater(new Runnable(){
                    public void run(){ bar.setValue(value); }
               });
          }
     }

}
