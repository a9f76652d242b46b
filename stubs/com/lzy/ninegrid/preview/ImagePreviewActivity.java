package com.lzy.ninegrid.preview;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;

import java.util.List;

/**
 * Stand-in for NineGridView's image preview: shows the CURRENT_ITEM entry of the IMAGE_INFO list,
 * full size, through NineGridView's image loader.
 */
public class ImagePreviewActivity extends Activity {
    public static final String IMAGE_INFO = "IMAGE_INFO";
    public static final String CURRENT_ITEM = "CURRENT_ITEM";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows only the chosen image, without swiping to the others as NineGridView's preview
        // allows.
        ImageView imageView = new ImageView(this);
        setContentView(imageView);
        @SuppressWarnings("unchecked")
        List<ImageInfo> images = (List<ImageInfo>) getIntent().getSerializableExtra(IMAGE_INFO);
        if (images != null && !images.isEmpty() && NineGridView.getImageLoader() != null) {
            ImageInfo image = images.get(getIntent().getIntExtra(CURRENT_ITEM, 0));
            NineGridView.getImageLoader().onDisplayImage(this, imageView, image.getBigImageUrl());
        }
    }
}
