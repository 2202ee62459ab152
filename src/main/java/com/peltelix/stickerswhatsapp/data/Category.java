/*
 * Holds a sticker category: a thumbnail id, a display name and an optional folder name. Two
 * categories are equal when their thumbnail ids match, whatever their names or folders.
 */
package com.peltelix.stickerswhatsapp.data;

import com.peltelix.stickerswhatsapp.util.Constant;

public class Category {
	private int 	thumbnailId;
	private int     count;
	private String 	name;
	private String 	folderName;

	public Category(int id, String name) {
		this.thumbnailId = id;
		this.name = name;
	}

	/**
	 * Chains to the two-argument constructor; with that constructor alone, folderName stays null.
	 */
	public Category(int id, String name, String folderName) {
		this(id, name);
		this.folderName = folderName;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * True only for an exact, case-sensitive match with Constant.CATEGORY_RECENT.
	 */
	public boolean isRecentCategory() {
		if (name.equals(Constant.CATEGORY_RECENT)) {
			return true;
		} else {
			return false;
		}
	}

	public int getThumbnailId() {
		return this.thumbnailId;
	}
	
	public String getFolderName() {
		return this.folderName;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof Category)) {
			return false;
		}
		Category c = (Category)o;
		return thumbnailId == c.thumbnailId;
	}

}
