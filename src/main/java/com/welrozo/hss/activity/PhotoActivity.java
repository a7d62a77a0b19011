/*
 * Offers three choices (camera, album, cancel) and turns the result of the chosen screen into its
 * own result. The camera path is made before launch and kept in a field until onActivityResult
 * reads it. Album picks come back by result code from the SelectFolderActivity chain. Every path
 * returned goes through compress, which depends on the Type extra read at start.
 */
package com.welrozo.hss.activity;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.welrozo.hss.R;
import com.welrozo.hss.util.FileUtil;
import com.welrozo.hss.util.PictureUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片：拍照或从相册选择。
 * 拍照的图片以结果码 1001 返回，相册选的图片以 1002 返回（多选时 1003，路径列表），路径都在 "Path" 里。
 * "mul" 是否多选（交给相册页），"Type" 为 1 时返回前先压缩图片。
 */
public class PhotoActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_CAMERA = 1001;
    private static final int REQUEST_ALBUM = 1002;

    /**
     * Read once from "Type" in onChildCreate; a value of 1 makes compress shrink images, and any
     * other value (default 0) leaves paths unchanged.
     */
    private int type;
    //拍照图片的保存路径
    private String cameraPath;

    @Override
    protected void onChildCreate(Bundle extras) {
        type = getIntent().getIntExtra("Type", 0);
        findViewById(R.id.tv_take_photo).setOnClickListener(this);
        findViewById(R.id.tv_select_album).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_take_photo:
                // The millisecond timestamp gives each shot its own file in the image cache
                // directory.
                cameraPath = FileUtil.getImageCachePath(this) + File.separator + System.currentTimeMillis() + ".jpg";
                Uri output = Uri.fromFile(new File(cameraPath));
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                camera.putExtra(MediaStore.EXTRA_OUTPUT, output);
                // The output uri also goes in as clip data, so the write grant reaches the camera app.
                camera.setClipData(ClipData.newRawUri("", output));
                camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(camera, REQUEST_CAMERA);
                break;
            case R.id.tv_select_album:
                // "mul" (and "max" if given) go on to SelectPictureActivity through SelectFolderActivity.
                Intent album = new Intent(this, SelectFolderActivity.class);
                album.putExtras(getIntent());
                startActivityForResult(album, REQUEST_ALBUM);
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the camera or the album comes back to the choices.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            Intent result = new Intent();
            // The camera wrote to cameraPath itself, so the result is the path set at launch; the
            // returned data is not read.
            result.putExtra("Path", compress(cameraPath));
            setResult(1001, result);
            finish();
        } else if (resultCode == 1002) {
            Intent result = new Intent();
            // Result code 1002 is matched without checking the request code, so the album chain
            // answers with it; data carries a single "Path" string.
            result.putExtra("Path", compress(data.getStringExtra("Path")));
            setResult(1002, result);
            finish();
        } else if (resultCode == 1003) {
            ArrayList<String> paths = new ArrayList<>();
            // For 1003, "Path" holds a list; each entry is compressed in order, so the returned
            // list lines up with the picked one.
            for (String path : (List<String>) data.getSerializableExtra("Path")) {
                paths.add(compress(path));
            }
            Intent result = new Intent();
            result.putExtra("Path", paths);
            setResult(1003, result);
            finish();
        }
    }

    private String compress(String path) {
        // With Type 1, each image goes through PictureUtil.compressImageTo200KB, and the path it
        // returns is used in place of the original.
        return type == 1 ? PictureUtil.compressImageTo200KB(this, path) : path;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_photo;
    }
}
