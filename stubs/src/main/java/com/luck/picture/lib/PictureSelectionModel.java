// A small replacement for the PictureSelector library (v2 API), written for this project from its
// callers (that API is not served by any registry). The platform's own picker does the picking.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The options of one pick, then {@link #forResult(int)}, which starts the platform's picker for
 * images (several at once when more than one may still be chosen). The options that shape the
 * result are kept: how many, the earlier selection, crop (centred, to the aspect ratio) and
 * compression. Those that only tuned the library's own gallery screen have no counterpart in the
 * platform's picker and change nothing.
 */
public class PictureSelectionModel {

    private static final String TAG = "PictureSelector";
    /** Longest side of a picture decoded for a crop or a compression. */
    private static final int MAX_SIDE = 1920;
    private static final int COMPRESS_QUALITY = 80;

    /** The last pick started: its result is read with its options. */
    static PictureSelectionModel lastRequest;

    private PictureSelector selector;
    private Context appContext;

    private int maxSelectNum = 9;
    private int selectionMode = PictureConfig.MULTIPLE;
    private boolean enableCrop;
    private int aspectRatioX;
    private int aspectRatioY;
    private int cutOutQuality = 90;
    private boolean compress;
    /** In KB: pictures no larger are not compressed again. */
    private int minimumCompressSize = 100;
    private List<LocalMedia> selectionMedia = new ArrayList<>();

    PictureSelectionModel(PictureSelector selector) {
        this.selector = selector;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    /** {@link PictureConfig#SINGLE} picks one picture in place of the selection. */
    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
        return this;
    }

    public PictureSelectionModel isEnableCrop(boolean enableCrop) {
        return enableCrop(enableCrop);
    }

