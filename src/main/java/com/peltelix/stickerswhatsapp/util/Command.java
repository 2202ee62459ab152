/*
 * Lists seven named commands as enum constants carrying no data.
 */
package com.peltelix.stickerswhatsapp.util;

public enum Command {
	SLIDE_STARTED,
	SLIDE_ENDED,
	SHOW_LEFT_VIEW,
	ENABLE_SLIDE_GESTURE,
	DISABLE_SLIDE_GESTURE,
	SELECT_CATEGORY,
	SHOW_SETTING
}
