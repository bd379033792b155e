package ptd;

/**
 * Receiver for script output and for the start and end of suites, testcases, scripts and
 * processing elements.
 */
public interface PTDDisplay
{
	public int display (String Output); 
	
	public int displayFormatted(String Output);

	public int displayError(String Output);

	public int displayWarning(String Output);

	public int displayFailure(String Output);

	/**
	 * In PTDDebugPanel this stores the value for the variable last sent, not text for the output
	 * pane.
	 */
	public int displayDebug(String Output);

	/**
	 * Called at the start of processing a suite.
	 * @param Name case name	
	 * @return  0 on success
	 */
	public int startSuite(String Name);
	/**
	 * Called at the start of processing a testcase.
	 * @param Name case name	
	 * @return  0 on success
	 */
	public int startTestcase(String Name);

	/**
	 * Called at the start of processing a script.
	 * @param Name case name	
	 * @return  0 on success
	 */
	public int startScript(String Name);

	/**
	 * Called at the end of processing a suite.		
	 * @return  0 on success
	 */
	public int stopSuite();

	/**
	 * Called at the end of processing a testcase.		
	 * @return  0 on success
	 */
	public int stopTestcase();


	/**
	 * Called at the end of processing a script.		
	 * @return  0 on success
	 */
	public int stopScript();

	/**
	 * Called to indicate start of a processing element. For instance: 
	 * An action checks some pass criteria - typ.TYP_CHECKS. An execute
	 * section executes statements - typically used to start TYP_EXEC.
	 * @return  0 on success
	 */
	public int startProcessor(int ExecE_Type, String ImplName);

	/**
	 * Called to indicate end of a processing element. For instance: 
	 * An action checks some pass criteria - typ.TYP_CHECKS. An execute
	 * section executes statements - typically used to start TYP_EXEC.
	 * @return  0 on success
	 */
	public int stopProcessor();

	

}
