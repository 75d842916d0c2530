package com.raldetra.kannur;

/**
 * Maps the "dashboard" setting to the dashboard screen that shows it.
 */
public class DashBoard_Select {

	@SuppressWarnings("rawtypes")
	public Class DashBoard_Activity(String dashboard_name) {
		if (dashboard_name != null && dashboard_name.trim().equalsIgnoreCase("list"))
			return DashBoard_List.class;
		return DashBoard_Blocks.class;
	}
}
