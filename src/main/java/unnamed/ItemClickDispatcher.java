/*
 * A single item-click listener whose kind picks the target. Kind 0 forwards a click from a
 * DropDownDialog's list and then dismisses the dialog. Kind 1 relays a popup selection for a
 * MaterialAutoCompleteTextView to its own listener and dismisses the popup. Any other kind hands
 * the position to a SearchView.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.SearchView;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;

public final class ItemClickDispatcher implements AdapterView.OnItemClickListener {

	public final int kind;

	public final Object target;

	public ItemClickDispatcher(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		switch(this.kind) {
			case 0: {
				DropDownDialog dialog = (DropDownDialog) this.target;
				AdapterView listView = dialog.listView;
				listView.setSelection(position);
				// The click is re-dispatched only when the list has its own listener, using the
				// adapter's id for that row.
				if (listView.getOnItemClickListener() != null) {
					listView.performItemClick(view, position, dialog.adapter.getItemId(position));
				}
				dialog.dismiss();
				return;
			}
			case 1: {
				MaterialAutoCompleteTextView textView = (MaterialAutoCompleteTextView) this.target;
				ListPopupWindow popup = textView.e;
				MaterialAutoCompleteTextView.a(textView,
						position < 0 ? !popup.n0.isShowing() ? null : popup.c.getSelectedItem() : textView.getAdapter().getItem(position));
				AdapterView.OnItemClickListener listener = textView.getOnItemClickListener();
				if (listener != null) {
					// Without a clicked row, report the popup's current selection
					if (view == null || position < 0) {
						view = !popup.n0.isShowing() ? null : popup.c.getSelectedView();
						// When the popup is hidden, the listener gets a null view, position -1 and
						// id Long.MIN_VALUE.
						position = !popup.n0.isShowing() ? -1 : popup.c.getSelectedItemPosition();
						id = !popup.n0.isShowing() ? Long.MIN_VALUE : popup.c.getSelectedItemId();
					}
					listener.onItemClick(popup.c, view, position, id);
				}
				// The popup is dismissed even when no listener is set.
				popup.dismiss();
				return;
			}
			default:
				((SearchView) this.target).n(position);
				return;
		}
	}

}
