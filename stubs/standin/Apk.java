package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/*
 * The APKs the stand-in store serves: a zip whose AndroidManifest.xml is in Android's binary XML
 * form (as aapt compiles it, see ResourceTypes.h: a string pool, the resource ids of the android:
 * attributes, the android namespace, a <manifest> with package, versionCode and versionName, and
 * an <application> with a literal android:label), so that the package parser reads it, plus an
 * asset with the bytes that make one version differ from another.
 */
final class Apk {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    /** Pool strings; the first three are the attributes whose resource ids the map gives. */
    private static final int VERSION_CODE = 0, VERSION_NAME = 1, LABEL = 2, PREFIX = 3, URI = 4, PACKAGE = 5,
            MANIFEST = 6, APPLICATION = 7, PKG = 8, NAME = 9, TITLE = 10;
    private static final int[] IDS = {0x0101021b, 0x0101021c, 0x01010001};
    private static final int NONE = -1, TYPE_STRING = 0x03, TYPE_INT_DEC = 0x10;

    private Apk() {
    }

    static byte[] write(String pkg, int versionCode, String versionName, String label, byte[] payload) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                put(zip, "AndroidManifest.xml", manifest(pkg, versionCode, versionName, label));
                put(zip, "assets/payload.bin", payload);
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void put(ZipOutputStream zip, String name, byte[] data) throws IOException {
        ZipEntry entry = new ZipEntry(name);
        entry.setTime(0);   // the same version gives the same bytes
        zip.putNextEntry(entry);
        zip.write(data);
    }

    private static byte[] manifest(String pkg, int versionCode, String versionName, String label) {
        String[] strings = {"versionCode", "versionName", "label", "android", ANDROID, "package", "manifest",
                "application", pkg, versionName, label};
        ByteBuffer b = ByteBuffer.allocate(4096).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 0x0003).putShort((short) 8).putInt(0);   // RES_XML_TYPE, size set at the end
        // string pool (UTF-16)
        int poolStart = b.position(), stringsStart = 28 + 4 * strings.length;
        b.putShort((short) 0x0001).putShort((short) 28).putInt(0).putInt(strings.length).putInt(0).putInt(0)
                .putInt(stringsStart).putInt(0);
        int offset = 0;
        for (String s : strings) {
            b.putInt(offset);
            offset += 2 * s.length() + 4;
        }
        for (String s : strings) {
            b.putShort((short) s.length()).put(s.getBytes(StandardCharsets.UTF_16LE)).putShort((short) 0);
        }
        while (b.position() % 4 != 0) b.put((byte) 0);
        b.putInt(poolStart + 4, b.position() - poolStart);
        // resource ids of the attribute names
        b.putShort((short) 0x0180).putShort((short) 8).putInt(8 + 4 * IDS.length);
        for (int id : IDS) b.putInt(id);
        node(b, 0x0100, 24).putInt(PREFIX).putInt(URI);
        // attributes with resource ids first, in id order, as aapt writes them
        startElement(b, MANIFEST, new int[][]{{URI, VERSION_CODE, NONE, TYPE_INT_DEC, versionCode},
                {URI, VERSION_NAME, NAME, TYPE_STRING, NAME}, {NONE, PACKAGE, PKG, TYPE_STRING, PKG}});
        startElement(b, APPLICATION, new int[][]{{URI, LABEL, TITLE, TYPE_STRING, TITLE}});
        node(b, 0x0103, 24).putInt(NONE).putInt(APPLICATION);
        node(b, 0x0103, 24).putInt(NONE).putInt(MANIFEST);
        node(b, 0x0101, 24).putInt(PREFIX).putInt(URI);
        b.putInt(4, b.position());
        byte[] out = new byte[b.position()];
        b.rewind();
        b.get(out);
        return out;
    }

    /** A ResXMLTree_node header (line 1, no comment) of a chunk of this type and size. */
    private static ByteBuffer node(ByteBuffer b, int type, int size) {
        return b.putShort((short) type).putShort((short) 16).putInt(size).putInt(1).putInt(NONE);
    }

    /** A start tag; each attribute is {namespace, name, raw value, value type, value data}. */
    private static void startElement(ByteBuffer b, int name, int[][] attrs) {
        node(b, 0x0102, 36 + 20 * attrs.length).putInt(NONE).putInt(name).putShort((short) 20).putShort((short) 20)
                .putShort((short) attrs.length).putShort((short) 0).putShort((short) 0).putShort((short) 0);
        for (int[] a : attrs) {
            b.putInt(a[0]).putInt(a[1]).putInt(a[2]).putShort((short) 8).put((byte) 0).put((byte) a[3]).putInt(a[4]);
        }
    }
}
