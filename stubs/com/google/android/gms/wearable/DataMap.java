/* Stand-in for Google Play services, which is not to be had here: the real class name, only the members this project calls. */
package com.google.android.gms.wearable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/** Byte values by key, the only kind this project stores, written as key and value pairs. */
public class DataMap {
    /**
     * Bytes only; Play services' DataMap holds many value types.
     */
    private final Map<String, Byte> values = new LinkedHashMap<>();

    public void putByte(String key, byte value) {
        values.put(key, value);
    }

    public byte getByte(String key, byte defaultValue) {
        Byte value = values.get(key);
        return value == null ? defaultValue : value;
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            // A count-key-byte layout of its own, not Play services' encoding, so the two don't
            // interchange.
            out.writeInt(values.size());
            for (Map.Entry<String, Byte> entry : values.entrySet()) {
                out.writeUTF(entry.getKey());
                out.writeByte(entry.getValue());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    public static DataMap fromByteArray(byte[] bytes) {
        DataMap dataMap = new DataMap();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        try {
            for (int count = in.readInt(); count > 0; count--) {
                dataMap.putByte(in.readUTF(), in.readByte());
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("not a DataMap", e);
        }
        return dataMap;
    }
}
