/*
 * Each long after the seed becomes eight little-endian bytes. The joined bytes are read with
 * CHARSET and cut at the first NUL, so the array length only bounds the string length. decode
 * works on a given array, and toString does the same on the data field.
 */
package com.fenlanix.internal;

import java.io.UnsupportedEncodingException;
import java.util.Random;

/**
 * Restores strings stored as XOR-masked longs; the first element seeds the mask generator.
 */
public final class StringDecoder {

  private static final String CHARSET = new String(new char[] { 85, 84, 70, 56 });
  private long[]              data;

  public static String decode(long[] data)
  {
    int rawLengthInLongs = data.length;
    // n longs give (n - 1) * 8 bytes, e.g. 6 longs give 40 bytes. The seed long produces no
    // output.
    byte[] buffer = new byte[(rawLengthInLongs - 1) * 8];
    Random random = new Random(data[0]);
    int position = 0;

    for (int i = 1; i < rawLengthInLongs; ++i) {
      long mask = random.nextLong();
      long rawValue = data[i];
      long realValue = rawValue ^ mask;
      StringDecoder.writeLong(realValue, buffer, position);
      position += 8;
    }
    String output;
    try {
      output = new String(buffer, StringDecoder.CHARSET);
    } catch (UnsupportedEncodingException e) {
      throw new AssertionError(e);
    }

    // The text ends at the first NUL char, and if there is none the whole buffer is kept.
    int terminator = output.indexOf('\000');
    if (-1 != terminator) {
      output = output.substring(0, terminator);
    }

    return output;
  }

  private static void writeLong(long data, byte[] buffer, int position)
  {
    // Writes the low byte first, shifting right by 8 each step. The min keeps writes inside a
    // buffer shorter than position + 8.
    int x2 = Math.min(buffer.length, position + 8);
    for (int i = position; i < x2; ++i) {
      buffer[i] = (byte)(data);
      data = (data >> 8);
    }
  }

  @Override
  public String toString()
  {
    byte[] bytes = new byte[(this.data.length - 1) * 8];
    Random random = new Random(this.data[0]);
    for (int i = 1; i < this.data.length; ++i)
    {
      long value = this.data[i] ^ random.nextLong();
      StringDecoder.writeLong(value, bytes, (i - 1) * 8);
    }
    String ret;
    try {
      ret = new String(bytes, CHARSET);
    } catch (UnsupportedEncodingException e) {
      throw new AssertionError(e);
    }
    int x = ret.indexOf('\0');
    if (-1 != x)
    {
      ret = ret.substring(0, x);
    }
    return ret;
  }
}
