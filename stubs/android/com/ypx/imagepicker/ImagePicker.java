/*
 * Stand-in for the image picker library com.ypx.imagepicker, which no registry here serves. The
 * gallery and camera are the device's: the user picks one image through the system's
 * ACTION_GET_CONTENT, and the picked file is copied into the app's cache and handed back.
 */
package com.ypx.imagepicker;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.FileIOUtils;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;

/**
 * Ignores the presenter given to withMulti. pick attaches a view-less PickFragment with commitNow
 * so it can start the system chooser at once, and the fragment removes itself when the result
 * returns. A cancelled pick and a failed copy both reach onPickFailed as CANCEL, and the copy is
 * named .jpg whatever the image's type.
 */
public class ImagePicker {

    public static Builder withMulti(IPickerPresenter presenter) {
        return new Builder();
    }

    /**
     * The gallery's options; the system picker offers one image, so they change nothing here.
     */
    public static class Builder {
        public Builder setMaxCount(int count) { return this; }
        public Builder setColumnCount(int count) { return this; }
        public Builder setOriginal(boolean original) { return this; }
        public Builder setDefaultOriginal(boolean original) { return this; }
        public Builder mimeTypes(Set<MimeType> types) { return this; }
        public Builder filterMimeTypes(MimeType... types) { return this; }
        public Builder setSelectMode(int mode) { return this; }
        public Builder setCropRatio(int x, int y) { return this; }
        public Builder showCamera(boolean show) { return this; }
        public Builder setPreview(boolean preview) { return this; }
        public Builder setPreviewVideo(boolean preview) { return this; }
        public Builder setSinglePickImageOrVideoType(boolean single) { return this; }
        public Builder setSinglePickWithAutoComplete(boolean auto) { return this; }

        public void pick(Activity activity, OnImagePickCompleteListener2 listener) {
            PickFragment fragment = new PickFragment();
            fragment.listener = listener;
            activity.getFragmentManager().beginTransaction().add(fragment, "image_picker").commitNow();
            fragment.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
        }
    }

    public static class PickFragment extends Fragment {
        OnImagePickCompleteListener2 listener;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Activity activity = getActivity();
            activity.getFragmentManager().beginTransaction().remove(this).commit();
            Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
            if (uri == null) {
                listener.onPickFailed(PickerError.CANCEL);
                return;
            }
            try {
                File file = File.createTempFile("pick", ".jpg", activity.getCacheDir());
                if (!FileIOUtils.writeFileFromIS(file, activity.getContentResolver().openInputStream(uri))) {
                    throw new IOException("cannot copy " + uri);
                }
                ArrayList<ImageItem> items = new ArrayList<>();
                items.add(new ImageItem(file.getPath()));
                listener.onImagePickComplete(items);
            } catch (IOException e) {
                listener.onPickFailed(PickerError.CANCEL);
            }
        }
    }
}
