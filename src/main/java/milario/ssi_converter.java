/*
 * Converts between ints and their decimal text; text that does not parse is logged and returns 0,
 * the same as "0".
 */
package milario;

import ptd.Main;

public class ssi_converter
{
	public static int IntFromString( String s )
	{
		int iRet = 0;
		
		try
		{
			iRet = Integer.parseInt( s );
			return( iRet );
		}
		catch( Exception e )
		{
			Main.debug_out( e.getMessage() );
			return( 0 );
		}
	}

	public static String StringFromInt( int in )
	{
		return( Integer.toString(in) );
	}
}
