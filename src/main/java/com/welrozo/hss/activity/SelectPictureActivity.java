/*
 * Shows a grid of images handed in through the "imageList" extra and returns the chosen path or
 * paths as an activity result. With the "mul" extra false, tapping a cell finishes at once with
 * result code 1002 and that image's path. With "mul" true, taps go to the adapter's
 * changeSelection, which keeps each ImageItem's isSelected flag and select_list in step, capped at
 * "max". The menu button then returns the whole list with result code 1003. Cells load through a
 * Glide request manager bound to this activity, using the thumbnail when there is one and the full
 * image otherwise.
 */
package com.welrozo.hss.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.welrozo.hss.view.image.selectpictures.ImageItem;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectPictureActivity extends BaseActivity {

	private List<ImageItem> dataList;

	private TextView tv_menu;

	private RelativeLayout rl_back;

	private RelativeLayout rl_menu;

	/**
	 * Paths of the selected images in tap order; changeSelection keeps duplicates out, and the
	 * list is returned as the "Path" extra. It is created as an ArrayList, which is what makes the
	 * Serializable cast in the menu handler work.
	 */
	private List<String> select_list = new ArrayList<>();

	private boolean mul;

	private RequestManager requestManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestManager=Glide.with(this);

		// Without extras this is single-pick mode, and the multi-pick limit falls back to 9.
		mul = getIntent().getBooleanExtra("mul", false);
		final int max = getIntent().getIntExtra("max", 9);

		tv_menu = (TextView) findViewById(R.id.tv_menu);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_menu = (RelativeLayout) findViewById(R.id.rl_menu);
		rl_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		if (mul) {
			tv_menu.setText("完成");
			rl_menu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View clickedView) {

					Intent intent = new Intent();
					intent.putExtra("Path", (Serializable) select_list);
					setResult(1003, intent);
					finish();

				}
			});

		} else {
			rl_menu.setVisibility(View.GONE);
		}
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Stays null if the extra is absent; getCount then reports 0, so the grid is empty and no
		// click can reach dataList.
		dataList = (List<ImageItem>) getIntent().getSerializableExtra("imageList");
		final ImageGridAdapter adapter = new ImageGridAdapter();
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				if (mul) {
					// The toggle runs first and the limit is checked afterwards. With max 9 and 9
					// selected, tapping a tenth makes the size 10, which exceeds 9, so the second
					// toggle undoes it and the size is 9 again. Deselecting only shrinks the list,
					// so it never triggers the dialog.
					adapter.changeSelection(view, position);

					// Undo the selection when it exceeds the allowed count
					if (select_list.size() > max) {
						adapter.changeSelection(view, position);
						new AlertDialog.Builder(SelectPictureActivity.this).setMessage("你最多只能选择" + max + "张照片")
								.setPositiveButton("我知道了", null).create().show();
					}
					// Read after any undo, so the label shows the real count, e.g. 9/9 rather than
					// 10/9.
					int num = select_list.size();
					tv_menu.setText("完成(" + num + "/" + max + ")");

				} else {
					Intent intent = new Intent();
					// Single mode returns the full imagePath, not the thumbnail.
					intent.putExtra("Path", dataList.get(position).imagePath);
					setResult(1002, intent);
					finish();
				}
			}
		});

	}

	@Override
	protected int getContentLayout() {
		return R.layout.select_picture;
	}

	@Override
	protected void onChildCreate(Bundle extras) {

	}

	private class ImageGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList != null ? dataList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(SelectPictureActivity.this, R.layout.select_picture_item, null);
				holder.iv = (ImageView) convertView.findViewById(R.id.image);
				holder.select = (ImageView) convertView.findViewById(R.id.select);
				// Visibility is set only when a cell is first inflated; recycled cells keep it,
				// which holds because mul does not change after onCreate.
				if (mul) {
					holder.select.setVisibility(View.VISIBLE);
					
				} else {
					holder.select.setVisibility(View.GONE);
				}
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			final ImageItem itemObject = dataList.get(position);
			// An empty or null thumbnailPath falls back to imagePath. The placeholder and error
			// drawables cover both loading and a failed load.
			if (!TextUtils.isEmpty(itemObject.thumbnailPath)) {
			try{
				requestManager.load(new File(itemObject.thumbnailPath)).placeholder(R.drawable.icon_default_list_item).error(R.drawable.icon_default_list_item).into(holder.iv);
				}catch(OutOfMemoryError o){}
			} else {
			try{
				requestManager.load(new File(itemObject.imagePath)).placeholder(R.drawable.icon_default_list_item).error(R.drawable.icon_default_list_item).into(holder.iv);
			}catch(OutOfMemoryError o){}
			}
			// Recycled cells carry an earlier position's indicator state, so it is reset from the
			// item on every bind.
			if (mul) {
				holder.select.setSelected(itemObject.isSelected);
			}

			return convertView;
		}

		/**
		 * Flips the item's flag, adds or removes its path to match, and updates the tapped cell's
		 * indicator through the holder stored in its tag.
		 */
		public void changeSelection(View view, int position) {
			ImageItem item = dataList.get(position);
			if (item.isSelected) {
				item.isSelected = false;
				if (select_list.contains(item.imagePath)) {
					select_list.remove(item.imagePath);
				}
			} else {
				item.isSelected = true;
				if (!select_list.contains(item.imagePath)) {
					select_list.add(item.imagePath);
				}
			}
			((Holder) view.getTag()).select.setSelected(item.isSelected);
		}

		private class Holder {
			private ImageView iv;
			private ImageView select;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		setContentView(R.layout.null_layout);
	}
}
