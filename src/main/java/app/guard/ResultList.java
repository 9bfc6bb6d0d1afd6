/*
 * Collects result rows of five strings under the RESULT_LIST key, held as a list under key 1281 in
 * the inherited values map. The private addItem appends a ResultItem, each indexed getter returns
 * one field, and each getFirst method returns that field of row 0. Every getter returns an empty
 * string instead of throwing when the index is out of range or the list is empty. A missing row
 * therefore looks the same as a stored empty string.
 */
package app.guard;

import java.util.ArrayList;
import java.util.List;

public class ResultList extends Observation {
  
  public ResultList() {
    super(SettingKeys.RESULT_LIST);
    List<ResultItem> dataList = new ArrayList<>();
    values.put(1281, dataList);
  }
  
  /**
   * Parameter order differs from the field order: type comes first here but is assigned last.
   * Callers must pass it first.
   */
  private void addItem(String type, String name, String description, String code, String url) {
    ResultItem item = new ResultItem();
    item.name = name;
    item.description = description;
    item.code = code;
    item.url = url;
    item.type = type;
    getItems().add(item);
  }

  private List<ResultItem> getItems() {
    return (List<ResultItem>) values.get(1281);
  }
  
  public String getFirstName() {
    if(hasItems()) {
      return getName(0);
    } else {
      return "";
    }
  }
  
  public String getDescription(int index) {
    // Example: with two rows, index 2 or -1 returns "" and index 1 returns the second row's
    // description.
    if(index < 0 || index >= getItems().size()) {
      return "";
    }
    return getItems().get(index).description;
  }
  
  public String getFirstDescription() {
    if(hasItems()) {
      return getDescription(0);
    } else {
      return "";
    }
  }
  
  public String getUrl(int index) {
    if(index < 0 || index >= getItems().size()) {
      return "";
    }
    return getItems().get(index).url;
  }
  
  public String getFirstCode() {
    if(hasItems()) {
      return getCode(0);
    } else {
      return "";
    }
  }
  
  public String getName(int index) {
    if(index < 0 || index >= getItems().size()) {
      return "";
    }
    return getItems().get(index).name;
  }
  
  public String getCode(int index) {
    if(index < 0 || index >= getItems().size()) {
      return "";
    }
    return getItems().get(index).code;
  }
  
  public String getFirstUrl() {
    if(hasItems()) {
      return getUrl(0);
    } else {
      return "";
    }
  }
  
  public String getType(int index) {
    if(index < 0 || index >= getItems().size()) {
      return "";
    }
    return getItems().get(index).type;
  }
  
  /**
   * This is the upper bound for the indexed getters, so valid indexes run from 0 to getCount()-1.
   */
  public int getCount() {
    return getItems().size();
  }
  
  public String getFirstType() {
    if(hasItems()) {
      return getType(0);
    } else {
      return "";
    }
  }
  
  public boolean hasItems() {
    return !getItems().isEmpty();
  }
}
