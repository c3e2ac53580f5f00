/*
 * Pages through a copy of the passed photo list and tracks the shown index. In edit mode it
 * removes photos from that copy and sets the copy as the result after each delete.
 */
package com.selravo.wjz.picker;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.image.ImageUrlHelper;
import com.selravo.wjz.picker.bean.PhotoMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the photos of "photo_list" one at a time from "photo_position"; a tap shows the next.
 * With "photo_is_edit" the shown photo can be deleted, and the photos left come back as the
 * result's "photo_list".
 */
public class PhotoPreviewActivity extends Base {

    private List<PhotoMedia> photos;
    private int position;
    private ImageView preview;
    private TextView index;

    @Override
    protected int getContentView() {
        return R.layout.activity_photo_preview;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A copy, so deletions never change the list the caller passed in.
        photos = new ArrayList<>((List<PhotoMedia>) getIntent().getSerializableExtra("photo_list"));
        position = getIntent().getIntExtra("photo_position", 0);
        preview = (ImageView) findViewById(R.id.iv_preview);
        index = (TextView) findViewById(R.id.tv_index);
        TextView delete = (TextView) findViewById(R.id.tv_delete);
        delete.setVisibility(getIntent().getBooleanExtra("photo_is_edit", false) ? TextView.VISIBLE : TextView.GONE);
        delete.setOnClickListener(v -> deleteShown());
        preview.setOnClickListener(v -> {
            // Wraps around: with three photos, a tap on the third shows the first.
            position = (position + 1) % photos.size();
            show();
        });
        show();
    }

    private void show() {
        // The counter is 1-based, e.g. "2/5" for index 1.
        index.setText((position + 1) + "/" + photos.size());
        // Without an initialised ImageLoader the counter updates but the image does not.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(ImageUrlHelper.buildUrl(this, photos.get(position).getImageUrl(), 1), preview);
        }
    }

    private void deleteShown() {
        photos.remove(position);
        // The result is set on every delete, so leaving at any time returns the current list.
        setResult(RESULT_OK, new Intent().putExtra("photo_list", (Serializable) photos));
        if (photos.isEmpty()) {
            finish();
        } else {
            // Keeps the index in range: deleting the last of three at index 2 moves to index 1,
            // while deleting from the middle shows the photo that followed.
            position = Math.min(position, photos.size() - 1);
            show();
        }
    }
}
