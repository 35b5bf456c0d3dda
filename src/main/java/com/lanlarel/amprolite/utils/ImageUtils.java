/*
 * Lets an activity or fragment get an image from the camera or the gallery and hands it to an
 * ImageAttachmentListener. A launch call, made directly or from the picker dialog, stores the
 * caller's tag in from. On API 23 and above it then checks runtime permissions. Finally it starts
 * the capture or pick intent with request code 104 (camera) or 103 (gallery). The host must
 * forward its permission results to request_permission_result and its activity results to
 * onActivityResult. Those methods resume the launch, or resolve the path and bitmap and call the
 * listener. The camera target uri lives in imageUri and in the preferences key "camera_image_uri".
 */
package com.lanlarel.amprolite.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanlarel.amprolite.R;

import java.io.File;

@SuppressLint("SdCardPath")
public class ImageUtils {
    private static final String TAG = ImageUtils.class.getSimpleName();
    /**
     * Content uri of the row inserted by camera_call, where the camera writes the photo;
     * onActivityResult may reload it from the preferences when this instance never made the call.
     */
    private Uri imageUri;
    /**
     * Path from the latest getPath call; onActivityResult sets it to null before each lookup.
     */
    private String selected_path = "";
    /**
     * Written only by getImage, which stores the directory it reads from.
     */
    private File path = null;
    /**
     * Tag from the latest launchCamera or launchGallery call, passed back to the listener
     * unchanged; a later launch overwrites it even if an earlier result is still pending.
     */
    private int from = 0;
    /**
     * True only when the three-argument constructor got support_fragment true; then requests and
     * intents go through current_fragment, so their results arrive at the fragment.
     */
    private boolean isFragment = false;
    private Activity current_activity;
    /**
     * Same object as current_activity in both constructors.
     */
    Context context;
    private Fragment current_fragment;
    /**
     * Set by a cast in the constructors, so a host that does not implement the interface fails
     * there with ClassCastException.
     */
    private ImageAttachmentListener imageAttachment_callBack;
    /**
     * The camera request asks for both entries; request_permission_result reads the grants by
     * position, CAMERA at 0 and storage at 1, so the order here matters.
     */
    String[] PERMISSIONS = {android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Picker dialog kept so hideImagePicker can dismiss it from outside.
     */
    AlertDialog alertDialog;

    /**
     * The activity itself must implement ImageAttachmentListener.
     */
    public ImageUtils(Activity context) {
        this.context = context;
        this.current_activity = context;
        imageAttachment_callBack = (ImageAttachmentListener) this.context;
    }

    /**
     * The fragment must implement ImageAttachmentListener even when support_fragment is false; in
     * that case it only receives the callback, while permissions and intents go through the
     * activity.
     */
    public ImageUtils(Activity context, Fragment fragment, boolean support_fragment) {
        this.context = context;
        this.current_activity = context;
        imageAttachment_callBack = (ImageAttachmentListener) fragment;
        if (support_fragment) {
            isFragment = true;
            this.current_fragment = fragment;
        }
    }


    /**
     * Reads the file path from the DATA column. Falls back to uri.getPath() only when the query
     * returns no cursor; a cursor without that column or without rows gives null.
     */
    public String getPath(Uri uri) {
        String[] fileColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri,
                fileColumn, null, null, null);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            String picturePath = columnIndex >= 0 && cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
            cursor.close();

            return picturePath;
        }
        return uri.getPath();
    }

    /**
     * Reports whether the package manager lists the camera feature; launchCamera shows a toast
     * instead of launching when it does not.
     */
    public boolean isDeviceSupportCamera() {
        if (context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA)) {

            return true;
        } else {

            return false;
        }
    }

    /**
     * From which called(tag) and launchCamera
     *
     * @param from
     */
    public void launchCamera(int from) {
        // from is stored before the permission flow, so it survives the wait for the permission
        // result. Below API 23 permissions are granted at install, so the intent starts at once.
        this.from = from;
        if (isDeviceSupportCamera()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (isFragment) {
                    permission_check_fragment(104);
                } else {
                    permission_check(104);
                }
            } else {
                camera_call();
            }

        } else {
            Toast.makeText(context, "Camera does not support in your device", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * From which called(tag) and launchGallery
     *
     * @param from
     */
    public void launchGallery(int from) {
        // Stores from, then checks only the storage permission on API 23 and above; older versions
        // go straight to the picker.
        this.from = from;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isFragment) {
                permission_check_fragment(103);
            } else {
                permission_check(103);
            }
        } else {
            galley_call();
        }

    }

    /**
     * Builds a dialog from layout_dialog that only the cancel icon or one of the two rows can
     * close. Each row dismisses the dialog, then launches with tag 103 or 104, so on this path
     * from equals the request code.
     */
    public void showImagePicker() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog, null);

        dialogBuilder.setView(view);
        alertDialog = dialogBuilder.create();
        // Transparent window background, so only the inflated layout's own background shows.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Back key and touches outside the dialog do not close it.
        alertDialog.setCancelable(false);

        ImageView ivCancel = view.findViewById(R.id.ivAlertCancel);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        LinearLayout llGallery = view.findViewById(R.id.llAlertGallery);
        LinearLayout llCamera = view.findViewById(R.id.llAlertCamera);

        llGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                launchGallery(103);
            }
        });

        llCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                launchCamera(104);
            }
        });


        alertDialog.show();
    }

    /**
     * Does nothing when the picker was never shown or is already closed.
     */
    public void hideImagePicker() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Permission check and request
     *
     * @param requestCode Request code - 103 for gallery,104 for camera
     */
    public void permission_check(int requestCode) {

        // Launches only when every needed permission is granted; otherwise it returns after one of
        // three steps. When the system offers a rationale, an explaining dialog re-asks. When it
        // offers none and the preference flag is set, a dialog points to app settings. When it
        // offers none and the flag is unset, the flag is set and the system request is made. The
        // flag tells a first request from a "don't ask again" denial, since the rationale check is
        // false in both cases.
        int permissionStorage = ContextCompat.checkSelfPermission(current_activity,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionCamera = ContextCompat.checkSelfPermission(current_activity,
                android.Manifest.permission.CAMERA);

        if (requestCode == 104) {
            if (permissionCamera == PackageManager.PERMISSION_GRANTED &&
                    permissionStorage == PackageManager.PERMISSION_GRANTED) {
                //permission granted i.e getPermission
            } else {
                /**
                 * when user denied
                 */

                if (ActivityCompat.shouldShowRequestPermissionRationale(current_activity,
                        android.Manifest.permission.CAMERA) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(current_activity,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    alertPermission("Allow " + context.getString(R.string.app_name) + " to capture your image?",
                            "For capturing images , You need to provide permission to access your camera",
                            requestCode);
                } else {
                    /**
                     * When user denied and ask not again
                     */
                    if (PreferencesUtils.read("camera_check", false)) {
                        alertForPermissionSetting("Allow " + context.getString(R.string.app_name) + " to capture your image?",
                                "For capturing images , You need to provide permission to access your camera.\n\nTo enable this click, App Settings below and activate Camera under the Permission menu.");

                    } else {
                        /**
                         * when user first time denied(normal behavior, since they did not ask not again,
                         * will get auto permission alert from OS)
                         */
                        PreferencesUtils.write("camera_check", true);
                        ActivityCompat.requestPermissions(current_activity,
                                PERMISSIONS,
                                requestCode);
                    }
                }

                // The launch waits until request_permission_result sees the grant.
                return;
            }
        } else if (requestCode == 103) {
            if (permissionStorage == PackageManager.PERMISSION_GRANTED) {
                //permission granted i.e getPermission
            } else {
                /**
                 * when user denied
                 */
                if (ActivityCompat.shouldShowRequestPermissionRationale(current_activity,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    alertPermission("Allow " + context.getString(R.string.app_name) + " to access your image?",
                            "For adding images , You need to provide permission to access your files", requestCode);
                } else {
                    /**
                     * When user denied and ask not again
                     */
                    if (PreferencesUtils.read("storage_check", false)) {
                        alertForPermissionSetting("Allow " + context.getString(R.string.app_name) + " to access your image?",
                                "For adding images , You need to provide permission to access your files.\n\nTo enable this click, App Settings below and activate Storage under the Permission menu.");

                    } else {
                        /**
                         * when user first time denied,since they did not ask not again,
                         * will get auto permission alert from OS
                         */
                        PreferencesUtils.write("storage_check", true);
                        ActivityCompat.requestPermissions(current_activity,
                                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                requestCode);
                    }

                }
                return;

            }
        }

        // Reached when the needed permissions are granted; a request code other than 103 or 104
        // launches nothing.
        if (requestCode == 104) {
            camera_call();
        } else if (requestCode == 103) {
            galley_call();
        }

    }

    /**
     * Ok repeats the system request for the same code, through the fragment when isFragment so the
     * result reaches the fragment; other codes do nothing. Uses the platform AlertDialog, not the
     * support one.
     */
    public void alertPermission(String title, String message, final int permissionCode) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (permissionCode == 104) {
                    if (isFragment) {
                        current_fragment.requestPermissions(PERMISSIONS, permissionCode);
                    } else {
                        ActivityCompat.requestPermissions(current_activity,
                                PERMISSIONS,
                                permissionCode);
                    }
                } else if (permissionCode == 103) {
                    if (isFragment) {
                        current_fragment.requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                permissionCode);
                    } else {
                        ActivityCompat.requestPermissions(current_activity,
                                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                permissionCode);
                    }

                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Opens the system details page for this package. No result comes back, so the user must
     * launch again after changing the permission.
     */
    public void alertForPermissionSetting(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("App Settings", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(intent);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Permission check and request for fragment
     *
     * @param requestCode Request code - 103 for gallery,104 for camera
     */
    public void permission_check_fragment(int requestCode) {

        // Makes the same decisions as permission_check, but sends system requests through
        // current_fragment. The checks still use the activity. The launch methods call it only
        // when isFragment is true, so current_fragment is set.
        int permissionStorage = ContextCompat.checkSelfPermission(current_activity,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionCamera = ContextCompat.checkSelfPermission(current_activity,
                android.Manifest.permission.CAMERA);

        if (requestCode == 104) {
            if (permissionCamera == PackageManager.PERMISSION_GRANTED &&
                    permissionStorage == PackageManager.PERMISSION_GRANTED) {
                //permission granted i.e getPermission
            } else {
                /**
                 * when user denied
                 */
                if (ActivityCompat.shouldShowRequestPermissionRationale(current_activity,
                        android.Manifest.permission.CAMERA) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(current_activity,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    alertPermission("Allow " + context.getString(R.string.app_name) + " to capture your image?",
                            "For capturing images , You need to provide permission to access your camera",
                            requestCode);
                } else {
                    /**
                     * When user denied and ask not again, or first time request
                     */
                    if (PreferencesUtils.read("camera_check", false)) {
                        alertForPermissionSetting("Allow " + context.getString(R.string.app_name) + " to capture your image?",
                                "For capturing images , You need to provide permission to access your camera.\n\nTo enable this click, App Settings below and activate Camera under the Permission menu.");

                    } else {
                        PreferencesUtils.write("camera_check", true);
                        current_fragment.requestPermissions(PERMISSIONS,
                                requestCode);
                    }
                }
                return;
            }
        } else if (requestCode == 103) {
            if (permissionStorage == PackageManager.PERMISSION_GRANTED) {
                //permission granted i.e getPermission
            } else {
                /**
                 * when user denied
                 */
                if (ActivityCompat.shouldShowRequestPermissionRationale(current_activity,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    alertPermission("Allow " + context.getString(R.string.app_name) + " to access your image?",
                            "For adding images , You need to provide permission to access your files", requestCode);
                } else {
                    /**
                     * When user denied and ask not again, or first time request
                     */
                    if (PreferencesUtils.read("storage_check", false)) {
                        alertForPermissionSetting("Allow " + context.getString(R.string.app_name) + " to access your image?",
                                "For adding images , You need to provide permission to access your files.\n\nTo enable this click, App Settings below and activate Storage under the Permission menu.");

                    } else {
                        PreferencesUtils.write("storage_check", true);
                        current_fragment.requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                requestCode);
                    }

                }
                return;
            }
        }

        if (requestCode == 104) {
            camera_call();
        } else if (requestCode == 103) {
            galley_call();
        }

    }


    /**
     * Inserts an empty row into the external images store to get a content uri, then asks the
     * camera to write its output there. Always uses request code 104, whatever from holds.
     */
    public void camera_call() {
        ContentValues values = new ContentValues();
        // insert may return null; then an empty string is stored and the intent carries no usable
        // output uri.
        imageUri = current_activity.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Kept in the preferences too, as a new activity instance may get the result.
        PreferencesUtils.write("camera_image_uri", imageUri != null ? imageUri.toString() : "");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        if (isFragment) {
            current_fragment.startActivityForResult(intent, 104);
        } else {
            current_activity.startActivityForResult(intent, 104);
        }
    }


    public void galley_call() {
        Log.d(TAG, "galley_call: ");
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        if (isFragment) {
            current_fragment.startActivityForResult(intent, 103);
        } else {
            current_activity.startActivityForResult(intent, 103);
        }
    }


    /**
     * @param requestCode  - request code as 103 (PICK_FROM_GALLERY) or 104(PICK_FROM_CAMERA)
     * @param permissions  (ex. Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
     *                     Manifest.permission.WRITE_EXTERNAL_STORAGE
     * @param grantResults grantResults
     */
    public void request_permission_result(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A denial launches nothing and shows nothing; the next launch goes through the permission
        // dialogs again.
        if (requestCode == 104) {
            // Both entries of PERMISSIONS, CAMERA and WRITE_EXTERNAL_STORAGE, must be granted.
            // An empty array launches nothing.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                camera_call();
            }
        } else if (requestCode == 103) {
            // The gallery request holds the storage permission alone, at index 0.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                galley_call();
            }
        }
    }


    /*
     * Activity result getting from intent methods
     * */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When this instance lost imageUri, it is rebuilt from the preferences. The stored value
        // is not cleared here, so it stays until the next camera_call overwrites it.
        if (requestCode == 104 && imageUri == null && !PreferencesUtils.read("camera_image_uri", "").isEmpty())
            imageUri = Uri.parse(PreferencesUtils.read("camera_image_uri", ""));
        // The photo is already at imageUri, so the result intent's data is not read for the
        // camera.
        if (requestCode == 104 && resultCode == Activity.RESULT_OK) {
            try {
                // Clearing first means a failing getPath leaves null, not the previous path. Any
                // exception is printed and the listener is not called.
                selected_path = null;
                selected_path = getPath(imageUri);
                // getBitmap loads the image at full size, with no sampling, unlike getImage.
                imageAttachment_callBack.image_attachment(from, selected_path, MediaStore.Images.Media.getBitmap(context.getContentResolver(), imageUri), imageUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 104 && imageUri != null) {
            // The capture was cancelled: the empty row inserted for it goes.
            current_activity.getContentResolver().delete(imageUri, null, null);
        } else if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
            // The picked image's content uri; a cancelled pick does not reach this branch.
            Uri selectedImage = data.getData();

            try {
                selected_path = null;
                selected_path = getPath(selectedImage);
                imageAttachment_callBack.image_attachment(from, selected_path, MediaStore.Images.Media.getBitmap(context.getContentResolver(), selectedImage), selectedImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes dir_path/file_name at half width and height (inSampleSize 2 turns 4000x3000 into
     * 2000x1500), four bytes per pixel, with a 16 KB decode buffer. Returns null when the file is
     * missing or cannot be decoded.
     */
    public Bitmap getImage(String file_name, String dir_path) {
        path = new File(dir_path);
        File file = new File(path, file_name);
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inSampleSize = 2;
        options.inTempStorage = new byte[16 * 1024];
        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap != null) {
            return bitmap;
        } else {
            return null;
        }
    }

    /**
     * from is whatever the last launch call received. filename may be null when no path could be
     * read.
     */
    public interface ImageAttachmentListener {
        /**
         * file is the full-size bitmap; uri is the content uri it was read from, which for the
         * camera is the row camera_call inserted.
         */
        void image_attachment(int from, String filename, Bitmap file, Uri uri);
    }
}
