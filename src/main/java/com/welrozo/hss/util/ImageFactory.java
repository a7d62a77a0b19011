package com.welrozo.hss.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工厂
 */
public class ImageFactory {

	private static ImageFactory instance;

	/**
	 * 图片工厂
	 * 
	 * @return
	 */
	public static ImageFactory getInstance() {
		// The instance is created on the first call while the class lock is held, so concurrent
		// first callers receive the same object.
		synchronized (ImageFactory.class) {
			if (instance == null) {
				instance = new ImageFactory();
			}
		}
		return instance;
	}

	/**
	 * 获取图片
	 * 
	 * @param path
	 * @return
	 */
	public Bitmap getBitmap(String path) {
		// Decodes at full size in RGB_565, which uses 2 bytes per pixel instead of 4 and has no
		// alpha channel.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inPurgeable = true; // 同时设置才会有效
		options.inInputShareable = true; // 当系统内存不够时候图片自动被回收
		options.inSampleSize = 1;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 图片store
	 * 
	 * @param bt
	 * @param path
	 */
	public void storeImage(Bitmap bt, String path) throws FileNotFoundException {
		FileOutputStream fos = new FileOutputStream(path);
		try {
			bt.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} finally {
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 图片按比例大小压缩方法（根据路径获取图片并压缩）
	 * 
	 * @param path
	 * @return
	 */
	public Bitmap ratio(String path, float pixelW, float pixelH) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;// 只读边,不读内容
		newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
		// This pass only fills outWidth and outHeight. No bitmap is kept.
		BitmapFactory.decodeFile(path, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		int be = 1;// be=1表示不缩放
		// Sample size is the longer side divided by its limit, truncated. For example, 3000x2000
		// with pixelW 800 gives 3. A square image goes by its height.
		if (w > h && w > pixelW) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / pixelW);
		} else if (w <= h && h > pixelH) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / pixelH);

		}
		// Keeps inSampleSize at least 1 for any result of 0 or below.
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		return BitmapFactory.decodeFile(path, newOpts);
	}

	/**
	 * 图片按比例大小压缩方法（根据Bitmap图片压缩）
	 * 
	 * @param image
	 * @return
	 */
	public Bitmap ratio(Bitmap image, float pixelW, float pixelH) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

		// Only a single re-encode at quality 50 when the quality-100 JPEG exceeds 1024 KB. There
		// is no further reduction after that.
		if (baos.toByteArray().length / 1024 > 1024) {// 判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 这里压缩50%，把压缩后的数据存放到baos中
		}

		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
		BitmapFactory.decodeStream(isBm, null, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		int be = 1;
		if (w > h && w > pixelW) {
			be = (int) (newOpts.outWidth / pixelW);
		} else if (w <= h && h > pixelH) {
			be = (int) (newOpts.outHeight / pixelH);

		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		// A fresh stream is needed because the bounds pass consumed the first one.
		isBm = new ByteArrayInputStream(baos.toByteArray());
		return BitmapFactory.decodeStream(isBm, null, newOpts);
	}

	/**
	 * 压缩图片并生成文件
	 * 
	 * @param bt
	 * @param path
	 * @param maxKb
	 * @throws IOException
	 */
	public void compressAndGenImage(Bitmap bt, String path, int maxKb)
			throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;// 压缩质量，最小压缩到10，因为设置成0就会变成黑色的了，options是不会为0的
		bt.compress(Bitmap.CompressFormat.JPEG, options, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		// Size is truncated to whole KB, so 200.9 KB counts as 200 and passes when maxKb is 200.
		// Quality steps 100, 90, … 10, which allows at most 9 re-encodes.
		while (baos.toByteArray().length / 1024 > maxKb && options > 10) { // 循环判断如果压缩后图片是否大于maxKb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			options -= 10;// 每次都减少10
			bt.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
		}

		FileOutputStream fos = new FileOutputStream(path);
		try {
			fos.write(baos.toByteArray());
			fos.flush();
		} finally {
			fos.close();
		}

	}

	/**
	 * 压缩图片并生成文件
	 * 
	 * @param srcPath
	 * @param path
	 * @param maxKb
	 * @throws IOException
	 */
	public void compressAndGenImage(String srcPath, String path, int maxKb,
			boolean delSrc) throws IOException {
		// 得到图片
		Bitmap bt = getBitmap(srcPath);
		// The source is deleted only after the target is written. If compression throws, the
		// source file remains.
		compressAndGenImage(bt, path, maxKb);
		if (delSrc) {
			File f = new File(srcPath);
			if (f.exists()) {
				f.delete();
			}
		}

	}

	/**
	 * 按比例生成图片
	 * 
	 * @param bt
	 * @param thumbPath
	 * @param w
	 * @param h
	 * @throws FileNotFoundException
	 */
	public void ratioAndGenThumb(Bitmap bt, String thumbPath, float w, float h)
			throws FileNotFoundException {
		Bitmap b = ratio(bt, w, h);
		storeImage(b, thumbPath);
	}

	/**
	 * 按比例生成图片
	 * 
	 * @param srcPath
	 * @param thumbPath
	 * @param w
	 * @param h
	 * @throws FileNotFoundException
	 */
	public void ratioAndGenThumb(String srcPath, String thumbPath, float w,
			float h, boolean delSrc) throws FileNotFoundException {
		Bitmap b = ratio(srcPath, w, h);
		storeImage(b, thumbPath);
		if (delSrc) {
			File f = new File(srcPath);
			if (f.exists()) {
				f.delete();
			}
		}
	}

}
