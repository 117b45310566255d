/*
 * Tests the support types directly. It covers protobuf encoders checked on wire bytes, safe
 * parcels round-tripped and read out of order, the immutable and multimap entry-set views,
 * BoundedPool, and a binder proxy talking to a local Binder. Parcels are rewound after writing
 * because reading starts at the current data position.
 */
package app.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.ipc.RemoteInterfaceProxy;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.firebase.encoders.proto.ProtobufEncoder;

import java.util.AbstractMap.SimpleImmutableEntry;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pool.BoundedPool;

@RunWith(RobolectricTestRunner.class)
public class SupportCodeTest {
    @Test
    public void encodersWriteTheirFieldsUnderTheirTags() {
        // The encoder knows only the three types registered here.
        ProtobufEncoder encoder = ProtobufEncoder.builder()
                .registerEncoder(ErrorCode.class, ErrorCodeEncoder.INSTANCE)
                .registerEncoder(ErrorCodeEvent.class, ErrorCodeEventEncoder.INSTANCE)
                .registerEncoder(InferenceStats.class, InferenceStatsEncoder.INSTANCE)
                .build();
        // 0x08 is field 1 as a varint (1 << 3 | 0), followed by the value 7.
        assertArrayEquals(new byte[] {0x08, 7}, encoder.encode(new ErrorCode(7)));
        assertArrayEquals(new byte[] {0x08, 9}, encoder.encode(new ErrorCodeEvent(9)));
        // 0x0a is field 1, length-delimited, with length 3 for key. 0x10 and 0x18 are fields 2 and
        // 3 as varints. 300 becomes 0xac 0x02: the low seven bits, 44, with the continuation bit
        // set, then 2, since 44 + 2 × 128 = 300.
        assertArrayEquals(new byte[] {0x0a, 3, 'k', 'e', 'y', 0x10, 2, 0x18, (byte) 0xac, 0x02},
                encoder.encode(new InferenceStats("key", 2, 300)));
    }

