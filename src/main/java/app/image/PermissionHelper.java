/*
 * Checks the camera and external storage runtime permissions through ContextCompat, and shows a
 * blocking message dialog through the shared INSTANCE.
 */
package app.image;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionHelper {
  public static final PermissionHelper INSTANCE = new PermissionHelper();

  private PermissionHelper() {}

  public boolean hasCameraPermission(Context context) {
    Intrinsics.checkNotNullParameter(context, "context");

    return androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
        == PackageManager.PERMISSION_GRANTED;
  }

  public boolean hasStoragePermissions(Context context) {
    Intrinsics.checkNotNullParameter(context, "context");

    // Storage counts as granted only when both write and read permissions are granted. A single
    // missing one returns false.
    return androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED
        && androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED;
  }

  public void showDialog(Context context, String message, DialogInterface.OnClickListener listener) {
    Intrinsics.checkNotNullParameter(context, "context");

    Intrinsics.checkNotNullParameter(message, "message");

    // The dialog cannot be cancelled by back press or an outside tap. It closes only through OK,
    // which calls listener; a null listener just dismisses the dialog. show() displays it at once
    // and does not wait for the user.
    new androidx.appcompat.app.AlertDialog.Builder(context)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, listener)
        .setCancelable(false)
        .show();
  }
}
