package datepicker.bizs.calendars;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the datepicker calendar library, which no registry serves: holds the decorated
 * days, as "y-M-d" without leading zeros (2016-3-5), that DatePicker draws through its DPDecor.
 */
public class DPCManager {

	private static final DPCManager INSTANCE = new DPCManager();

	private final Set<String> decorBG = new HashSet<String>();

	public static DPCManager getInstance() {
		return INSTANCE;
	}

	/** 替换要标记背景的日期 */
	public void setDecorBG(List<String> dates) {
		decorBG.clear();
		decorBG.addAll(dates);
	}

	public boolean isDecorBG(String date) {
		return decorBG.contains(date);
	}
}
