package ptd;

/**
 * Script communication interface.<p>
 * Provides a means of communication between script objects and a parent
 * controller.
 */
public interface PTDScriptComm {

    /**
     * Get the next line of input from the encapsulated comm
     *
     * @return Whatever follows next in the encapsulated terminal
     */
    public String getNextLine();

    /**
     * Output a message to the associated script display
     *
     * @param Messg A standard output for display in the script frame
     * @return PTDMessage code
     */
    public int display(String Messg);

    /**
     * Output a message as an error
     *
     * @param Messg Error log and display message
     * @return PTDMessage code
     */
    public int displayError(String Messg);

    /**
     * Output a message as a warning
     *
     * @param Messg Warning log and display message
     * @return PTDMessage code
     */
    public int displayWarning(String Messg);

    /**
     * Output a termination message as a failure
     *
     * @param Messg Execution failure display and log message describing
     * run-time failure condition
     * @return PTDMessage code
     */
    public int displayFailure(String Messg);

    /**
     * Output a message as a debug line
     *
     * @param Messg Debug log and display message
     * @return PTDMessage code
     */
    public int displayDebug(String Messg);

    /**
     * Check if a line of input is available from the client
     *
     * @return True if a line of input has been provided.
     */
    public boolean lineAvailable();

    /**
     * Report an instrument fault
     *
     * @param iFaults Bit array of faults
     * @param InComment Instrument driver produced comment
     */
    public void reportFault(int iFaults, String InComment);

    /**
     * Call for the debug command handler
     *
     * @param call_label Label of the debug call
     * @return PTDMessage code
     */
    public int requestDebug(String call_label);

    /**
     * Set the state of the current running thread.
     *
     * @param newState New run state
     */
    public void setRunState(int newState);

    /**
     * Get the last intercepted debugger command
     *
     * @return The last debugger command
     */
    public String getDebugCmd();
}
