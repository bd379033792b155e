package velremex;

import java.util.Vector;

import ptd.Main;
import ptd.PTDDisplay;
import ptd.PTDHTMLPane;
import ptd.PTDRemoteMachine;
import ptd.PTDScriptComm;

/**
 * Run-tree node wrapping a SuiteBase. Children run depth-first, in the order they were added.
 */
public class SuiteRunBase
{
    private SuiteBase myObject;
    private Vector <SuiteRunBase> ChildNodes = new Vector<>();
    
    /** Creates a new instance of SuiteRunBase */
    public SuiteRunBase(SuiteBase inObject)
    {
        myObject = inObject;
    }
    
    /**
     * The run state is checked before starting, after the preprocessor, after each child and
     * before the postprocessor. Local runs use the main frame flag; remote runs use
     * Machine.runState, so Machine must be non-null when bIsRemote. Once initRun has been called,
     * every exit path calls stopSuite so display start and stop stay paired. The child count is
     * read before running, so children added during the run are skipped.
     */
    public void run(PTDDisplay inDisplay, PTDScriptComm inComm, boolean bIsRemote, PTDRemoteMachine Machine)
    {
    	int ctr;
    	// Check the run state (if not remote, we can use Main method)
    	if(bIsRemote)
    	{
    		if(!Machine.runState)
    			return;
    	}
    	else if(!Main.getMainFrame().getSuiteRunning())
    	{
			return;
    	}
    	
    	// Number of child nodes.
    	int i = ChildNodes.size();
    	    	
    	// Start this item on the display.
    	myObject.initRun(inDisplay);
    	
    	// Tell the display which remote machine is in use.
    	if (inDisplay instanceof PTDHTMLPane && bIsRemote)
    	{
    		PTDHTMLPane aDisp = (PTDHTMLPane)inDisplay;
    		aDisp.setRemoteMachine(Machine);
    	}
    	
    	// All items can run pre and post processors.
    	myObject.runPreprocessor(inDisplay, inComm);
    	
    	// Go no further if we aren't running.
    	if(bIsRemote)
    	{
    		if(!Machine.runState)
    		{
        		inDisplay.stopSuite();
    			return;
    		}
    	}
    	else if(!Main.getMainFrame().getSuiteRunning())
    	{
    		inDisplay.stopSuite();
			return;
    	}
    	
    	if(bIsRemote)
    	{
    		myObject.runRemote(inDisplay, inComm, Machine);
    	}
    	else
    	{
        	myObject.run(inDisplay, inComm);
    	}
    	
    	// Handle any child nodes.
    	if(i > 0)
    	{
    		for(ctr=0;ctr<i;ctr++)
    		{
    			SuiteRunBase aBase = ChildNodes.get(ctr);
    			
    			Main.debug_out("Running: " + aBase.getObject().myName + " (Parent: " + myObject.myName + ")");
    			aBase.run(inDisplay, inComm, bIsRemote, Machine);
    			
    	    	// Go no further if we aren't running.
    	    	if(bIsRemote)
    	    	{
    	    		if(!Machine.runState)
    	    		{
	            		inDisplay.stopSuite();
    	    			return;
    	    		}
    	    	}
    	    	else if(!Main.getMainFrame().getSuiteRunning())
    	    	{
            		inDisplay.stopSuite();
    				return;
    	    	}
    		}
    	}
    	
    	// Go no further if we aren't running.
    	if(bIsRemote)
    	{
    		if(!Machine.runState)
    		{
        		inDisplay.stopSuite();
    			return;
    		}
    	}
    	else if(!Main.getMainFrame().getSuiteRunning())
    	{
    		inDisplay.stopSuite();
			return;
    	}
    	
    	// Run postprocess.
    	myObject.runPostprocessor(inDisplay, inComm);
    	
    	// Final operation on suites.
    	inDisplay.stopSuite();
    }
    
    /**
     * Order of addition is the order of execution.
     */
    public void addNode(SuiteRunBase inNode)
    {
        ChildNodes.add(inNode);
    }
    
    public SuiteBase getObject()
    {
        return myObject;
    }
}
