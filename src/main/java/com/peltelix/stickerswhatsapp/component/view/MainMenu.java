/*
 * Side menu view listing sticker categories in a ListView: row 0 is a fixed label and each later
 * row is one Category built into MainMenuAdapter. Choosing a category row stores it as
 * _selectedObject, redraws the list so only the matching row shows the selected background and
 * indicator, and hands a SELECT_CATEGORY event carrying that Category to _notifier for observers
 * registered through addObserver. initialize must be called once the layout holding R.id.menu is
 * inflated. The adapter's constructor marks the Recent category selected before any click.
 */
package com.peltelix.stickerswhatsapp.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peltelix.stickerswhatsapp.R;
import com.peltelix.stickerswhatsapp.common.SotatekEvent;
import com.peltelix.stickerswhatsapp.data.Category;
import com.peltelix.stickerswhatsapp.util.Command;
import com.peltelix.stickerswhatsapp.util.Observable;
import com.peltelix.stickerswhatsapp.util.Observer;

import java.util.ArrayList;
import java.util.List;

public class MainMenu extends LinearLayout implements BaseView,
		Observer,
		View.OnClickListener, AdapterView.OnItemClickListener{

	private ListView _menuListView;
	private MainMenuAdapter _mainMenuAdapter;

	protected Observable _notifier = new Observable();
	protected Context _context;
	/**
	 * Category whose row draws as selected; each bound row's Category is compared with it via
	 * equals.
	 */
	protected Object _selectedObject;

	public MainMenu(Context context) {
		super(context);

		init(context);
	}

	public MainMenu(Context context, AttributeSet attr) {
		super(context, attr);

		init(context);
	}

	@Override
	public void onClick(View v) {
		int nID = v.getId();
		
		switch (nID) {

		default:
			break;
		}
	}

	private void init(Context context) {
		_context = context;
	}

	/**
	 * findViewById can only find the ListView once the layout's children exist, so this runs after
	 * inflation rather than from the constructors.
	 */
	public void initialize() {
		_menuListView = (ListView) findViewById(R.id.menu);
		_mainMenuAdapter = new MainMenuAdapter(_context);
		_menuListView.setAdapter(_mainMenuAdapter);
		_menuListView.setOnItemClickListener(this);
	}

	/**
	 * Holds the category list in code; adapter positions are shifted by one because position 0 is
	 * the label row.
	 */
	class MainMenuAdapter extends SotatekAdapter {

		private List<Category> categories;

		public MainMenuAdapter(Context context) {
			super(context);

			categories = new ArrayList<Category>();
			// Recent is set as the selected object here, so its row at position 1 is highlighted
			// before any click.
			Category category = new Category(R.drawable.main_menu_item_recent_icon, "Recent");
			setSelectedObject(category);
			categories.add(category);
			
			category = new Category(R.drawable.main_menu_item_brown_girl_icon, "Brown girl", "brown girl");
			categories.add(category);

			category = new Category(R.drawable.main_menu_item_busy_girl_icon, "Busy girl", "busy girl");
			categories.add(category);

			category = new Category(R.drawable.main_menu_item_cute_girl_icon, "Cute girl", "cute girl");
			categories.add(category);

			category = new Category(R.drawable.main_menu_item_duck_man_icon, "Cat man", "duck man");
			categories.add(category);

			category = new Category(R.drawable.main_menu_item_opi_icon, "Opi", "opi");
			categories.add(category);

			category = new Category(R.drawable.main_menu_item_special_icon, "Special", "special");
			categories.add(category);

			category = new Category(R.drawable.main_menu_item_stupid_guy_icon, "Guy", "stupid guy");
			categories.add(category);

			category = new Category(R.drawable.main_menu_item_car_icon, "Car", "car");
			categories.add(category);

			category = new Category(R.drawable.main_menu_item_smiley_icon, "Smiley", "emoticon");
			categories.add(category);

			category = new Category(R.drawable.main_menu_item_haloween_icon, "Haloween", "haloween");
			categories.add(category);

			category = new Category(R.drawable.main_menu_item_heart_icon, "Heart", "heart");
			categories.add(category);

			category = new Category(R.drawable.main_menu_item_cute_icon, "Icon", "icon");
			categories.add(category);

			category = new Category(R.drawable.main_menu_item_meme_icon, "Memes", "memes");
			categories.add(category);

			category = new Category(R.drawable.main_menu_item_onion_icon, "Onion Head", "onion head");
			categories.add(category);

			category = new Category(R.drawable.main_menu_item_black_emotion_icon, "Black Emotion", "black emotion");
			categories.add(category);

			category = new Category(R.drawable.main_menu_item_blue_emotion_icon, "Blue Emotion", "blue emotion");
			categories.add(category);

			category = new Category(R.drawable.main_menu_item_bunny_icon, "Bunny", "bunny");
			categories.add(category);

			category = new Category(R.drawable.main_menu_item_frog_icon, "Frog", "frog emotion");
			categories.add(category);

			category = new Category(R.drawable.main_menu_item_light_blue_icon, "Light Blue Emotion", "light blue emotion");
			categories.add(category);

			category = new Category(R.drawable.main_menu_item_xmas_icon, "Xmas", "xmas");
			categories.add(category);

			category = new Category(R.drawable.main_menu_item_black_man_icon, "Black man", "black man");
			categories.add(category);

		}

		@Override
		public int getCount() {
			// One extra row for the label: 22 categories give 23 rows.
			return categories.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			Object item = null;
			// The label row carries no data; position 1 maps to categories.get(0), the Recent
			// category.
			if (position == 0) {
				item = null;
			} else {
				item = categories.get(position - 1);
			}
			return item;
		}

		@Override
		public long getItemId(int position) {
			// Rows have no ids; every position reports 0.
			return 0;
		}

		/**
		 * Two row layouts share one recycling pool, so a recycled convertView may be the wrong
		 * kind; having an R.id.avatar child is taken to mean a category row, and a new view is
		 * inflated when the kind does not match the position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View retval = convertView;
			if (retval == null) {
				// A freshly inflated view already matches its position, so the checks below keep
				// it.
				if (position == 0) {
					retval = _inflater.inflate(R.layout.main_menu_item_label, parent, false);
					TextView nameTextView = (TextView) retval.findViewById(R.id.mmiName);
					nameTextView.setText(R.string.main_menu_category_label);
				} else {
					retval = _inflater.inflate(R.layout.main_menu_item_conversation, parent, false);
				}
			}

			View v = retval.findViewById(R.id.avatar);
			
			// A category row needs the avatar; a recycled view without one is the label layout and
			// is replaced.
			if (position != 0) {
				if (v == null) {
					retval = _inflater.inflate(R.layout.main_menu_item_conversation, parent, false);
				}
				createConversationsMenuItem(position, retval, parent);
			} else {
				// An avatar here means a recycled category row, so the label layout is inflated in
				// its place.
				if (v != null) {
					retval = _inflater.inflate(R.layout.main_menu_item_label, parent, false);
				}

				TextView nameTextView = (TextView) retval.findViewById(R.id.mmiName);
				nameTextView.setText(R.string.main_menu_category_label);
			}

			return retval;
		}

		/**
		 * Fills a category row with its name, thumbnail and selected look; position must be at
		 * least 1, as getItem(0) returns null.
		 */
		private void createConversationsMenuItem(int position, View retval,
				ViewGroup parent) {

			TextView nameTextView = (TextView) retval.findViewById(R.id.mmiName);

			ImageView imageView = (ImageView) retval.findViewById(R.id.avatar);

			Category itemInfo = (Category) getItem(position);
			nameTextView.setText(itemInfo.getName());

			int imageId = itemInfo.getThumbnailId();
			imageView.setImageResource(imageId);

			// Each bound row is set either selected or normal, so a recycled row does not keep a
			// stale highlight.
			setViewSelected(retval, itemInfo.equals(_selectedObject));
		}
	}

	/**
	 * Clicks on the label row are ignored. For other rows the Category is stored first,
	 * notifyDataSetChanged rebinds the rows so the highlight moves, and then the event is sent.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position != 0) {
			Object obj =  _mainMenuAdapter.getItem(position);

			setSelectedObject(obj);

			_mainMenuAdapter.notifyDataSetChanged();
			_notifier.notifyObservers(new SotatekEvent(Command.SELECT_CATEGORY, obj));
		}
	}

	public void setSelectedObject(Object obj) {
		_selectedObject = obj;
	}

	/**
	 * Expects the row to contain R.id.mmiSelectIndicator; INVISIBLE rather than GONE keeps the
	 * indicator's space, so the row layout does not shift when selection changes.
	 */
	private void setViewSelected(View inView, boolean selected) {
		ImageView selectIndicator = null;

		selectIndicator = (ImageView) inView.findViewById(R.id.mmiSelectIndicator);

		if (selected) {
			selectIndicator.setVisibility(View.VISIBLE);
			inView.setBackgroundResource(R.drawable.main_menu__conversation_selected_bg);
		} else {
			selectIndicator.setVisibility(View.INVISIBLE);
			inView.setBackgroundResource(R.drawable.main_menu__conversation_normal_bg);
		}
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
		final Command command = event.getCommand();
		
		switch(command) {
		}
	}
}
