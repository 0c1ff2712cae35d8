/*
 * Holds a byte array, returning the same array reference it was given, alongside a ByteBuffer that
 * wraps it.
 */
package com.fenvatro.common.utils;

import java.nio.ByteBuffer;

public class BlobValue
{
    private byte[] bytes;
    private ByteBuffer buffer;

    public BlobValue(byte[] value)
    {
        bytes = value;
        buffer = ByteBuffer.wrap(bytes);
    }

    public final byte[] getBytes()
    {
        return bytes;
    }
}
