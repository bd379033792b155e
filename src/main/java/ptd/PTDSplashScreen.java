/*
 * Shows a borderless, always-on-top window holding the splash image, centred on the given point. A
 * background thread closes it two seconds after start_timer is called. The window appears as soon
 * as it is constructed; start_timer only schedules its disposal.
 */
package ptd;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

public class PTDSplashScreen extends JWindow{

    public class SplashThread extends Thread
    {
        private PTDSplashScreen pW;

        public SplashThread(PTDSplashScreen Par)
        {
            pW = Par;
        }
    
        @Override
        public void run()
        {
        	
        	try
        	{
        		// After two seconds the window is disposed on the event thread; an interrupt
        		// disposes it at once.
        		Thread.sleep(2000);
        	}
        	catch(InterruptedException ex)
        	{
        		Main.debug_out(ex.getMessage());
        	}
        	
			javax.swing.SwingUtilities.invokeLater(pW::dispose);
        }
    }

    public PTDSplashScreen(int xloc, int yloc)
    {        
        super();

        // Centres a 500×300 window on (xloc, yloc): for (640, 400) its top-left corner lands at
        // (390, 250).
        this.setBounds(xloc-250,yloc-150,500,300);

            this.addWindowListener
            (
                new WindowAdapter()
                {
                        public void windowClosing(WindowEvent e)
                        {
                        }
                }
            );
            
            JLabel J = new JLabel();
            
            ImageIcon splashIcon = PTDImageLoader.getImageIcon(PTDImageLoader.IMG_SPLASH_SCREEN);
            J.setIcon(splashIcon);
            
            this.add(J);
                        
            this.setVisible(true);
   
            this.setAlwaysOnTop(true);
    }
            
    public void start_timer()
    {
        // Each call starts a separate timer thread.
        SplashThread aThread = new SplashThread (this);
        aThread.start();
    }
}
