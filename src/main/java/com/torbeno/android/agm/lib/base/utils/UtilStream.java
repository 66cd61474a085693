/*
 * Drains input streams into byte arrays and closes streams, readers and writers without throwing.
 * Both drain methods close the stream they were given in finally, even on success, so callers
 * cannot reuse it afterwards; failures are rewrapped as a checked Exception. readBytesMaybeGzip
 * peeks at the first two bytes and inflates the data when they match the gzip magic. The close
 * helpers accept null and print any IOException instead of propagating it; UtilSerialize depends
 * on them.
 */
package com.torbeno.android.agm.lib.base.utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.zip.GZIPInputStream;

public class UtilStream {
	// ================================================================================
	// public static methods
	// ================================================================================
	
	/**
     * Copy All Bytes Buffer.
     * @param in 
     * @return null if the stream is null
     * @throws Exception 
     */
    public static byte[] readAllBytes(InputStream in) throws Exception {
        byte[] result = null;
        ByteArrayOutputStream output = null;
        if (null != in) {
            try {
                BufferedInputStream bufIn = new BufferedInputStream(in);
                output = new ByteArrayOutputStream();
                final byte[] buffer = new byte[8192];
                int count = -1;
                // read returns -1 at end of stream, and only count bytes are copied, so a short
                // final read of 100 bytes adds just those 100.
                while ((count = bufIn.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                }
                output.flush();
                result = output.toByteArray();
            } catch (Exception e) {
            	throw new Exception(e);
            } finally {
            	closeInputStream(in);
            	closeOutputStream(output);
            }
        }
        return result;
    }
    
    

    /**
     * Copy All Bytes Buffer, and use GZIPInputStream to try to convert some streams if available.
     * @param in 
     * @return null if the stream is null
     * @throws Exception 
     */
    public static byte[] readBytesMaybeGzip(InputStream in) throws Exception {
        byte[] result = null;
        ByteArrayOutputStream output = null;
        if (null != in) {
            try {
                final BufferedInputStream bufIn = new BufferedInputStream(in);
                // mark(2) followed by reset lets the two header bytes be inspected and then read
                // again, so non-gzip data is returned complete.
                bufIn.mark(2);
                byte[] header = new byte[2];
                // A single read can return fewer than 2 bytes; a one-byte stream leaves header[1]
                // at 0, so it is not treated as gzip.
                int readResult = bufIn.read(header);
                bufIn.reset();

                // header[0] is sign-extended before the shift, so 0x1f gives 0x1f00, and OR-ing
                // the masked 0x8b gives 0x1f8b; a first byte of 0x80 or above gives a negative
                // code that never matches.
                int headerCode = (((header[0]) << 8) | ((header[1]) & 0xff));

                // gzip data starts with the bytes 0x1f 0x8b
                boolean isGzip = true;
                if (readResult == -1 || headerCode != 0x1f8b) {
                    isGzip = false;
                }
                
                // in is reassigned so that finally closes the outermost wrapper, and closing a
                // GZIPInputStream also closes bufIn and the original stream.
                if (isGzip) {
                	in = new GZIPInputStream(bufIn);
                } else {
                	in = bufIn;
                }
                
                output = new ByteArrayOutputStream();
                final byte[] buffer = new byte[8192];
                int count = -1;
                while ((count = in.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                }
                output.flush();
                result = output.toByteArray();
            } catch (Exception e) {
                throw new Exception(e);
            } finally {
            	closeInputStream(in);
            	closeOutputStream(output);
            }
        }
        return result;
    }

    // ================================================================================
    // close
    // ================================================================================

    /**
     * Close input stream
     * @param inputStream
     */
    public static void closeInputStream(InputStream inputStream) {
        // A null argument is ignored.
        if (null != inputStream) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Close output stream
     * @param outputStream
     */
    public static void closeOutputStream(OutputStream outputStream) {
        if (null != outputStream) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Close reader
     * @param reader
     */
    public static void closeReader(Reader reader) {
        if (null != reader) {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Close writer
     * @param writer
     */
    public static void closeWriter(Writer writer) {
        if (null != writer) {
            try {
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
	
}
