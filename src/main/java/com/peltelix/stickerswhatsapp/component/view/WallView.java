/*
 * Grid of sticker thumbnails for the current category: either the recently used stickers from the
 * sticker cache, or the files listed in the category's asset folder. On first use each thumbnail
 * is copied from assets to the file given by Util.createImageFile, decoded and kept in
 * bitmapImages until the category changes. Tapping a cell records the sticker in the recent cache
 * and sends its file through Util.SendImage when the target package is installed, otherwise opens
 * its store page. initialize must run after inflation; it loads the cache, sets the column count
 * from preferences and shows Recent.
 */
package com.peltelix.stickerswhatsapp.component.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltelix.stickerswhatsapp.R;
import com.peltelix.stickerswhatsapp.cache.CacheFactory;
import com.peltelix.stickerswhatsapp.cache.StickerCache;
import com.peltelix.stickerswhatsapp.common.SotatekEvent;
import com.peltelix.stickerswhatsapp.data.Category;
import com.peltelix.stickerswhatsapp.data.UsedSticker;
import com.peltelix.stickerswhatsapp.util.Observable;
import com.peltelix.stickerswhatsapp.util.Observer;
import com.peltelix.stickerswhatsapp.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

public class WallView extends LinearLayout implements BaseView,
														Observer,
														AdapterView.OnItemClickListener{

	protected Observable _notifier = new Observable();
	protected Context _context;
	/**
	 * Null until the first updateCategory; isRecentCategory treats null as Recent.
	 */
	protected Category category;

	private String[] images = {};
	/**
	 * Decoded thumbnails keyed by folder, separator and file name; cleared whenever updateCategory
	 * switches category.
	 */
	private Hashtable<String, Bitmap> bitmapImages = new Hashtable<String, Bitmap>();
	private UsedSticker[] recentStickers = {};

	/**
	 * Passed as both target dimensions when decoding, separate from the on-screen cell size
	 * imageSize.
	 */
	private static int GRID_VIEW_CELL_SIZE = 128;
	private StickerCache recentStickerCache;
	private ImageAdapter imageAdapter;
	/**
	 * Cell width and height in pixels for two columns; initialize lowers it to 180 for three
	 * columns or 136 for four.
	 */
	private int imageSize = 336;
	private SharedPreferences mPrefs;

	public WallView(Context context) {
		super(context);

		init(context);
	}

	public WallView(Context context, AttributeSet attr) {
		super(context, attr);

		init(context);
	}

	/**
	 * Does nothing when cate equals the current category, so reselecting keeps the cached bitmaps
	 * and file lists; cate must not be null.
	 */
	public void updateCategory(Category cate) {
		if (this.category == null || !this.category.equals(cate)) {
			bitmapImages.clear();
			this.category = cate;
			if (cate.isRecentCategory()) {
				// The array is sized from the cache first and filled by getAllData, whose result
				// replaces it.
				recentStickers = new UsedSticker[this.recentStickerCache.size()];
				recentStickers = this.recentStickerCache.getAllData(recentStickers);
				imageAdapter.notifyDataSetChanged();
			} else {
				String f = cate.getFolderName();
				try {
					// Asset names directly under the folder; on IOException the trace is printed
					// and images keeps its previous list.
					images = _context.getAssets().list(f);
				} catch (IOException e) {
					e.printStackTrace();
				}
				imageAdapter.notifyDataSetChanged();
			}	
		}
	}

	/**
	 * Prefixes the category folder for asset categories; for Recent or no category the name is
	 * returned as given.
	 */
	private String getFilePath(String file) {
		String res = file;
		if (category != null && !category.isRecentCategory()) {
			res = category.getFolderName() + File.separator + file;
		}
		return res;
	}

	/**
	 * Reads from whichever array getCount used, so position must be below recentStickers.length or
	 * images.length.
	 */
	private Bitmap getBitmap(int position) {
		String file = "";
		String folderName = "";
		if (isRecentCategory()) {
			file = recentStickers[position].getFileName();
			folderName = recentStickers[position].getFolderName();
		} else {
			file = images[position];
			folderName = category.getFolderName();
		}

		Bitmap bitmap = null;
		String filePath = folderName + File.separator + file;
		if (bitmapImages.containsKey(filePath)) {
			bitmap = bitmapImages.get(filePath);
		} else {
			File imageFile = Util.createImageFile(
								_context,
								folderName,
								file);
			byte[] decodedString;
			// Asset bytes are copied out only when the file is missing; later calls, even after
			// bitmapImages is cleared, decode the existing file.
			if (!imageFile.exists()) {
				decodedString = Util.readFileFromAsset(_context, filePath);

				Util.saveByteArrayToFile(decodedString, imageFile);
			}

			bitmap = Util.loadBitmapFromFile(imageFile.getPath(), GRID_VIEW_CELL_SIZE, GRID_VIEW_CELL_SIZE);
			
			bitmapImages.put(filePath, bitmap);
		}

		return bitmap;
	}

	private void init(Context context) {
		_context = context;
	}

	public class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		/**
		 * Counts whichever list matches the current category, so notifyDataSetChanged after
		 * updateCategory swaps the grid contents.
		 */
		public int getCount() {
			return isRecentCategory() ? recentStickers.length : images.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * imageSize is read only when a cell is created; recycled cells keep the size they were
		 * made with.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			if (convertView == null) {
				imageView = new ImageView(mContext);
				imageView.setLayoutParams(new AbsListView.LayoutParams(imageSize, imageSize));				
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setPadding(8, 8, 8, 8);
			} else {
				imageView = (ImageView) convertView;
			}
			imageView.setImageBitmap(getBitmap(position));
			return imageView;
		}
	}

	/**
	 * Resolves folder and file the same way getBitmap does, so the path sent is the file getBitmap
	 * wrote when the cell was drawn.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		String file = "";
		String folderName = "";
		if (isRecentCategory()) {
			file = recentStickers[position].getFileName();
			folderName = recentStickers[position].getFolderName();
		} else {
			file = images[position];
			folderName = category.getFolderName();
		}

		File imageFile = Util.createImageFile(
				_context,
				folderName,
				file);

		UsedSticker stik = new UsedSticker(folderName, file);
		// Records the pick in the recent cache; recentStickers itself is rebuilt only when
		// updateCategory switches to Recent from another category.
		recentStickerCache.update(stik);

		// Checks for the target package by its id; when it is absent the user is sent to its store
		// listing instead.
		boolean whatsappInstalled = Util.appInstalledOrNot(_context, "com.whatsapp");
		if(whatsappInstalled) {
			Util.SendImage(_context, imageFile.getPath());
		} else {
			Util.goToAppStore(_context, "com.whatsapp");
		}
	}

	/**
	 * Order matters: the cache and adapter must exist before updateCategory, which reads the cache
	 * and notifies the adapter.
	 */
	public void initialize() {
		recentStickerCache = CacheFactory.getStickerCache();
		GridView gridview = (GridView) findViewById(R.id.gridview);
		imageAdapter = new ImageAdapter(_context);
		gridview.setAdapter(imageAdapter);
		gridview.setOnItemClickListener(this);
		mPrefs = _context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
		// Column count is stored as a string with default "2"; parseInt throws
		// NumberFormatException if it is not a number, and values other than 3 or 4 keep imageSize
		// at 336.
		String layoutNum = mPrefs.getString("change_layout_grid", "2");
		gridview.setNumColumns(Integer.parseInt(layoutNum));
		
		if (layoutNum.equals(("3"))) {
        	imageSize = 180;
        } else if (layoutNum.equals("4")) {
        	imageSize = 136;
        }

		// Starts on Recent; since category is still null on the first call, updateCategory loads
		// the recent list.
		Category cate = new Category(R.drawable.main_menu_item_recent_icon, "Recent");
		updateCategory(cate);

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void addObserver(Observer o) {
		_notifier.addObserver(o);
	}

	@Override
	public void deleteObserver(Observer o) {
		_notifier.deleteObserver(o);
	}

	@Override
	public void update(Observable arg0, SotatekEvent event) {
	}

	/**
	 * No category yet counts as Recent, so getCount reads the empty recentStickers before the
	 * first update.
	 */
	private boolean isRecentCategory() {
		return category == null || category.isRecentCategory();
	}
}