    /** The crop's width to height; 0 keeps the whole picture. */
    public PictureSelectionModel withAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        return this;
    }

    /** JPEG quality (0-100) of the crops. */
    public PictureSelectionModel cutOutQuality(int cutOutQuality) {
        this.cutOutQuality = cutOutQuality;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel isCompress(boolean compress) {
        return compress(compress);
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        this.minimumCompressSize = kb;
        return this;
    }

    /** The pictures already chosen: in a multiple pick the result holds them, then the new ones. */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
        this.selectionMedia = selectionMedia == null ? new ArrayList<LocalMedia>() : new ArrayList<>(selectionMedia);
        return this;
    }

    // Options of the library's own gallery, crop and preview screens: the platform's picker has
    // none of them (it draws its own thumbnails, offers GIFs among images, returns nothing when
    // nothing is chosen, and picks no video), so they change nothing here.

    public PictureSelectionModel imageEngine(ImageEngine engine) {
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        return this;
    }

    public PictureSelectionModel maxVideoSelectNum(int maxVideoSelectNum) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean previewImage) {
        return this;
    }

    public PictureSelectionModel isPreviewImage(boolean previewImage) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean synchronous) {
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    public PictureSelectionModel isGif(boolean isGif) {
        return this;
    }

    public PictureSelectionModel openClickSound(boolean openClickSound) {
        return this;
    }

    public PictureSelectionModel isOpenClickSound(boolean openClickSound) {
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hideBottomControls) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean freeStyleCropEnabled) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean circleDimmedLayer) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean showCropFrame) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean showCropGrid) {
        return this;
    }

    public PictureSelectionModel isWithVideoImage(boolean withVideoImage) {
        return this;
    }

    public PictureSelectionModel isMaxSelectEnabledMask(boolean maxSelectEnabledMask) {
        return this;
    }

    public PictureSelectionModel isReturnEmpty(boolean returnEmpty) {
        return this;
    }

    public PictureSelectionModel closeAndroidQChangeWH(boolean changeWH) {
        return this;
    }

    public PictureSelectionModel setRequestedOrientation(int requestedOrientation) {
        return this;
    }

    public PictureSelectionModel isOriginalImageControl(boolean originalImageControl) {
        return this;
    }

    public PictureSelectionModel isSingleDirectReturn(boolean singleDirectReturn) {
        return this;
    }

    /**
     * Starts the platform's picker (ACTION_GET_CONTENT, else ACTION_PICK) for images; its result
     * comes to the activity's or fragment's onActivityResult under requestCode.
     */
    public void forResult(int requestCode) {
        Activity activity = selector.getActivity();
        if (activity == null) {
            return;
        }
        appContext = activity.getApplicationContext();
        lastRequest = this;

        int room = selectionMode == PictureConfig.SINGLE ? 1 : maxSelectNum - selectionMedia.size();
        boolean multiple = room > 1;

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        try {
            start(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Intent pick = new Intent(Intent.ACTION_PICK);
            pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
            try {
                start(pick, requestCode);
            } catch (ActivityNotFoundException e2) {
                Log.w(TAG, "no picture picker on this device", e2);
            }
        }
        // The result is read with the application's context: the activity is not kept.
        selector = null;
    }

    private void start(Intent intent, int requestCode) {
        if (selector.getFragment() != null) {
            selector.getFragment().startActivityForResult(intent, requestCode);
        } else {
            selector.getActivity().startActivityForResult(intent, requestCode);
        }
    }

    /** See {@link PictureSelector#obtainMultipleResult(Intent)}. */
    List<LocalMedia> readResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }

        List<LocalMedia> result = new ArrayList<>();
        if (selectionMode != PictureConfig.SINGLE) {
            // The earlier selection comes first, its files made again from its copies (those of a
            // picture whose copy is gone can't be, and it drops out).
            for (LocalMedia chosen : selectionMedia) {
                if (chosen.getPath() != null && new File(chosen.getPath()).isFile()) {
                    LocalMedia media = new LocalMedia();
                    media.setPath(chosen.getPath());
                    media.setMimeType(chosen.getMimeType());
                    result.add(media);
                }
            }
        }
        for (Uri uri : uris) {
            if (selectionMode == PictureConfig.SINGLE && !result.isEmpty()) {
                break;
            }
            LocalMedia media = copy(uri);
            if (media != null) {
                result.add(media);
            }
        }
        while (maxSelectNum > 0 && result.size() > maxSelectNum) {
            result.remove(result.size() - 1);
        }
        for (LocalMedia media : result) {
            process(media);
        }
        return result;
    }

    /** Copies a picked picture into the cache, named with the extension of its MIME type. */
    private LocalMedia copy(Uri uri) {
        ContentResolver resolver = appContext.getContentResolver();
        File dir = PictureFileUtils.getPickedDir(appContext);
        File tmp = null;
        try {
            tmp = File.createTempFile("IMG_", ".tmp", dir);
            try (InputStream in = resolver.openInputStream(uri);
                 OutputStream out = new FileOutputStream(tmp)) {
                if (in == null) {
                    tmp.delete();
                    return null;
                }
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (IOException | SecurityException e) {
            Log.w(TAG, "can't read " + uri, e);
            if (tmp != null) {
                tmp.delete();
            }
            return null;
        }

        String mimeType = resolver.getType(uri);
        if (mimeType == null || !mimeType.startsWith("image/")) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            decodeFile(tmp.getPath(), bounds);
            mimeType = bounds.outMimeType != null ? bounds.outMimeType : "image/jpeg";
        }
        String extension = mimeType.substring(mimeType.indexOf('/') + 1).split("\\+")[0];
        File file = new File(dir, tmp.getName().replace(".tmp", "." + extension));
        if (!tmp.renameTo(file)) {
            file = tmp;
        }

        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        media.setMimeType(mimeType);
        return media;
    }

    /**
     * Makes the crop and the compression the pick asked for (a GIF is left as it is). A picture
     * that can't be decoded here stands as its own crop and compression.
     */
    private void process(LocalMedia media) {
        if ("image/gif".equalsIgnoreCase(media.getMimeType())) {
            return;
        }
        String source = media.getPath();
        if (enableCrop) {
            String cutPath = crop(source);
            media.setCut(true);
            media.setCutPath(cutPath != null ? cutPath : source);
            source = media.getCutPath();
        }
        if (compress) {
            String compressPath = compress(source);
            media.setCompressed(true);
            media.setCompressPath(compressPath != null ? compressPath : source);
        }
    }

    /** The centre of the picture at the aspect ratio, as a JPEG; null when it can't be decoded. */
    private String crop(String path) {
        Bitmap bitmap = decode(path);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            if ((long) width * aspectRatioY > (long) height * aspectRatioX) {
                cropWidth = Math.max(1, height * aspectRatioX / aspectRatioY);
            } else {
                cropHeight = Math.max(1, width * aspectRatioY / aspectRatioX);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
        return write(cropped, "CUT_", cutOutQuality);
    }

    /**
     * The picture itself when it is no larger than minimumCompressSize or re-encoding doesn't make
     * it smaller, else a smaller JPEG of it; null when it can't be decoded.
     */
    private String compress(String path) {
        File file = new File(path);
        if (file.length() <= minimumCompressSize * 1024L) {
            return path;
        }
        Bitmap bitmap = decode(path);
        if (bitmap == null) {
            return null;
        }
        String out = write(bitmap, "CMP_", COMPRESS_QUALITY);
        if (out != null && new File(out).length() >= file.length()) {
            new File(out).delete();
            return path;
        }
        return out;
    }

    /** Decodes at most MAX_SIDE on its longest side, turned upright by its EXIF orientation. */
    private Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try (InputStream in = new FileInputStream(path)) {
            int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (IOException e) {
            // No readable EXIF: taken as upright.
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes the bitmap as a JPEG into the selector's output folder; null when that fails. */
    private String write(Bitmap bitmap, String prefix, int quality) {
        File out = null;
        try {
            out = File.createTempFile(prefix, ".jpg", PictureFileUtils.getOutputDir(appContext));
            try (OutputStream stream = new FileOutputStream(out)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)) {
                    throw new IOException("JPEG encoding failed");
                }
            }
            return out.getAbsolutePath();
        } catch (IOException e) {
            Log.w(TAG, "can't write " + prefix + "picture", e);
            if (out != null) {
                out.delete();
            }
            return null;
        }
    }
}
