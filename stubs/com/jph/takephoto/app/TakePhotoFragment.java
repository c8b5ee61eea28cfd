// Stand-in for TakePhoto (com.jph.takephoto): a support Fragment base that owns a TakePhoto and receives its results.
package com.jph.takephoto.app;

import android.support.v4.app.Fragment;

import com.jph.takephoto.model.TResult;

/**
 * This base forwards no lifecycle or activity results to its TakePhoto, unlike the library's
 * TakePhotoFragment.
 */
public class TakePhotoFragment extends Fragment implements TakePhoto.TakeResultListener {

    private TakePhoto mTakePhoto;

    public TakePhoto getTakePhoto() {
        if (mTakePhoto == null) {
            mTakePhoto = new TakePhoto(this);
        }
        return mTakePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }
}
