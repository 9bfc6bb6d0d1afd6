package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the engine's native libraries once ahead of engine start, from the extracted library
 * folder or else from the APKs' lib/&lt;abi&gt;/ entries, so that loading them later hits the page cache.
 */
public final class NativeLibraryExtractor {
    private NativeLibraryExtractor() {
    }

    public static final String[] LIBRARY_NAMES = {"libflutter.so", "libapp.so", "libscid_sdk.so"};

    /** Returns whether the library was found. */
    public static boolean extract(String libName, String nativeLibraryDir, List<String> apkPaths, String[] abis, byte[] buffer) throws IOException {
        File extracted = nativeLibraryDir != null ? new File(nativeLibraryDir, libName) : null;
        if (extracted != null && extracted.isFile()) {
            try (InputStream in = new FileInputStream(extracted)) {
                drain(in, buffer);
            }
            return true;
        }
        for (String apk : apkPaths) {
            if (!new File(apk).isFile()) continue;
            try (ZipFile zip = new ZipFile(apk)) {
                for (String abi : abis) {
                    ZipEntry entry = zip.getEntry("lib/" + abi + "/" + libName);
                    if (entry == null) continue;
                    try (InputStream in = zip.getInputStream(entry)) {
                        drain(in, buffer);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    private static void drain(InputStream in, byte[] buffer) throws IOException {
        while (in.read(buffer) != -1) {
        }
    }
}
