/*
 * Collects rows of eight strings under the ENTRY_LIST key. The constructor puts an empty list in
 * the inherited values map under key 16640, and addEntry appends a ListEntry built from its
 * arguments. Each public getter reads one field of the row at an index. Getters do no bounds
 * check, so an index outside 0 to getCount()-1 throws the list's IndexOutOfBoundsException.
 */
package app.guard;

import java.util.ArrayList;
import java.util.List;

public class EntryList extends Observation {
  
  public EntryList() {
    super(SettingKeys.ENTRY_LIST);
    List<ListEntry> dataList = new ArrayList<>();
    values.put(16640, dataList);
  }
  
  /**
   * Private, so other Java classes cannot call it directly. Arguments are positional in the order
   * title, name, description, url, label, subtitle, value, key, and swapping two of them silently
   * swaps those fields.
   */
  private void addEntry(String title, String name, String description, String url, String label, String subtitle, String value, String key) {
    ListEntry item = new ListEntry();
    item.title = title;
    item.name = name;
    item.description = description;
    item.url = url;
    item.label = label;
    item.subtitle = subtitle;
    item.value = value;
    item.key = key;

    getEntries().add(item);
  }
  
  /**
   * Unchecked cast that relies on key 16640 still holding the list the constructor stored there.
   */
  private List<ListEntry> getEntries() {
    return (List<ListEntry>) values.get(16640);
  }

  public int getCount() {
    return getEntries().size();
  }

  @SuppressWarnings("UnusedDeclaration")
  public String getSubtitle(int index) {
    return getEntries().get(index).subtitle;
  }

  @SuppressWarnings("UnusedDeclaration")
  public String getUrl(int index) {
    return getEntries().get(index).url;
  }

  /**
   * True once at least one row exists; check it, or getCount, before indexing.
   */
  public boolean hasEntries() {
    return !getEntries().isEmpty();
  }

  public String getName(int index) {
    return getEntries().get(index).name;
  }

  public String getValue(int index) {
    return getEntries().get(index).value;
  }

  public String getLabel(int index) {
    return getEntries().get(index).label;
  }

  public String getTitle(int index) {
    return getEntries().get(index).title;
  }

  public String getKey(int index) {
    return getEntries().get(index).key;
  }

  public String getDescription(int index) {
    return getEntries().get(index).description;
  }
}
