// Stand-in for Flutter's StandardMessageCodec: the same binary value format (null, booleans, int,
// long, double, String, byte[], List, Map), little-endian, sizes as in Flutter's codec.
package io.flutter.plugin.common;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandardMessageCodec {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
    private static final byte NULL = 0, TRUE = 1, FALSE = 2, INT = 3, LONG = 4, DOUBLE = 6, STRING = 7,
            BYTE_ARRAY = 8, LIST = 12, MAP = 13;

    public ByteBuffer encodeMessage(Object message) {
        if (message == null) return null;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        writeValue(stream, message);
        return toBuffer(stream);
    }

    static ByteBuffer toBuffer(ByteArrayOutputStream stream) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(stream.size());
        buffer.put(stream.toByteArray());
        buffer.flip();
        return buffer;
    }

    private static void writeSize(ByteArrayOutputStream stream, int size) {
        if (size < 254) {
            stream.write(size);
        } else if (size <= 0xffff) {
            stream.write(254);
            writeBytes(stream, ByteBuffer.allocate(2).order(ByteOrder.nativeOrder()).putShort((short) size));
        } else {
            stream.write(255);
            writeBytes(stream, ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putInt(size));
        }
    }

    private static void writeBytes(ByteArrayOutputStream stream, ByteBuffer b) {
        stream.write(b.array(), 0, b.position());
    }

    private static void align(ByteArrayOutputStream stream, int alignment) {
        int mod = stream.size() % alignment;
        if (mod != 0) for (int i = 0; i < alignment - mod; i++) stream.write(0);
    }

    public void writeValue(ByteArrayOutputStream stream, Object value) {
        if (value == null) {
            stream.write(NULL);
        } else if (value instanceof Boolean) {
            stream.write((Boolean) value ? TRUE : FALSE);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            stream.write(INT);
            writeBytes(stream, ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putInt(((Number) value).intValue()));
        } else if (value instanceof Long) {
            stream.write(LONG);
            writeBytes(stream, ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong((Long) value));
        } else if (value instanceof Float || value instanceof Double) {
            stream.write(DOUBLE);
            align(stream, 8);
            writeBytes(stream, ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putDouble(((Number) value).doubleValue()));
        } else if (value instanceof CharSequence) {
            byte[] bytes = value.toString().getBytes(StandardCharsets.UTF_8);
            stream.write(STRING);
            writeSize(stream, bytes.length);
            stream.write(bytes, 0, bytes.length);
        } else if (value instanceof byte[]) {
            byte[] bytes = (byte[]) value;
            stream.write(BYTE_ARRAY);
            writeSize(stream, bytes.length);
            stream.write(bytes, 0, bytes.length);
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            stream.write(LIST);
            writeSize(stream, list.size());
            for (Object o : list) writeValue(stream, o);
        } else if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            stream.write(MAP);
            writeSize(stream, map.size());
            for (Map.Entry<?, ?> e : map.entrySet()) {
                writeValue(stream, e.getKey());
                writeValue(stream, e.getValue());
            }
        } else {
            // Flutter's codec also writes BigInteger values and int, long, float and double arrays
            // (tags 5, 9, 10, 11 and 14), but this stub throws for them.
            throw new IllegalArgumentException("Unsupported value: '" + value + "' of type '" + value.getClass() + "'");
        }
    }

    private static int readSize(ByteBuffer buffer) {
        int value = buffer.get() & 0xff;
        if (value < 254) return value;
        if (value == 254) return buffer.getChar();
        return buffer.getInt();
    }

    public Object readValue(ByteBuffer buffer) {
        if (!buffer.hasRemaining()) throw new IllegalArgumentException("Message corrupted");
        byte type = buffer.get();
        switch (type) {
            case NULL: return null;
            case TRUE: return true;
            case FALSE: return false;
            case INT: return buffer.getInt();
            case LONG: return buffer.getLong();
            case DOUBLE: {
                int mod = buffer.position() % 8;
                if (mod != 0) buffer.position(buffer.position() + 8 - mod);
                return buffer.getDouble();
            }
            case STRING: case BYTE_ARRAY: {
                byte[] bytes = new byte[readSize(buffer)];
                buffer.get(bytes);
                return type == STRING ? new String(bytes, StandardCharsets.UTF_8) : bytes;
            }
            case LIST: {
                int size = readSize(buffer);
                List<Object> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) list.add(readValue(buffer));
                return list;
            }
            case MAP: {
                int size = readSize(buffer);
                Map<Object, Object> map = new HashMap<>();
                for (int i = 0; i < size; i++) map.put(readValue(buffer), readValue(buffer));
                return map;
            }
            // Tags 5, 9, 10, 11 and 14, which Flutter's codec reads as a big integer or a typed
            // array, land here and throw as a corrupted message.
            default: throw new IllegalArgumentException("Message corrupted");
        }
    }
}
