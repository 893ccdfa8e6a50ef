package app.image;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import e8.k_2;

public final class PermissionHelper {
  public static final PermissionHelper INSTANCE = new PermissionHelper();

  private PermissionHelper() {}

  public boolean hasCameraPermission(Context context) {
    k_2.e(context, "context");

    // Compares against PERMISSION_GRANTED, so any other result, denial included, gives false.
    return androidx.core.content.a_2.a(context, Manifest.permission.CAMERA)
        == PackageManager.PERMISSION_GRANTED;
  }

  public boolean hasStoragePermissions(Context context) {
    k_2.e(context, "context");

    // Both write and read storage permissions must be granted. If either one is missing, the
    // result is false.
    return androidx.core.content.a_2.a(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED
        && androidx.core.content.a_2.a(context, Manifest.permission.READ_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED;
  }

  public void showDialog(Context context, String message, DialogInterface.OnClickListener listener) {
    k_2.e(context, "context");

    k_2.e(message, "message");

    new androidx.appcompat.app.a_2.a_3(context)
        .h(message)
        .k(android.R.string.ok, listener)
        .d(false)
        .o();
  }
}
