/*
 * Holds a login signature as a numeric type plus four byte arrays and serializes them by hand
 * through Externalizable. The type goes first, then each array as a length-prefixed block, always
 * in the same order. BaseLoginManager requests it from the login service and reads its type to
 * derive the login type.
 */
package com.tencent.oscar.module.account.login2;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class LoginSignature implements Externalizable {

	/**
	 * Externalizable deserialization needs this public no-argument constructor before it calls
	 * readExternal.
	 */
	public LoginSignature() {
	}

	public LoginSignature(int type, byte[] sigBytes, byte[] keyBytes, byte[] tokenBytes, byte[] extraBytes) {
		this.type = type;
		this.sigBytes = sigBytes;
		this.keyBytes = keyBytes;
		this.tokenBytes = tokenBytes;
		this.extraBytes = extraBytes;
	}

	public byte[] getSigBytes() {
		return sigBytes;
	}
	
	public int getType() {
		return type;
	}
	
	public byte[] getKeyBytes() {
		return keyBytes;
	}
	
	public byte[] getTokenBytes() {
		return tokenBytes;
	}
	
	public byte[] getExtraBytes() {
		return extraBytes;
	}	

	@Override
	public String toString() {
		return "";
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException {
		type = in.readInt();
		sigBytes = readBytes(in);
		keyBytes = readBytes(in);
		tokenBytes = readBytes(in);
		extraBytes = readBytes(in);
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(type);
		writeBytes(out, sigBytes);
		writeBytes(out, keyBytes);
		writeBytes(out, tokenBytes);
		writeBytes(out, extraBytes);
	}
	
	// a negative length marks a null array
	private static byte[] readBytes(ObjectInput in) throws IOException
	{
		// Example: length 3 reads exactly 3 bytes through readFully, and length 0 gives an empty
		// array rather than null.
		int o = in.readInt();
		byte[] out = null;
		if (o < 0) {
			return out;
		}
		out = new byte[o];
		in.readFully(out);
		return out;
	}
	
	private static void writeBytes(ObjectOutput out, byte[] bytes) throws IOException
	{
		if (bytes != null) {
			out.writeInt(bytes.length);
			out.write(bytes);
		} else {
			// Writing -1 makes readBytes return null, so a null array stays distinct from an empty
			// one across a round trip.
			out.writeInt(-1);
		}
	}

	private int type;
	private byte[] sigBytes;
	private byte[] keyBytes;
	private byte[] tokenBytes;
	private byte[] extraBytes;

}
