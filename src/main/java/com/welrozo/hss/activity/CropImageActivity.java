/*
 * Lets the user crop the image whose file path arrives in the "PATH" extra, then returns the crop
 * to the caller. OK saves the crop as a PNG in the image cache directory and returns its path
 * under "PATH". If that throws, it crops again and returns the bitmap itself under "Bitmap", still
 * with RESULT_OK, so callers must handle both extras. Cancel finishes with no result set. Views
 * are wired in onCreate after super, which leaves onChildCreate empty.
 */
package com.welrozo.hss.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welrozo.hss.R;
import com.welrozo.hss.util.FileUtil;
import com.welrozo.hss.view.image.crop.CropView;

/**
 * 可以选择范围，就是控制比例，然后实现截取，将图片保存
 */
public class CropImageActivity extends BaseActivity {


    private CropView crop_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String path= this.getIntent().getStringExtra("PATH");

        crop_view = (CropView) findViewById(R.id.crop_view);
        final TextView ok_tv= (TextView) findViewById(R.id.ok);
        final TextView cancel_tv= (TextView) findViewById(R.id.cancle);

        crop_view.extensions().load("file://"+path);

        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The file name is this millisecond count plus ".png", so two saves in the same
                // millisecond would share a name.
                final long cur_time=System.currentTimeMillis();

                try {
                    Bitmap bitmap=crop_view.crop();
                    String save_path=FileUtil.savePng(bitmap,FileUtil.getImageCachePath(CropImageActivity.this),cur_time+".png");

                    Intent data = new Intent();
                    data.putExtra("PATH", save_path);
                    CropImageActivity.this.setResult(Activity.RESULT_OK, data);
                    finish();
                }catch (Exception e){
                    e.printStackTrace();
                    Bitmap bitmap=crop_view.crop();
                    Intent data = new Intent();
                    data.putExtra("Bitmap", bitmap);
                    CropImageActivity.this.setResult(Activity.RESULT_OK, data);
                    finish();
                }

            }
        });


    }

    @Override
    protected void onChildCreate(Bundle extras) {

    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_crop_image;
    }
}
