/*
 * Checks the device list's rules without a server: DeviceComparator's ordering by catalog,
 * DeviceAdapter's filtering by name or pinyin and its mapping of section letters to rows, and
 * PinyinHelper2's initial-letter conversion. The adapters are built straight from entries over the
 * Robolectric application, so no login is needed.
 */
package com.renvonia.gviewer;

import static org.junit.Assert.assertEquals;

import com.renvonia.gviewerbaidu.GViewerApp;
import com.renvonia.host.Host;
import com.renvonia.util.PinyinHelper2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceListRulesTest {
	/**
	 * The name is passed as both the second and third constructor arguments, so only the catalog,
	 * name and pinyin differ between cases.
	 */
	private static DeviceEntry entry(String catalog, String name, String pinyin) {
		return new DeviceEntry(catalog, name, name, pinyin);
	}

	private static DeviceAdapter adapter(DeviceEntry... entries) {
		GViewerApp app = (GViewerApp) RuntimeEnvironment.getApplication();
		return new DeviceAdapter(app, app, new ArrayList(Arrays.asList(entries)));
	}

	@Test
	public void comparatorPutsAtFirstAndHashLast() {
		// The shuffled input makes the sort move "@" to the front and "#" to the end, with the
		// letters between them.
		List entries = new ArrayList(Arrays.asList(entry("#", "#1", "#1"), entry("B", "b", "b"), entry("@", "@1", "@1"), entry("A", "a", "a")));
		Collections.sort(entries, new DeviceComparator());
		StringBuilder order = new StringBuilder();
		for (Object e : entries)
			order.append(((DeviceEntry) e).getCatalog());
		assertEquals("@AB#", order.toString());
		DeviceComparator comparator = new DeviceComparator();
		// Two entries in the same "@" or "#" catalog compare as 0 whatever their names, so their
		// order inside the group is left to the sort.
		assertEquals(0, comparator.compare(entry("@", "@1", "@1"), entry("@", "@2", "@2")));
		assertEquals(0, comparator.compare(entry("#", "#1", "#1"), entry("#", "#2", "#2")));
	}

	@Test
	public void filterMatchesNameOrPinyin() {
		DeviceAdapter adapter = adapter(entry("Z", "张三", "zs"), entry("T", "Truck 7", "Truck 7"), entry("J", "京A12345", "jA12345"));
		// Filtering runs asynchronously, so each check polls with Host.waitFor instead of reading
		// the count at once. "zs" matches only through the pinyin of 张三, and "truck" matches
		// "Truck 7" regardless of case.
		adapter.getFilter().filter("zs");
		Host.waitFor(() -> adapter.getCount() == 1);
		assertEquals("张三", adapter.getEntry(0).getName());
		adapter.getFilter().filter("truck");
		Host.waitFor(() -> adapter.getCount() == 1 && adapter.getEntry(0).getName().equals("Truck 7"));
		// An empty query restores all three entries.
		adapter.getFilter().filter("");
		Host.waitFor(() -> adapter.getCount() == 3);
	}

	@Test
	public void sectionsMapToTheFirstRowOfTheirCatalogBelowTheHeader() {
		DeviceAdapter adapter = adapter(entry("A", "a", "a"), entry("H", "h1", "h1"), entry("H", "h2", "h2"), entry("J", "j", "j"));
		// Positions count the header row as 0, so A sits at 1, h1 and h2 at 2 and 3, and j at 4.
		// 'H' therefore maps to 2 and 'J' to 4, '!' maps to the header, and a missing letter maps
		// to -1.
		assertEquals(0, adapter.getPositionForSection('!'));
		assertEquals(2, adapter.getPositionForSection('H'));
		assertEquals(4, adapter.getPositionForSection('J'));
		assertEquals(-1, adapter.getPositionForSection('Z'));
	}

	@Test
	public void pinyinTakesTheFirstLetterOfEachChineseCharacter() {
		assertEquals("bjA", PinyinHelper2.toPinyin("北京A"));
		assertEquals("zs", PinyinHelper2.toPinyin("张三"));
		assertEquals("Truck 7", PinyinHelper2.toPinyin("Truck 7"));
		// Only Chinese characters are replaced by their initials; the full-width comma and é pass
		// through unchanged.
		assertEquals("bj，é", PinyinHelper2.toPinyin("北京，é"));
	}
}
