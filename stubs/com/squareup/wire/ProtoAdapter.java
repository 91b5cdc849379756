// Stand-in for com.squareup.wire.ProtoAdapter of the early Wire 2.0 runtime (com.squareup.wire:wire-runtime),
// with only the members the code calls. It does real protobuf coding: messages by reflection over their
// @WireField fields and their nested Builder; varints, fixed 64-bit, length-delimited values, repeated
// fields (packed ones are read too), enums by number; unknown fields are skipped on decode, and
// required fields are enforced by the Builder's build(), which decoding goes through.
package com.squareup.wire;

import java.io.EOFException;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okio.Buffer;
import okio.ByteString;

/** Encodes and decodes values of one type. */
public abstract class ProtoAdapter<E> {
  static final int VARINT = 0;
  static final int FIXED64 = 1;
  static final int LENGTH_DELIMITED = 2;
  static final int START_GROUP = 3;
  static final int END_GROUP = 4;
  static final int FIXED32 = 5;

  /** The wire type a field of this adapter is written with. */
  final int wireType;

  ProtoAdapter(int wireType) {
    this.wireType = wireType;
  }

  /** Writes the value as it follows its tag (with its length prefix if length-delimited). */
  abstract void write(Buffer sink, E value);

  /** Reads a value written by write(); null for an enum number no constant has. */
  abstract E read(Buffer source) throws IOException;

  /**
   * For STRING and BYTES this keeps the varint length that write() puts before the bytes, and
   * decode() expects that length; Wire's own encode() of a string or bytes value gives the bare
   * bytes with no length, and its decode() reads them that way.
   */
  public byte[] encode(E value) {
    Buffer sink = new Buffer();
    write(sink, value);
    return sink.readByteArray();
  }

  public E decode(byte[] bytes) throws IOException {
    return read(new Buffer().write(bytes));
  }

  public static <M extends Message<M>> ProtoAdapter<M> forMessage(Class<M> type) {
    return new MessageAdapter<M>(type);
  }

  public static <E extends Enum<E> & WireEnum> ProtoAdapter<E> forEnum(Class<E> type) {
    return new EnumAdapter<E>(type);
  }

  public static final ProtoAdapter<Boolean> BOOL = new ProtoAdapter<Boolean>(VARINT) {
    @Override void write(Buffer sink, Boolean value) {
      writeVarint(sink, value ? 1 : 0);
    }

    @Override Boolean read(Buffer source) throws IOException {
      return readVarint(source) != 0;
    }
  };

  /** Negative values take ten bytes, as their 64-bit sign extension. */
  public static final ProtoAdapter<Integer> INT32 = new ProtoAdapter<Integer>(VARINT) {
    @Override void write(Buffer sink, Integer value) {
      writeVarint(sink, value.longValue());
    }

    @Override Integer read(Buffer source) throws IOException {
      return (int) readVarint(source);
    }
  };

  /** The Integer's 32 bits taken as unsigned. */
  public static final ProtoAdapter<Integer> UINT32 = new ProtoAdapter<Integer>(VARINT) {
    @Override void write(Buffer sink, Integer value) {
      writeVarint(sink, value & 0xFFFFFFFFL);
    }

    @Override Integer read(Buffer source) throws IOException {
      return (int) readVarint(source);
    }
  };

  public static final ProtoAdapter<Long> INT64 = new ProtoAdapter<Long>(VARINT) {
    @Override void write(Buffer sink, Long value) {
      writeVarint(sink, value);
    }

    @Override Long read(Buffer source) throws IOException {
      return readVarint(source);
    }
  };

  /** The Long's 64 bits taken as unsigned. */
  public static final ProtoAdapter<Long> UINT64 = INT64;

  public static final ProtoAdapter<Double> DOUBLE = new ProtoAdapter<Double>(FIXED64) {
    @Override void write(Buffer sink, Double value) {
      sink.writeLongLe(Double.doubleToLongBits(value));
    }

    @Override Double read(Buffer source) throws IOException {
      require(source, 8);
      return Double.longBitsToDouble(source.readLongLe());
    }
  };

  public static final ProtoAdapter<String> STRING = new ProtoAdapter<String>(LENGTH_DELIMITED) {
    @Override void write(Buffer sink, String value) {
      BYTES.write(sink, ByteString.encodeUtf8(value));
    }

    @Override String read(Buffer source) throws IOException {
      return BYTES.read(source).utf8();
    }
  };

