/*
 * Compound view with a header label, an autocomplete field and a delete icon, wired to data
 * binding through static methods. bindState pushes the header, icon visibility, suggestion list
 * and text into the view. readText and the stored InverseBindingListener carry edits back, and the
 * listener fires after every text change. Tapping the field focuses it and opens the dropdown.
 * Picking an item writes its toString into the field, and the delete icon empties the field.
 */
package com.telvodor.pda2.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.databinding.InverseBindingListener;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.SearchableArrayAdapter;

import java.util.List;

public class CustomerAutoCompleteEditView extends LinearLayout {

    private final AppCompatAutoCompleteTextView autoCompleteEdit;
    private final TextView header;
    private final ImageView deleteIcon;
    /**
     * Set through bindChangeNotifier; while null, edits are not reported.
     */
    private InverseBindingListener textChangeNotifier;

    public CustomerAutoCompleteEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_customer_auto_complete_edit_view, this, true);
        header = findViewById(R.id.tv_header);
        autoCompleteEdit = findViewById(R.id.tv_auto_complete);
        deleteIcon = findViewById(R.id.iv_delete);
        deleteIcon.setOnClickListener(this::onDeleteClick);
        autoCompleteEdit.setOnClickListener(this::onAutoCompleteClick);
        autoCompleteEdit.setOnItemClickListener(
                (parent, view, position, id) -> onItemPicked(parent, view, position, id));
        autoCompleteEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textChangeNotifier != null) {
                    // Also fires for changes made from code, such as delete, item pick and
                    // setText, so two-way binding sees them all.
                    textChangeNotifier.onChange();
                }
            }
        });
    }

    public static void bindState(CustomerAutoCompleteEditView customerAutoCompleteEditView, String header,
                                 boolean deleteVisible, List<?> customers, String customer) {
        // A null header keeps the current label; a null list keeps the current adapter.
        if (header != null) {
            customerAutoCompleteEditView.setHeader(header);
        }
        customerAutoCompleteEditView.setDeleteVisible(deleteVisible);
        if (customers != null) {
            // Each non-null list gets a new SearchableArrayAdapter using the platform spinner
            // dropdown row.
            customerAutoCompleteEditView.setAdapter(new SearchableArrayAdapter<>(customerAutoCompleteEditView.getContext(),
                    android.R.layout.simple_spinner_dropdown_item, customers));
        }
        // customer must not be null, because equals is called on it. When the text already
        // matches, setText is skipped, so a value the view itself just reported is not written
        // back.
        if (!customer.equals(customerAutoCompleteEditView.getText())) {
            customerAutoCompleteEditView.setText(customer);
        }
    }

    public static String readText(CustomerAutoCompleteEditView view) {
        return view.getText();
    }

    private void onDeleteClick(View v) {
        // Empties the field; the text watcher then reports the change.
        autoCompleteEdit.setText("");
    }

    private void onAutoCompleteClick(View v) {
        autoCompleteEdit.requestFocus();
        autoCompleteEdit.showDropDown();
    }

    private void onItemPicked(AdapterView parent, View view, int position, long id) {
        // The field receives the item's toString.
        String text = parent.getItemAtPosition(position).toString();
        autoCompleteEdit.setText(text);
    }

    public static void bindChangeNotifier(CustomerAutoCompleteEditView view, InverseBindingListener changeListener) {
        view.setTextChangeNotifier(changeListener);
    }

    private void setTextChangeNotifier(InverseBindingListener textChangeNotifier) {
        this.textChangeNotifier = textChangeNotifier;
    }

    public String getText() {
        return autoCompleteEdit.getText().toString();
    }

    public void setDeleteVisible(boolean visible) {
        deleteIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setAdapter(ArrayAdapter<?> adapter) {
        autoCompleteEdit.setAdapter(adapter);
    }

    public void setHeader(String header) {
        this.header.setText(header);
    }

    public void setText(String text) {
        autoCompleteEdit.setText(text);
        // Setting text on an autocomplete field can start filtering and show suggestions; closing
        // the dropdown keeps updates from code from opening it.
        autoCompleteEdit.dismissDropDown();
    }
}