    private static Parcel rewound(Parcel parcel) {
        // Writing leaves the data position at the end, so reading must start again from 0.
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void parcelsReadBackInAnyOrderSkippingUnknownIds() {
        Parcel parcel = Parcel.obtain();
        // second is null and written with false, so its id is absent from the parcel.
        parcel.writeParcelable(new IntAndStringsParcel(42, "a", null, "c"), 0);
        String[] strings = new String[14];
        for (int i = 0; i < 14; i++) {
            // Distinct values s1 to s14 show that each field landed under its own id.
            strings[i] = "s" + (i + 1);
        }
        parcel.writeParcelable(new MultiStringParcel(strings[0], strings[1], strings[2], strings[3], strings[4], strings[5],
                strings[6], strings[7], strings[8], strings[9], strings[10], strings[11], strings[12], strings[13]), 0);
        rewound(parcel);
        // readParcelable uses the class name that writeParcelable wrote to find CREATOR, so the
        // loader must see the test's classes.
        IntAndStringsParcel ints = parcel.readParcelable(getClass().getClassLoader());
        assertEquals(42, ints.result);
        assertEquals("a", ints.first);
        assertNull(ints.second);
        assertEquals("c", ints.third);
        MultiStringParcel many = parcel.readParcelable(getClass().getClassLoader());
        assertEquals(Arrays.asList(strings), Arrays.asList(many.status, many.code1, many.code2, many.code3, many.code4,
                many.message, many.jobId, many.subJobId, many.errorCode, many.errorDescription, many.transaction,
                many.token, many.videoUrl, many.headImage));

        // Fields in another order, with an id that neither creator knows.
        Parcel shuffled = Parcel.obtain();
        int start = SafeParcelWriter.beginObjectHeader(shuffled);
        SafeParcelWriter.writeString(shuffled, 4, "d", false);
        SafeParcelWriter.writeInt(shuffled, 99, 7);
        SafeParcelWriter.writeString(shuffled, 2, "b", false);
        SafeParcelWriter.finishObjectHeader(shuffled, start);
        // Read straight through the creator rather than readParcelable, so no class name comes
        // before the header.
        IntAndStringsParcel read = (IntAndStringsParcel) IntAndStringsParcel.CREATOR.createFromParcel(rewound(shuffled));
        // Id 1 is absent, so result keeps the int default 0, and id 99 is skipped.
        assertEquals(0, read.result);
        assertEquals("b", read.first);
        assertEquals("d", read.third);
        // The same bytes, rewound and read by the other creator, where ids 2 and 4 are code1 and
        // code3.
        MultiStringParcel readStrings = (MultiStringParcel) MultiStringParcel.CREATOR.createFromParcel(rewound(shuffled));
        assertEquals("b", readStrings.code1);
        assertEquals("d", readStrings.code3);
        // status is id 1, which is absent, so it stays null.
        assertNull(readStrings.status);
    }

    @Test
    public void immutableMapEntrySetHoldsEveryEntry() {
        // Six values become three pairs: a→1, b→2, c→3.
        Set entries = new ImmutableMapBase("a", 1, "b", 2, "c", 3).entrySet();
        assertEquals(3, entries.size());
        // contains needs both key and value to match, so b with 3 is false.
        assertTrue(entries.contains(new SimpleImmutableEntry("b", 2)));
        assertFalse(entries.contains(new SimpleImmutableEntry("b", 3)));
        assertFalse(entries.contains(new SimpleImmutableEntry("d", null)));
        assertEquals(Arrays.asList(new SimpleImmutableEntry("a", 1), new SimpleImmutableEntry("b", 2),
                new SimpleImmutableEntry("c", 3)), Arrays.asList(entries.toArray()));
        Object[] copy = new Object[4];
        // Copying three entries from index 1 fills slots 1 to 3 and returns 4.
        assertEquals(4, ((ImmutableMapEntrySet) entries).copyIntoArray(copy, 1));
        assertEquals(new SimpleImmutableEntry("c", 3), copy[3]);
    }

    @Test
    public void multimapEntrySetRemovesKeysAndKeepsTheTotal() {
        MapBasedMultimap multimap = new MapBasedMultimap();
        // Four values under three keys give a total of 4 and an entry-set size of 3.
        multimap.put("a", 1);
        multimap.put("a", 2);
        multimap.put("b", 3);
        multimap.put("c", 4);
        Set entries = multimap.asMap().entrySet();
        assertEquals(3, entries.size());
        Iterator iterator = entries.iterator();
        Map.Entry first = (Map.Entry) iterator.next();
        assertEquals("a", first.getKey());
        // The entry's value is the list of a's values.
        assertEquals(Arrays.asList(1, 2), first.getValue());
        assertTrue(entries.contains(first));
        // Removing through the iterator drops a with both its values, so the total is 4 − 2 = 2.
        iterator.remove();
        // A second remove without a next in between is refused, as Iterator requires.
        assertThrows(IllegalStateException.class, iterator::remove);
        assertEquals(2, MapBasedMultimap.getTotalSize(multimap));
        assertFalse(entries.contains(first));

        // An entry for b with the wrong values does not match, so nothing is removed.
        assertFalse(entries.remove(new SimpleImmutableEntry("b", Arrays.asList(9))));
        // A bare key is not an entry and is ignored.
        assertFalse(entries.remove("b"));
        // An exact key and value list removes b, so the total becomes 2 − 1 = 1.
        assertTrue(entries.remove(new SimpleImmutableEntry("b", Arrays.asList(3))));
        assertEquals(1, MapBasedMultimap.getTotalSize(multimap));
        assertEquals(1, entries.size());
    }

    @Test
    public void boundedPoolKeepsUpToItsBound() {
        // With a bound of 2, the pool holds at most two objects.
        BoundedPool<Object> pool = new BoundedPool<>(2);
        Object a = new Object();
        Object b = new Object();
        assertTrue(pool.release(a));
        // Releasing an object that is already pooled throws rather than holding it twice.
        assertThrows(IllegalStateException.class, () -> pool.release(a));
        assertTrue(pool.release(b));
        // The pool is full at two, so a third object is not kept and release returns false.
        assertFalse(pool.release(new Object()));
        // acquire hands back the last one released first: b, then a, then null once the pool is
        // empty.
        assertEquals(b, pool.acquire());
        assertEquals(a, pool.acquire());
        assertNull(pool.acquire());
    }

    /** A proxy as AIDL makes one: one call, one transaction. */
    static final class EchoProxy extends RemoteInterfaceProxy {
        /**
         * Kept so the test can inspect the request parcel after the call.
         */
        Parcel lastRequest;

        EchoProxy(IBinder binder) {
            super(binder, "app.ipc.IEcho");
        }

        int echo(int value) throws RemoteException {
            // Starts the request with the interface token, which the remote's enforceInterface
            // checks.
            Parcel request = obtainWithToken();
            request.writeInt(value);
            lastRequest = request;
            // Sends code 1 and returns the reply. The remote-error case shows this rethrows an
            // exception that the remote wrote.
            Parcel reply = transactAndRead(1, request);
            int result = reply.readInt();
            // The caller recycles the reply itself.
            reply.recycle();
            return result;
        }
    }

    @Test
    public void proxyTransactsWithTheTokenAndRethrowsRemoteErrors() throws RemoteException {
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Requires the app.ipc.IEcho token that obtainWithToken wrote first.
                data.enforceInterface("app.ipc.IEcho");
                int value = data.readInt();
                if (value < 0) {
                    // writeException lets the proxy side rethrow the same exception type and
                    // message.
                    reply.writeException(new IllegalArgumentException("negative"));
                } else {
                    reply.writeNoException();
                    // The reply holds the no-exception marker and then the doubled value, so 21
                    // gives 42.
                    reply.writeInt(value * 2);
                }
                return true;
            }
        };
        EchoProxy proxy = new EchoProxy(remote);
        assertEquals(42, proxy.echo(21));
        // A data size of 0 shows the call emptied the request parcel.
        assertEquals(0, proxy.lastRequest.dataSize());
        assertEquals("negative", assertThrows(IllegalArgumentException.class, () -> proxy.echo(-1)).getMessage());
        // The request is emptied even when the remote throws.
        assertEquals(0, proxy.lastRequest.dataSize());
    }
}
