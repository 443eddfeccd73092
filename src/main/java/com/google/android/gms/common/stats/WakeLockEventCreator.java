/*
 * Converts a WakeLockEvent to and from the SafeParcel layout, in which each value is written under
 * a numeric field id inside an object header that records the total size. writeToParcel emits the
 * event's values under their ids, and createFromParcel reads tagged fields in any order until it
 * reaches the end offset from the header, then builds the event. Both methods depend on the same
 * id-to-value mapping, so a change to one must be matched in the other.
 */
package com.google.android.gms.common.stats;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;

public class WakeLockEventCreator
  implements Parcelable.Creator<WakeLockEvent>
{
  /**
   * Field ids written here must match the cases in createFromParcel; ids 3, 7 and 9 are never written,
   * and the reader skips them.
   */
  static void writeToParcel(WakeLockEvent event, Parcel parcel, int flags)
  {
    // beginObjectHeader returns the position of a size slot, and finishObjectHeader fills that
    // slot with the object's length, so together they must enclose every field write.
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, event.versionCode);
    SafeParcelWriter.writeLong(parcel, 2, event.getTimeMillis());
    // Passing false for the last argument omits a null string completely, and the reader then
    // keeps its null default for that id.
    SafeParcelWriter.writeString(parcel, 4, event.getWakeLockName(), false);
    SafeParcelWriter.writeInt(parcel, 5, event.getWakeLockType());
    SafeParcelWriter.writeStringList(parcel, 6, event.getCallingPackages(), false);
    SafeParcelWriter.writeLong(parcel, 8, event.getElapsedRealtime());
    SafeParcelWriter.writeString(parcel, 10, event.getSecondaryWakeLockName(), false);
    SafeParcelWriter.writeInt(parcel, 11, event.getEventType());
    SafeParcelWriter.writeString(parcel, 12, event.getEventKey(), false);
    SafeParcelWriter.writeString(parcel, 13, event.getHostPackage(), false);
    SafeParcelWriter.writeInt(parcel, 14, event.getDeviceState());
    SafeParcelWriter.writeFloat(parcel, 15, event.getBeginPowerPercentage());
    SafeParcelWriter.writeLong(parcel, 16, event.getTimeout());
    SafeParcelWriter.writeString(parcel, 17, event.getCodePackage(), false);
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }

  @Override
  public WakeLockEvent createFromParcel(Parcel parcel)
  {
    // Reads the object header and returns the absolute parcel position where this object's payload
    // ends.
    int end = SafeParcelReader.validateObjectHeader(parcel);
    // These defaults (0 or null) are what the event receives for any id that is absent from the
    // parcel.
    float field15 = 0.0F;
    String field17 = null;
    String field13 = null;
    String field12 = null;
    ArrayList<String> field6 = null;
    String field4 = null;
    int field5 = 0;
    long field16 = 0L;
    int field1 = 0;
    String field10 = null;
    int field11 = 0;
    long field8 = 0L;
    long field2 = 0L;
    int field14 = 0;
    while (parcel.dataPosition() < end)
    {
      // Each field header packs the field id together with the payload size, and the reader uses
      // that size to step past the field.
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header))
      {
      case 3:
      case 7:
      case 9:
      default:
        // Skipping by size lets a parcel that carries extra or retired ids still parse.
        SafeParcelReader.skipUnknownField(parcel, header);
        break;
      case 1:
        field1 = SafeParcelReader.readInt(parcel, header);
        break;
      case 2:
        field2 = SafeParcelReader.readLong(parcel, header);
        break;
      case 4:
        field4 = SafeParcelReader.createString(parcel, header);
        break;
      case 5:
        field5 = SafeParcelReader.readInt(parcel, header);
        break;
      case 6:
        field6 = SafeParcelReader.createStringList(parcel, header);
        break;
      case 8:
        field8 = SafeParcelReader.readLong(parcel, header);
        break;
      case 10:
        field10 = SafeParcelReader.createString(parcel, header);
        break;
      case 11:
        field11 = SafeParcelReader.readInt(parcel, header);
        break;
      case 12:
        field12 = SafeParcelReader.createString(parcel, header);
        break;
      case 13:
        field13 = SafeParcelReader.createString(parcel, header);
        break;
      case 14:
        field14 = SafeParcelReader.readInt(parcel, header);
        break;
      case 15:
        field15 = SafeParcelReader.readFloat(parcel, header);
        break;
      case 16:
        field16 = SafeParcelReader.readLong(parcel, header);
        break;
      case 17:
        field17 = SafeParcelReader.createString(parcel, header);
      }
    }
    // If the last field ran past the size in the header, the payload is malformed, so parsing
    // stops with an exception.
    if (parcel.dataPosition() != end)
      throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
    // The argument order here is not id order (1, 2, 11, 4, 5, 6, 12, 8, 14, 10, 13, 15, 16, 17).
    // It must follow the constructor's parameter order.
    return new WakeLockEvent(field1, field2, field11, field4, field5, field6, field12, field8, field14, field10, field13, field15, field16, field17);
  }

  @Override
  public WakeLockEvent[] newArray(int size)
  {
    // Required by the Parcelable.Creator contract for unparcelling arrays. The slots start out
    // null.
    return new WakeLockEvent[size];
  }
}
