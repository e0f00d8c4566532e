/*
 * XORs a byte array, read as a big-endian two's-complement integer, with a given value; null or
 * empty input gives null.
 */
package app.util;

import java.math.BigInteger;

public class BigIntegerXor {

	
	public static final byte[] xor2(byte[] b, BigInteger biXor) {
		byte[] newb = null;
		if(b != null && b.length > 0){
			BigInteger bi = new BigInteger(b);
			
			bi = bi.xor(biXor);
			// The result's length may differ from the input's.
			newb = bi.toByteArray();
		}
		return newb;
	}
	
	public static final byte[] xorReversed(byte[] b, BigInteger biXor) {
		byte[] newb = null;
		if(b != null && b.length > 0){
			BigInteger bi = new BigInteger(b);
			
			bi = biXor.xor(bi);
			newb = bi.toByteArray();
		}
		return newb;
	}
	
}
