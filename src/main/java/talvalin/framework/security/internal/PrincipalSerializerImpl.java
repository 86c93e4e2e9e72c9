/*
 * Converts a principal to bytes and back with Java object serialization. Every stream or class
 * failure is rethrown as IllegalArgumentException, so callers handle one exception type.
 */
package talvalin.framework.security.internal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import talvalin.framework.security.Principal;
import talvalin.framework.security.teleapi.PrincipalSerializer;

/**
 * Principal serializer using Java object serialization.
 */
public class PrincipalSerializerImpl implements PrincipalSerializer {

    @Override
    public byte[] serialize(Principal principal) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream at the end of the try flushes its buffered data, so toByteArray below
        // sees the whole stream.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(principal);
        } catch (IOException e) {
            // A principal that is not Serializable raises NotSerializableException, an
            // IOException, and so ends up here.
            throw new IllegalArgumentException(e);
        }
        return bytes.toByteArray();
    }

    @Override
    public Principal deserialize(byte[] data) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            // Bad bytes raise an IOException such as StreamCorruptedException. A valid stream
            // holding something else, such as a String, fails this cast with ClassCastException. A
            // stream holding null returns null.
            return (Principal) in.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            throw new IllegalArgumentException(e);
        }
    }

}
