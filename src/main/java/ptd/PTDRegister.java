/*
 * Checks a 10-character license key. CheckKey splits the key into six key characters and four
 * check characters and converts each group to a number with StringToIntBase36. It reduces the key
 * number with fixed arithmetic and accepts the key only when the result equals the check number.
 */
package ptd;

public class PTDRegister {

	private int Type =        100;

	/**
	 * Reads In as base-36 digits from the rightmost, with place values 1, 36, 1296 and so on, so
	 * "1Z" gives 1*36 + 35 = 71. Bytes above '9' lose 7 more, which maps 'A'..'Z' to 10..35; other
	 * characters are not rejected.
	 */
	public int StringToIntBase36(String In) {
		int len = In.length();
		int Res = 0;
		byte[] b = In.getBytes();
		int i = 0;
		String zero = "0";
		byte[] b0 =  zero.getBytes();

		int m = 1;
		for (i = len - 1; i >= 0; i--) {
			int qq = len - 1 - i;
			if (b[i] > 0x39) {
				Res += (((b[i] - b0[0]) - 7) * m);
			} else {
				Res += (((b[i] - b0[0])) * m);
			}
			m *= 36;
		}

		return (Res);
	}

	/**
	 * Any length other than 10 returns false, and a null key throws NullPointerException at
	 * length().
	 */
	public boolean CheckKey(String Key) {
		final int KEY_LEN = 10;
		int len =       0;
		int RandNum =   0;
		int KeyNum =    0;
		char[] KeyBuff =  new char[6];
		char[] RandBuff = new char[4];
		len = Key.length();

		if (len != KEY_LEN) return false;

		// Key and random characters are interleaved in the key string
		KeyBuff[5] = Key.charAt(0);
		RandBuff[3]= Key.charAt(1);
		KeyBuff[1] = Key.charAt(2);
		RandBuff[2]= Key.charAt(3);
		KeyBuff[3] = Key.charAt(4);
		KeyBuff[0] = Key.charAt(5);
		RandBuff[1]= Key.charAt(6);
		KeyBuff[4] = Key.charAt(7);
		RandBuff[0]= Key.charAt(8);
		KeyBuff[2] = Key.charAt(9);


		// KeyBuff holds key characters 5, 2, 9, 4, 7, 0 in that order, and RandBuff holds
		// characters 8, 6, 3, 1.
		String sKeyBuff = new String (KeyBuff);
		String sRandBuff = new String (RandBuff);

		RandNum = StringToIntBase36(sRandBuff);
		KeyNum =  StringToIntBase36(sKeyBuff);

		// Both divisions truncate. For example, a key number of 7198 becomes (7198 + 202) / 32 =
		// 231, then (231 - 100) / 2 = 65.
		KeyNum += 0xCA;
		KeyNum /= 32;

		KeyNum -= Type;
		KeyNum /= 2;

		if (KeyNum == RandNum) 
            return true;
		else
            return false;
	}
}