  public static final ProtoAdapter<ByteString> BYTES = new ProtoAdapter<ByteString>(LENGTH_DELIMITED) {
    @Override void write(Buffer sink, ByteString value) {
      writeVarint(sink, value.size());
      sink.write(value);
    }

    @Override ByteString read(Buffer source) throws IOException {
      return source.readByteString(readLength(source));
    }
  };

  static void writeVarint(Buffer sink, long value) {
    while ((value & ~0x7FL) != 0) {
      sink.writeByte((int) ((value & 0x7F) | 0x80));
      value >>>= 7;
    }
    sink.writeByte((int) value);
  }

  static long readVarint(Buffer source) throws IOException {
    long result = 0;
    for (int shift = 0; shift < 64; shift += 7) {
      require(source, 1);
      byte b = source.readByte();
      result |= (long) (b & 0x7F) << shift;
      if ((b & 0x80) == 0) return result;
    }
    throw new ProtocolException("Malformed varint");
  }

  static long readLength(Buffer source) throws IOException {
    long length = readVarint(source);
    if (length < 0) throw new ProtocolException("Negative length " + length);
    require(source, length);
    return length;
  }

  static void require(Buffer source, long byteCount) throws EOFException {
    if (source.size() < byteCount) throw new EOFException("Truncated message");
  }

  /** Skips the value of a field of an unknown tag. */
  static void skip(Buffer source, int tag, int wireType) throws IOException {
    switch (wireType) {
      case VARINT: readVarint(source); break;
      case FIXED64: require(source, 8); source.skip(8); break;
      case LENGTH_DELIMITED: source.skip(readLength(source)); break;
      case FIXED32: require(source, 4); source.skip(4); break;
      case START_GROUP:
        while (true) {
          int key = (int) readVarint(source);
          if ((key & 7) == END_GROUP) {
            if (key >>> 3 != tag) throw new ProtocolException("Unmatched end group");
            return;
          }
          skip(source, key >>> 3, key & 7);
        }
      default: throw new ProtocolException("Unexpected wire type " + wireType);
    }
  }

  static final class EnumAdapter<E extends Enum<E> & WireEnum> extends ProtoAdapter<E> {
    private final Class<E> type;
    private Map<Integer, E> byValue;

    EnumAdapter(Class<E> type) {
      super(VARINT);
      this.type = type;
    }

    @Override void write(Buffer sink, E value) {
      writeVarint(sink, value.getValue());
    }

    @Override E read(Buffer source) throws IOException {
      int value = (int) readVarint(source);
      synchronized (this) {
        if (byValue == null) {
          byValue = new HashMap<Integer, E>();
          for (E constant : type.getEnumConstants()) byValue.put(constant.getValue(), constant);
        }
      }
      // A number that no constant has gives null here, and readFields() then drops it; Wire's own
      // enum adapter throws on decode() of such a number, and inside a message it keeps the number
      // with the unknown fields.
      return byValue.get(value);
    }
  }

  static final class MessageAdapter<M extends Message<M>> extends ProtoAdapter<M> {
    private final Class<M> type;
    private Constructor<?> newBuilder;
    private Method build;
    /** The @WireField fields by tag, bound on first use (the adapters they name may not be
     * initialized yet when this adapter is made). */
    private TreeMap<Integer, Binding> fields;

    static final class Binding {
      final WireField.Label label;
      final Field messageField;
      final Field builderField;
      final ProtoAdapter<Object> adapter;

      Binding(WireField.Label label, Field messageField, Field builderField, ProtoAdapter<Object> adapter) {
        this.label = label;
        this.messageField = messageField;
        this.builderField = builderField;
        this.adapter = adapter;
      }
    }

    MessageAdapter(Class<M> type) {
      super(LENGTH_DELIMITED);
      this.type = type;
    }

