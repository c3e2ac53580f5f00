/*
 * Shows the picture from the intent's URL in full-screen mode and closes on a tap.
 */
package com.selravo.wjz.activity.other;

import android.os.Bundle;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;

/**
 * Shows the picture at "urlPic" on the whole screen; a tap closes it.
 */
public class PhotoBigPicActivity extends Base {

    @Override
    protected int getContentView() {
        return R.layout.activity_photo_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView picture = (ImageView) findViewById(R.id.iv_preview);
        picture.setOnClickListener(v -> finish());
        // If the shared ImageLoader has not been initialised, no load is attempted and the view
        // stays blank, because displayImage throws in that state.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(getIntent().getStringExtra("urlPic"), picture);
        }
    }
}
