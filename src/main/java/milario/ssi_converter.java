package milario;

import ptd.Main;

public class ssi_converter
{
	public static int IntFromString( String s )
	{
		int iRet = 0;
		Integer I = new Integer(0);
		
		try
		{
			iRet = I.parseInt( s );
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
		Integer i = new Integer(in);
		return( i.toString() );
	}
}
