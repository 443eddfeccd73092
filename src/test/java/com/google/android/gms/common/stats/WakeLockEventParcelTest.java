/*
 * Checks WakeLockEventCreator's SafeParcel round trip on a Robolectric Parcel. An event written
 * with writeToParcel must read back field for field. A field id the reader does not handle must be
 * skipped by its declared length. A field whose header declares fewer bytes than its type needs
 * must raise ParseException. The last two tests build the parcel by hand with SafeParcelWriter:
 * they open an object header, write the fields, then close the header so the object's total length
 * is patched in.
 */
package com.google.android.gms.common.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WakeLockEventParcelTest {

    private final WakeLockEventCreator creator = new WakeLockEventCreator();

    /**
     * Every argument has a distinct value, so a field read back into the wrong getter fails an
     * assertion; the three longs 2000, 8000 and 16000 are told apart that way.
     */
    private static WakeLockEvent event() {
        return new WakeLockEvent(1, 2000L, 11, "lock", 5, Arrays.asList("a", "b"), "tag", 8000L, 14,
                "host", "sec", 1.5f, 16000L, "pkg");
    }

    @Test
    public void eventReadsBackFieldForField() {
        Parcel parcel = Parcel.obtain();
        WakeLockEventCreator.writeToParcel(event(), parcel, 0);
        // Writing leaves the position at the end of the data, so it is rewound before
        // createFromParcel reads from the object header.
        parcel.setDataPosition(0);
        WakeLockEvent read = creator.createFromParcel(parcel);
        assertEquals(1, read.versionCode);
        assertEquals(2000L, read.getTimeMillis());
        assertEquals(11, read.getEventType());
        assertEquals("lock", read.getWakeLockName());
        assertEquals("host", read.getSecondaryWakeLockName());
        assertEquals("pkg", read.getCodePackage());
        assertEquals(5, read.getWakeLockType());
        assertEquals(Arrays.asList("a", "b"), read.getCallingPackages());
        assertEquals("tag", read.getEventKey());
        assertEquals(8000L, read.getElapsedRealtime());
        assertEquals(14, read.getDeviceState());
        assertEquals("sec", read.getHostPackage());
        // A delta of 0 asks for exact equality, which holds because 1.5 is exactly representable
        // as a float.
        assertEquals(1.5f, read.getBeginPowerPercentage(), 0f);
        assertEquals(16000L, read.getTimeout());
        // newArray only sizes an array, so asking for 2 slots gives length 2.
        assertEquals(2, creator.newArray(2).length);
    }

    @Test
    public void unknownFieldIsSkipped() {
        Parcel parcel = Parcel.obtain();
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // The fields are written out of id order, 9 and 40 before 5, so the reader has to dispatch
        // on each field header's id rather than on position.
        SafeParcelWriter.writeString(parcel, 9, "ignored", false);
        SafeParcelWriter.writeLong(parcel, 40, 77L);
        SafeParcelWriter.writeInt(parcel, 5, 42);
        SafeParcelWriter.finishObjectHeader(parcel, start);
        parcel.setDataPosition(0);
        // The reader must step over the fields before id 5 by their declared lengths to land 42 as
        // the wake lock type, while the name, never written, stays null.
        WakeLockEvent read = creator.createFromParcel(parcel);
        assertEquals(42, read.getWakeLockType());
        assertNull(read.getWakeLockName());
    }

    @Test(expected = SafeParcelReader.ParseException.class)
    public void fieldLongerThanTheHeaderSaysIsRejected() {
        Parcel parcel = Parcel.obtain();
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeLong(parcel, 2, 5L);
        SafeParcelWriter.finishObjectHeader(parcel, start);
        // Shrink field 2's declared length from 8 to 4 bytes: an int-sized read of a long.
        parcel.setDataPosition(8);
        parcel.writeInt((4 << 16) | 2);
        parcel.setDataPosition(0);
        // Reading a long requires its field to be 8 bytes, so the declared 4 makes
        // createFromParcel throw the expected ParseException.
        creator.createFromParcel(parcel);
    }
}
