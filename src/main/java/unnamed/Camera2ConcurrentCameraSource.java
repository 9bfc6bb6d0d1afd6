/*
 * Wraps CameraManager.getConcurrentCameraIds for a CameraManagerAccess subclass, casting the
 * inherited cameraManager field to CameraManager and rethrowing CameraAccessException as
 * CameraUnavailableException, so callers handle one checked exception type.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

import java.util.Set;

public final class Camera2ConcurrentCameraSource extends CameraManagerAccess
{
    public Camera2ConcurrentCameraSource(final Context context, final CameraManagerParams params) {
        super(context, params);
    }
    
    @Override
    public final Set getConcurrentCameraIds2() throws CameraUnavailableException {
        try {
            return ((CameraManager)cameraManager).getConcurrentCameraIds();
        }
        catch (final CameraAccessException e) {
            throw new CameraUnavailableException(e);
        }
    }
}
