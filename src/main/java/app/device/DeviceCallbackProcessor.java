/*
 * Bundles several handlers behind one object: escape-command parsing, strict byte decoding, UPC-A
 * encoding, a listener callback, and dispatch of three named service-filter calls read from a
 * g7.m_2 protocol. All state is the single delegate field. Each handler casts it to the type it
 * needs (OutputStream, Charset, ti.j_2, CallbackHolder, u30 or ServiceHandler). An instance must
 * therefore be built with a delegate that matches the methods called on it, or the first such call
 * throws ClassCastException. handleCommand reads its options through the three static integer
 * helpers and routes each command to an overridable hook.
 */
package app.device;

import com.google.android.gms.internal.ads.a80;
import com.google.android.gms.internal.ads.g9_2;
import com.google.android.gms.internal.ads.k9_2;
import com.google.android.gms.internal.ads.u30;
import com.google.android.gms.internal.ads.x60;

import filter.FilterSpec;
import holder.CallbackHolder;
import registry.ServiceRegistry;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;

public class DeviceCallbackProcessor
  implements yp.g_2, oi.f_2, a80, kp.c0_2, g9_2
{
  public final Object delegate;

  public DeviceCallbackProcessor(int paramInt)
  {
    // Code 4 selects the ti.j_2 that d encodes through; 0 and every other code give a HashMap.
    switch (paramInt)
    {
    case 0:
    default:
        delegate = new HashMap();
      return;
    case 4:
            delegate = new ti.j_2();
    }
  }

    public DeviceCallbackProcessor(Object paramObjec) {
        delegate = paramObjec;
    }

  /**
   * Skips nulls and returns the next non-null entry, advancing the caller's iterator. Running out
   * throws IllegalArgumentException, which handleCommand turns into false.
   */
  public static int nextInt(Iterator paramIterator)
    throws IllegalArgumentException
  {
    while (paramIterator.hasNext())
    {
      Object localObject = paramIterator.next();
      if (localObject != null)
        return ((Integer)localObject).intValue();
    }
    throw new IllegalArgumentException();
  }

  /**
   * Requires a non-empty list whose first element is a non-null Integer, otherwise throws
   * IllegalArgumentException. It is used where a command has no default, as for cursorColumn.
   */
  public static int getFirstInt(ArrayList paramArrayList)
    throws IllegalArgumentException
  {
    if (paramArrayList.size() > 0)
    {
      Object localObject = paramArrayList.get(0);
      if (localObject == null)
        throw new IllegalArgumentException();
      if (!localObject.getClass().equals(Integer.class))
        throw new IllegalArgumentException();
      return ((Integer)localObject).intValue();
    }
    throw new IllegalArgumentException();
  }

  /**
   * Returns paramInt2 when index paramInt1 is past the end or holds null, otherwise that element
   * as an int. For example, with options [null, 5] and default 1, index 0 gives 1 and index 1
   * gives 5.
   */
  public static int getIntOrDefault(ArrayList paramArrayList, int paramInt1, int paramInt2)
  {
    if (paramArrayList.size() > paramInt1)
    {
      Object localObject = paramArrayList.get(paramInt1);
      if (localObject == null)
        paramInt1 = paramInt2;
      else
        paramInt1 = ((Integer)localObject).intValue();
      return paramInt1;
    }
    return paramInt2;
  }

  // Runs one escape command; returns false when its options are invalid.
  public boolean handleCommand(ArrayList paramArrayList, int paramInt)
    throws IOException
  {
    try
    {
      // Missing or null counts default to 1, erase modes default to 0, and cursor position
      // defaults to row 1, column 1. An IllegalArgumentException from the helpers makes the
      // command return false, while an IOException from a hook propagates.
      switch (paramInt)
      {
      case 65:
        cursorUp(getIntOrDefault(paramArrayList, 0, 1));
        return true;
      case 66:
        cursorDown(getIntOrDefault(paramArrayList, 0, 1));
        return true;
      case 67:
        cursorForward(getIntOrDefault(paramArrayList, 0, 1));
        return true;
      case 68:
        cursorBack(getIntOrDefault(paramArrayList, 0, 1));
        return true;
      case 69:
        cursorNextLine(getIntOrDefault(paramArrayList, 0, 1));
        return true;
      case 70:
        cursorPrevLine(getIntOrDefault(paramArrayList, 0, 1));
        return true;
      case 71:
        cursorColumn(getFirstInt(paramArrayList));
        return true;
      case 72:
      case 102:
        setCursorPosition(getIntOrDefault(paramArrayList, 0, 1), getIntOrDefault(paramArrayList, 1, 1));
        return true;
      case 74:
        eraseDisplay(getIntOrDefault(paramArrayList, 0, 0));
        return true;
      case 75:
        eraseLine(getIntOrDefault(paramArrayList, 0, 0));
        return true;
      case 76:
        insertLines(getIntOrDefault(paramArrayList, 0, 1));
        return true;
      case 77:
        deleteLines(getIntOrDefault(paramArrayList, 0, 1));
        return true;
      case 83:
      case 84:
        getIntOrDefault(paramArrayList, 0, 1);
        return true;
      case 109:
      {
        // The first pass rejects any non-null non-Integer before any hook runs. This prevents
        // partial styling and lets nextInt cast safely.
        for (Object option : paramArrayList)
        {
          if ((option != null) && (option.getClass() != Integer.class))
            throw new IllegalArgumentException();
        }
        Iterator iterator = paramArrayList.iterator();
        int count = 0;
        while (iterator.hasNext())
        {
          Object option = iterator.next();
          if (option == null)
            continue;
          count++;
          int value = ((Integer)option).intValue();
          // A colour index is the code minus its range base, and the 90s and 100s ranges pass true
          // as the second argument. For example, 31 gives setForeground(1, false) and 95 gives
          // setForeground(5, true).
          if ((30 <= value) && (value <= 37))
          {
            setForeground(value - 30, false);
          }
          else if ((40 <= value) && (value <= 47))
          {
            setBackground(value - 40, false);
          }
          else if ((90 <= value) && (value <= 97))
          {
            setForeground(value - 90, true);
          }
          else if ((100 <= value) && (value <= 107))
          {
            setBackground(value - 100, true);
          }
          else if ((value == 38) || (value == 48))
          {
            // extended colour: 2 = RGB triple, 5 = 256-colour index
            if (!iterator.hasNext())
              continue;
            // The mode and its arguments come from the same iterator, so they are not reread as
            // codes. For example, [38, 5, 196] calls setForeground256(196) once. A trailing 38 or
            // 48 is ignored, while a missing argument after the mode makes the command return
            // false.
            int mode = nextInt(iterator);
            if (mode == 2)
            {
              int red = nextInt(iterator);
              int green = nextInt(iterator);
              int blue = nextInt(iterator);
              if ((red < 0) || (red > 255) || (green < 0) || (green > 255) || (blue < 0) || (blue > 255))
                throw new IllegalArgumentException();
              if (value == 38)
                setForegroundRgb(red, green, blue);
              else
                setBackgroundRgb(red, green, blue);
            }
            else if (mode == 5)
            {
              int index = nextInt(iterator);
              if ((index < 0) || (index > 255))
                throw new IllegalArgumentException();
              if (value == 38)
                setForeground256(index);
              else
                setBackground256(index);
            }
            else
            {
              throw new IllegalArgumentException();
            }
          }
          else if (value == 0)
          {
            resetAll();
          }
          else if (value == 39)
          {
            resetForeground();
          }
          else if (value == 49)
          {
            resetBackground();
          }
          else
          {
            setStyle(value);
          }
        }
        // An empty or all-null option list resets everything, like an explicit 0.
        if (count == 0)
          resetAll();
        return true;
      }
      case 115:
        saveCursor();
        return true;
      case 117:
        restoreCursor();
        return true;
      default:
        // Other codes in 97–122 or 65–90 succeed with no action; anything else returns false.
        if ((97 <= paramInt) && (paramInt <= 122))
          return true;
        return (65 <= paramInt) && (paramInt <= 90);
      }
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      return false;
    }
  }

  /**
   * A failure surfaces as an exception rather than false: IllegalArgumentException from
   * getFirstInt, or ClassCastException or IndexOutOfBoundsException from the second element, which
   * must be a Character.
   */
  public boolean isValidCharacterArg(ArrayList paramArrayList)
    throws IllegalArgumentException
  {
    getFirstInt(paramArrayList);
    ((Character)paramArrayList.get(1)).charValue();
    return true;
  }

  /**
   * For first option 0 or 2, the result is whether checkFilterName accepts the second option,
   * which must be a String. Any other first option returns true without checking the name.
   */
  public boolean isValidServiceName(ArrayList paramArrayList)
    throws IllegalArgumentException
  {
    int i = getFirstInt(paramArrayList);
    String str = (String)paramArrayList.get(1);
    boolean bool = i != 0;
    if (!bool)
      try
      {
        checkFilterName(str);
        return true;
      }
      catch (IllegalArgumentException localIllegalArgumentException)
      {
        return false;
      }
    if (i != 2)
      return true;
    try
    {
      checkFilterName(str);
      return true;
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
    }
    return false;
  }

  /**
   * The empty hooks do nothing here, but since neither they nor the class are final, a subclass
   * can override them to act on the values handleCommand passes.
   */
  public void cursorBack(int paramInt)
    throws IOException
  {
  }

  public void cursorColumn(int paramInt)
    throws IOException
  {
  }

  public void cursorDown(int paramInt)
    throws IOException
  {
  }

  /**
   * Writes one byte of value 32 per step to the delegate stream, and nothing for a count of 0 or
   * less; cursorNextLine does the same with value 10.
   */
  public void cursorForward(int count)
    throws IOException
  {
    for (int i = 0; i < count; i++)
      ((OutputStream)this.delegate).write(32);
  }

  public void cursorNextLine(int paramInt)
    throws IOException
  {
    for (int i = 0; i < paramInt; i++)
      ((OutputStream)this.delegate).write(10);
  }

  public void cursorPrevLine(int paramInt)
    throws IOException
  {
  }

  public void cursorUp(int paramInt)
    throws IOException
  {
  }

  public void deleteLines(int paramInt)
    throws IOException
  {
  }

  public void eraseDisplay(int paramInt)
    throws IOException
  {
  }

  public void eraseLine(int paramInt)
    throws IOException
  {
  }

  public void insertLines(int paramInt)
    throws IOException
  {
  }

  public void restoreCursor()
    throws IOException
  {
  }

  public void saveCursor()
    throws IOException
  {
  }

  public void setBackground(int paramInt, boolean paramBoolean)
    throws IOException
  {
  }

  public void setBackground256(int paramInt)
    throws IOException
  {
  }

  public void setBackgroundRgb(int paramInt1, int paramInt2, int paramInt3)
    throws IOException
  {
  }

  public void setCursorPosition(int paramInt1, int paramInt2)
    throws IOException
  {
  }

  public void setForeground(int paramInt, boolean paramBoolean)
    throws IOException
  {
  }

  public void setForeground256(int paramInt)
    throws IOException
  {
  }

  public void setForegroundRgb(int paramInt1, int paramInt2, int paramInt3)
    throws IOException
  {
  }

  public void setStyle(int paramInt)
    throws IOException
  {
  }
  public void resetForeground()
    throws IOException
  {
  }
  public void resetBackground()
    throws IOException
  {
  }
  public void resetAll()
    throws IOException
  {
  }
  public void checkFilterName(String str) throws IllegalArgumentException
  {
  }
  @Override
  public final void j(String jobId, int eventType, String message, boolean flag02)
  {
    // All arguments are ignored; only the holder's callback is triggered, and nothing happens
    // while it is null.
    final x60 listener= ((CallbackHolder)this.delegate).callback;
    if (listener !=null)
      listener.m0();
  }

  @Override
  public final void a(final k9_2 broker) {
    ((u30)this.delegate).b(broker);
  }
  /**
   * Uses a fresh decoder per call set to REPORT, so malformed or unmappable bytes throw
   * CharacterCodingException instead of being replaced, and calls share no decoder state.
   */
  @Override
  public final String b(final byte[] data) throws CharacterCodingException {
    final Charset charaset = (Charset)this.delegate;
    return charaset.newDecoder()
            .onMalformedInput(CodingErrorAction.REPORT)
            .onUnmappableCharacter(CodingErrorAction.REPORT)
            .decode(ByteBuffer.wrap(data))
            .toString();
  }
  @Override
  public final qi.b_2 d(final String s, final oi.a_2 format, final EnumMap enumMap) {
    // Only UPC_A is accepted. It is encoded by the delegate as EAN_13 after prefixing "0", so 12
    // characters become 13. Other formats throw before the delegate is used.
    if(format != oi.a_2.UPC_A){
      throw new IllegalArgumentException("Can only encode UPC-A, but got ".concat(String.valueOf(format)));
    }
    final StringBuilder sb = new StringBuilder();
    sb.append("0");
    sb.append(s);
    return ((ti.j_2)this.delegate).d(sb.toString(), oi.a_2.EAN_13, enumMap);
  }
  /**
   * Reads one call header, runs the matching registry call and writes a reply with the call's name
   * and seqId, then calls c on the listener's b. It returns false only after a zp.h, which gets an
   * error reply of code 7. IOException, yp.f_2, and the IllegalArgumentException for a null filter
   * propagate without a reply.
   */
  @Override
  public final boolean f(g7.m_2 messageToProcess, g7.m_2 listener)
          throws IOException, yp.f_2
  {
    zp.g_2 msg = messageToProcess.r();
    int seqId = msg.c;
    zp.h readError;
    try
    {
      if (msg.a.equals("addServiceFilter"))
      {
        StringMapPayload req = new StringMapPayload();
        req.read(messageToProcess);
        messageToProcess.s();
        ServiceHandler handler = (ServiceHandler)this.delegate;
        ((ServiceRegistry)handler).addFilter(req.values, req.info);
        listener.J(new zp.g_2("addServiceFilter", seqId, (byte) 2));

        listener.M();

        listener.B();

        listener.N();

        listener.K();
      }
      else if (msg.a.equals("removeServiceFilter"))
      {
        DeviceStringMap req = new DeviceStringMap();
        req.read(messageToProcess);
        messageToProcess.s();
        ServiceHandler handler = (ServiceHandler)this.delegate;
        // This exception is not a zp.h, so it leaves f uncaught.
        if (req.values == null)
        {
          throw new IllegalArgumentException("filter cannot be null.");
        }
        ((ServiceRegistry)handler).removeFilter(new FilterSpec(req.values), req.info);
        listener.J(new zp.g_2("removeServiceFilter", seqId, (byte) 2));

        listener.M();

        listener.B();

        listener.N();

        listener.K();
      }
      else if (msg.a.equals("refresh"))
      {
        ServiceStringMap req   = new ServiceStringMap();
        req.read(messageToProcess);
        messageToProcess.s();
        ServiceHandler handler = (ServiceHandler)this.delegate;
        // result_isset is always true, so the reply always carries the boolean under
        // MediaSettings.RESULT_FIELD.
        boolean result = ((ServiceRegistry)handler).refresh(req.values, req.info);
        boolean result_isset = true;
        listener.J(new zp.g_2("refresh", seqId, (byte) 2));

        listener.M();

        if(result_isset) {
          listener.z(MediaSettings.RESULT_FIELD);
          listener.y(result);
          listener.A();
        }
        listener.B();

        listener.N();

        listener.K();
      }
      else
      {
        // unknown method: skip its arguments and answer with an exception reply
        a0.j0_2.b0(messageToProcess, (byte) 12);
        messageToProcess.s();
        // An unknown method gets code 1 with its name, in a reply of type byte 3, the same type
        // the read-error path uses.
        yp.b_2 err = new yp.b_2(1, "Invalid method name: '" + msg.a + "'");
        listener.J(new zp.g_2(msg.a, msg.c, (byte) 3));
        err.b(listener);
        listener.K();
      }

      ((bq.d_2)listener.b).c();
      return true;
    }
    catch (zp.h e)
    {
      readError = e;
    }
    // msg was read before the try, so its name and seqId are still available for this reply.
    messageToProcess.s();
    yp.b_2 err = new yp.b_2(7, readError.getMessage());
    listener.J(new zp.g_2(msg.a, seqId, (byte) 3));
    err.b(listener);
    listener.K();
    ((bq.d_2)listener.b).c();
    return false;
  }
}
