package com.raldetra.kannur.model;

import java.util.ArrayList;

/**
 * The menu level that Menus shows, shared by its screens and its click listener.
 */
public class ActiveModels {

	public static ArrayList<MenuModel> menu_items = new ArrayList<MenuModel>();
}
