package unnamed;

import java.util.regex.Pattern;

/** GL renderers (API 32 and below) on which FlutterSupport turns Impeller off. */
public final class ImpellerBlocklist {
    private ImpellerBlocklist() {
    }

    public static final Pattern RENDERER_PATTERN = Pattern.compile("PowerVR|Mali-[GT]?[0-9]{1,2}\\b", Pattern.CASE_INSENSITIVE);
}
