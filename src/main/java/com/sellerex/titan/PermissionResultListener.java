/*
 * Reports the result of permission request 980002 and then unregisters itself; other request codes
 * are ignored.
 */
package com.sellerex.titan;

public final class PermissionResultListener implements GameApp.ActivityEventListener {
   public final RequestPermissionListener listener;

   public PermissionResultListener(RequestPermissionListener listener) {
      this.listener = listener;
   }

   @Override
   public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      if(requestCode == 980002) {
         boolean granted;
         // 0 is PackageManager.PERMISSION_GRANTED. An empty array, as when the request is
         // cancelled, counts as denied.
         if(grantResults.length > 0 && grantResults[0] == 0) {
            granted = true;
         } else {
            granted = false;
         }

         GameApp game = GameApp.getInstance();
         this.listener.onPermissionResult(granted);
         game.removeActivityEventListener(this);
      }
   }
}