    @SuppressWarnings("unchecked")
    private synchronized TreeMap<Integer, Binding> fields() {
      if (fields != null) return fields;
      try {
        Class<?> builderType = null;
        for (Class<?> nested : type.getDeclaredClasses()) {
          if (Message.Builder.class.isAssignableFrom(nested) && !Modifier.isAbstract(nested.getModifiers())) {
            builderType = nested;
          }
        }
        if (builderType == null) throw new IllegalArgumentException("No Builder in " + type.getName());
        newBuilder = builderType.getDeclaredConstructor();
        newBuilder.setAccessible(true);
        build = builderType.getMethod("build");
        TreeMap<Integer, Binding> bound = new TreeMap<Integer, Binding>();
        for (Field field : type.getDeclaredFields()) {
          WireField wireField = field.getAnnotation(WireField.class);
          if (wireField == null) continue;
          String adapterName = wireField.adapter();
          int hash = adapterName.indexOf('#');
          Class<?> holder = Class.forName(adapterName.substring(0, hash), true, type.getClassLoader());
          ProtoAdapter<Object> adapter = (ProtoAdapter<Object>) holder.getField(adapterName.substring(hash + 1)).get(null);
          Field builderField = builderType.getDeclaredField(field.getName());
          field.setAccessible(true);
          builderField.setAccessible(true);
          bound.put(wireField.tag(), new Binding(wireField.label(), field, builderField, adapter));
        }
        fields = bound;
        return fields;
      } catch (ReflectiveOperationException e) {
        throw new IllegalArgumentException("Cannot bind " + type.getName(), e);
      }
    }

    /** The message's fields without a length prefix. */
    @Override public byte[] encode(M value) {
      Buffer body = new Buffer();
      writeFields(body, value);
      return body.readByteArray();
    }

    @Override public M decode(byte[] bytes) throws IOException {
      return readFields(new Buffer().write(bytes));
    }

    @Override void write(Buffer sink, M value) {
      byte[] body = encode(value);
      writeVarint(sink, body.length);
      sink.write(body);
    }

    @Override M read(Buffer source) throws IOException {
      Buffer body = new Buffer();
      body.write(source, readLength(source));
      return readFields(body);
    }

    private void writeFields(Buffer sink, M message) {
      try {
        for (Map.Entry<Integer, Binding> entry : fields().entrySet()) {
          Binding binding = entry.getValue();
          Object value = binding.messageField.get(message);
          if (value == null) continue;
          int key = entry.getKey() << 3 | binding.adapter.wireType;
          if (binding.label == WireField.Label.REPEATED) {
            for (Object element : (List<?>) value) {
              writeVarint(sink, key);
              binding.adapter.write(sink, element);
            }
          } else {
            writeVarint(sink, key);
            binding.adapter.write(sink, value);
          }
        }
      } catch (IllegalAccessException e) {
        throw new AssertionError(e);
      }
    }

    @SuppressWarnings("unchecked")
    private M readFields(Buffer source) throws IOException {
      TreeMap<Integer, Binding> fields = fields();
      Map<Binding, List<Object>> lists = new HashMap<Binding, List<Object>>();
      try {
        Object builder = newBuilder.newInstance();
        while (!source.exhausted()) {
          int key = (int) readVarint(source);
          int tag = key >>> 3;
          int wireType = key & 7;
          Binding binding = fields.get(tag);
          if (binding == null) {
            // The skipped bytes are lost, so encoding the built message again leaves them out;
            // Wire keeps unknown fields on the message and writes them back on encode.
            skip(source, tag, wireType);
            continue;
          }
          ProtoAdapter<Object> adapter = binding.adapter;
          if (binding.label == WireField.Label.REPEATED) {
            List<Object> list = lists.get(binding);
            if (list == null) lists.put(binding, list = new ArrayList<Object>());
            if (wireType == LENGTH_DELIMITED && adapter.wireType != LENGTH_DELIMITED) {
              Buffer packed = new Buffer();
              packed.write(source, readLength(source));
              while (!packed.exhausted()) {
                Object element = adapter.read(packed);
                if (element != null) list.add(element);
              }
              continue;
            }
          }
          if (wireType != adapter.wireType) {
            throw new ProtocolException("Wire type " + wireType + " for tag " + tag + " of " + type.getName());
          }
          Object value = adapter.read(source);
          if (value == null) continue;
          if (binding.label == WireField.Label.REPEATED) {
            lists.get(binding).add(value);
          } else {
            binding.builderField.set(builder, value);
          }
        }
        for (Map.Entry<Binding, List<Object>> list : lists.entrySet()) {
          list.getKey().builderField.set(builder, list.getValue());
        }
        return (M) build.invoke(builder);
      } catch (InvocationTargetException e) {
        Throwable cause = e.getCause();
        if (cause instanceof RuntimeException) throw (RuntimeException) cause;
        throw new AssertionError(cause);
      } catch (InstantiationException | IllegalAccessException e) {
        throw new AssertionError(e);
      }
    }
  }
}
