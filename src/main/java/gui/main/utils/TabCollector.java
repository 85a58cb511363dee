package gui.main.utils;

import gui.main.statics.StaticMessages;

import java.awt.Component;
import java.awt.event.ItemListener;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;

import org.jdesktop.swingx.JXRadioGroup;

/**
 * The register of the genome tabs: per tab name, the components of that tab, found again by their
 * names. The tool toggles ("Tool") and the target combo ("Database") sit in the tab's panel named
 * "toolselector".
 */
public class TabCollector {

	private static Map<String, Vector<JComponent>> tabs = new LinkedHashMap<String, Vector<JComponent>>();

	public static void addTab(String name, Vector<JComponent> components) {
		tabs.put(name, components);
	}

	public static Vector<JComponent> getTab(String name) {
		return tabs.get(name);
	}

	public static JComponent getSpecificTabComponent(String tab, String componentName) {
		Vector<JComponent> all = tabs.get(tab);
		if (all != null) {
			for (JComponent com : all) {
				if (componentName.equals(com.getName()))
					return com;
			}
		}
		return null;
	}

	public static void addSpecificTabComponent(String tab, JComponent component) {
		tabs.get(tab).add(component);
	}

	public static Vector<String> getAllTabsNames() {
		return new Vector<String>(tabs.keySet());
	}

	public static boolean checkFilename(String name) {
		return tabs.containsKey(name);
	}

	/**
	 * The tab keeps its components and its place under the new name.
	 */
	public static void removeTab(String oldName, String newName) {
		Map<String, Vector<JComponent>> renamed = new LinkedHashMap<String, Vector<JComponent>>();
		for (Map.Entry<String, Vector<JComponent>> entry : tabs.entrySet()) {
			renamed.put(entry.getKey().equals(oldName) ? newName : entry.getKey(), entry.getValue());
		}
		tabs = renamed;
	}

	/**
	 * Refills every tab's target combo with the names of all other tabs. The selected target stays
	 * where it still exists, and no listener hears the refill.
	 */
	public static void revalidateComboBoxItems() {
		for (String tab : tabs.keySet()) {
			JComboBox combo = getCombo(tab);
			if (combo == null)
				continue;
			Object selected = combo.getSelectedItem();
			ItemListener[] listeners = muteCombo(combo);
			combo.removeAllItems();
			for (String other : tabs.keySet()) {
				if (!other.equals(tab))
					combo.addItem(other);
			}
			if (selected != null)
				combo.setSelectedItem(selected);
			unmuteCombo(combo, listeners);
		}
	}

	public static String getToolItem(String tab) {
		Object selected = getToolGroup(tab).getSelectedValue();
		return selected == null ? null : ((JComponent) selected).getName();
	}

	public static String getTargetItem(String tab) {
		Object selected = getCombo(tab).getSelectedItem();
		return selected == null ? null : selected.toString();
	}

	/**
	 * Selects the toggle named by the key's part before the first "_" (the whole key when there is
	 * none), without an action event.
	 */
	public static void setToolItem(String tab, String key) {
		String tool = key.contains("_") ? key.substring(0, key.indexOf("_")) : key;
		JXRadioGroup group = getToolGroup(tab);
		for (int i = 0; i < group.getChildButtonCount(); i++) {
			AbstractButton button = group.getChildButton(i);
			if (tool.equals(button.getName()))
				button.setSelected(true);
		}
	}

	/**
	 * Selects the combo item equal to the key's part after the first "_", without an item event.
	 */
	public static void setTargetItem(String tab, String key) {
		if (!key.contains("_"))
			return;
		JComboBox combo = getCombo(tab);
		ItemListener[] listeners = muteCombo(combo);
		combo.setSelectedItem(key.substring(key.indexOf("_") + 1));
		unmuteCombo(combo, listeners);
	}

	public static void removeAllANIm() {
		for (Vector<JComponent> all : tabs.values()) {
			for (int i = all.size() - 1; i >= 0; i--) {
				String name = all.get(i).getName();
				if (name != null && name.startsWith(StaticMessages.TOOL_ANIm + "_"))
					all.remove(i);
			}
		}
	}

	private static ItemListener[] muteCombo(JComboBox combo) {
		ItemListener[] listeners = combo.getItemListeners();
		for (ItemListener l : listeners)
			combo.removeItemListener(l);
		return listeners;
	}

	private static void unmuteCombo(JComboBox combo, ItemListener[] listeners) {
		for (ItemListener l : listeners)
			combo.addItemListener(l);
	}

	private static Component getToolPanelChild(String tab, String name) {
		JComponent panel = getSpecificTabComponent(tab, "toolselector");
		if (panel == null)
			return null;
		for (Component c : panel.getComponents()) {
			if (name.equals(c.getName()))
				return c;
		}
		return null;
	}

	private static JComboBox getCombo(String tab) {
		return (JComboBox) getToolPanelChild(tab, "Database");
	}

	private static JXRadioGroup getToolGroup(String tab) {
		return (JXRadioGroup) getToolPanelChild(tab, "Tool");
	}
}
