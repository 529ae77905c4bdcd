/*
 * Reads an input stream to its end in 1024-byte chunks, collects them into one byte array and
 * closes the stream. An empty stream gives an empty array.
 */
package com.telrotor.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {
	/**
	 * 输入流读取数据，自动关闭流
	 * 
	 * @param inStream
	 *            输入流
	 * @return byte[]
	 * @throws IOException
	 *             IO异常
	 */
	public static byte[] readAll(InputStream inStream) throws IOException {
		@SuppressWarnings("resource")
		ByteArrayOutputStream outstr = new ByteArrayOutputStream();
		byte[] buff = new byte[1024];
		int size = -1;
		while ((size = inStream.read(buff)) != -1) {
			outstr.write(buff, 0, size);
		}
		byte[] data = outstr.toByteArray();
		outstr.flush();
		outstr.close();
		// The caller's stream is closed here, so it cannot be read again afterwards.
		inStream.close();
		return data;
	}
}
