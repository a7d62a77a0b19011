/*
 * Lists the device's image folders in a grid and, when one is tapped, opens SelectPictureActivity
 * with that folder's images. AlbumHelper supplies the folder data once in onCreate, and the grid
 * adapter reads dataList by position. The intent that started this screen is reused for the
 * picture screen, so its extras are carried along. A result code of 1002 or 1003 from the picture
 * screen is passed straight back to the caller, and then this screen finishes.
 */
package com.welrozo.hss.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.welrozo.hss.R;
import com.welrozo.hss.view.image.selectpictures.AlbumHelper;
import com.welrozo.hss.view.image.selectpictures.ImageBucket;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示文件夹
 */
public class SelectFolderActivity extends Activity {

    /**
     * Filled once in onCreate; both the adapter and the click handler index into it by grid
     * position.
     */
    private List<ImageBucket> dataList = new ArrayList<>();
    private RelativeLayout rl_back;
    /**
     * The launching intent, kept so that its extras are forwarded with each folder tap.
     */
    private Intent intent;
    private RequestManager requestManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_folder);

        intent = getIntent();

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        // Glide requests made through this manager follow this activity's lifecycle.
        requestManager = Glide.with(this);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectFolderActivity.this.onBackPressed();
            }
        });

        GridView gridView = (GridView) findViewById(R.id.gridview);
        AlbumHelper helper = new AlbumHelper();
        helper.init(getApplicationContext());
        // Loaded while the screen is being created; an empty list leaves the grid with no cells.
        dataList = helper.getImagesBucketList(true);

        ImageBucketAdapter adapter = new ImageBucketAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setClass changes the stored intent itself, and putExtra overwrites imageList on
                // each tap, so the caller's other extras are kept. The cast to Serializable throws
                // at run time if the list type does not implement it.
                intent.setClass(SelectFolderActivity.this, SelectPictureActivity.class);
                intent.putExtra("imageList", (Serializable) dataList.get(position).imageList);
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, including the one from a back press in the picture screen, leaves
        // this folder grid open.
        if (resultCode == 1002) {
            setResult(resultCode, data);
            finish();
        } else if (resultCode == 1003) {
            setResult(resultCode, data);
            finish();
        }
    }

    /**
     * adapter 用于文件夹适配
     */
    private class ImageBucketAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList != null ? dataList.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = View.inflate(SelectFolderActivity.this, R.layout.item_image_bucket, null);

                holder.iv = (ImageView) convertView.findViewById(R.id.image);
                holder.selected = (ImageView) convertView.findViewById(R.id.isselected);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.count = (TextView) convertView.findViewById(R.id.count);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            ImageBucket item = dataList.get(position);
            holder.count.setText("" + item.count);
            holder.name.setText(item.bucketName);
            // The selection mark is always hidden in this grid.
            holder.selected.setVisibility(View.GONE);

            if (item.imageList != null && item.imageList.size() > 0) {
                // The folder's first image serves as the cover: its thumbnail path when present,
                // otherwise its full image path.
                String thumbnailPath = item.imageList.get(0).thumbnailPath;
                String sourcePath = item.imageList.get(0).imagePath;
                try {
                    if (!TextUtils.isEmpty(thumbnailPath)) {
                        requestManager.load(new File(thumbnailPath))
                                .placeholder(R.drawable.icon_default_list_item)
                                .error(R.drawable.icon_default_list_item)
                                .into(holder.iv);
                    } else {
                        requestManager.load(new File(sourcePath))
                                .placeholder(R.drawable.icon_default_list_item)
                                .error(R.drawable.icon_default_list_item)
                                .into(holder.iv);
                    }
                } catch (OutOfMemoryError error) {

                }
            } else {
                // Clears the image so that a recycled cell does not keep another folder's picture.
                holder.iv.setImageBitmap(null);
            }
            return convertView;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After destruction the content is replaced with null_layout, which detaches the grid and
        // its loaded images from the window.
        setContentView(R.layout.null_layout);
    }

    /**
     * 文件夹数据
     */
    private class Holder {
        private ImageView iv;
        private ImageView selected;
        private TextView name;
        private TextView count;
    }
}
