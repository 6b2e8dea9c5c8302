package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;

/**
 * Stand-in for the Facebook SDK's ShareDialog: shares the content's photos.
 */
public class ShareDialog extends FacebookDialogBase<SharePhotoContent, Sharer.Result> {
    private static final int REQUEST_CODE = 64207;

    public ShareDialog(Activity activity) {
        super(activity, REQUEST_CODE);
    }

    /**
     * Takes only photo content here, whereas the SDK takes any ShareContent.
     */
    @Override
    protected Intent createIntent(SharePhotoContent content) {
        ArrayList<Bitmap> photos = new ArrayList<>();
        for (SharePhoto photo : content.getPhotos()) {
            photos.add(photo.getBitmap());
        }
        return new Intent("com.facebook.SHARE").putParcelableArrayListExtra("photos", photos);
    }

    @Override
    protected Sharer.Result newResult() {
        return new Sharer.Result();
    }
}
