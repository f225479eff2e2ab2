/*
 * A FIFO byte queue for the receive thread: Write appends to the end and Read takes exactly
 * target.length bytes from the front. Read returns false and leaves the content unchanged when
 * fewer bytes are stored than the target needs.
 */
package com.valvovik.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PacketBuffer {

	private ByteArrayOutputStream mOut = new ByteArrayOutputStream();
	private ByteArrayInputStream mIn;

	public int Size() {
		return mOut.size();
	}

	public void Reset() {
		mOut.reset();
	}

	public void Write(byte[] data) {
		try {
			mOut.write(data);
			mOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies everything out, fills target from the front and writes the rest back; with 50 bytes
	 * stored and a 32-byte target, target gets bytes 0 to 31 and the other 18 become the new
	 * content.
	 */
	public boolean Read(byte[] target) {
		boolean r = false;
		try {            
            if(target.length <=mOut.size())
            {                
                byte[] tempbyte = new byte[mOut.size()];
                byte[] newBffer = new byte[mOut.size() - target.length];
                tempbyte = mOut.toByteArray();
                mIn = new ByteArrayInputStream(tempbyte);            
                mIn.read(target);
                mIn.read(newBffer);
                mIn.close();
                mOut.reset();
                mOut.write(newBffer);
                mOut.flush();                
                r =  true;
            }
        } catch (IOException e) {		
            e.printStackTrace();
        }
		
		return r;
	}

}
