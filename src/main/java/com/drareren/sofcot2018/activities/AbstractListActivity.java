/*
 * Lists abstracts and lets the user narrow them by free-text search or by picking a label for a
 * chosen field. A popup menu sets the shared searchType field, which the editor action and the
 * filter spinner both use. search sends that kind and a string to DatabaseUtils.getAbstracts and
 * replaces the adapter's items. Menu entries for type, author, theme and sub-theme appear only
 * when the database holds more than one value of that kind.
 */
package com.drareren.sofcot2018.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.MainActivity;
import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.adapters.AbstractAdapter;
import com.drareren.sofcot2018.databinding.ActivityAbstractListBinding;
import com.drareren.sofcot2018.utils.DatabaseUtils;
import com.drareren.sofcot2018.utils.UIUtils;

import java.util.ArrayList;

public class AbstractListActivity extends MainActivity{
    private ActivityAbstractListBinding binding;
    private DatabaseUtils database;
    private PopupMenu popupMenuSearchType;
    private ArrayAdapter<String> filterAdapter;

    /**
     * Empty at first so the first load is unfiltered; initTypeSpinner switches it to "search"
     * after the adapter is filled.
     */
    private String searchType = "";

    private AbstractAdapter abstractAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_abstract_list);
        database = App.getDatabase();
        configureActionBar(1,getString(R.string.summaries));
        setupViews();
        initViews();
    }

    private void initViews() {
        // An empty box returns true, consuming the action without searching; otherwise it searches
        // and returns false so default handling still runs.
        binding.editTextAbstractSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (v.getText().length()>0){
                search(searchType,v.getText().toString());
                return false;
            }else{
                return true;
            }
        });
        // Empty kind and string give the same unfiltered list as showAll.
        abstractAdapter = new AbstractAdapter(this,App.getDatabase().getAbstracts(searchType,""));
        binding.recyclerviewAbstracts.setAdapter(abstractAdapter);
        binding.textViewSearchType.setOnClickListener(view -> popupMenuSearchType.show());

        filterAdapter = new ArrayAdapter<>(this,R.layout.layout_spinner_item,new ArrayList<>());
        filterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.spinnerFilters.setAdapter(filterAdapter);
        binding.spinnerFilters.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                String filter = filterAdapter.getItem(pos);
                search(searchType,filter);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
        initTypeSpinner();
    }

    private void search(String searchType,String searchString){
        abstractAdapter.setItems(database.getAbstracts(searchType,searchString));
        hideKeyboard();
    }

    private void hideKeyboard() {
        UIUtils.hideKeyboard(this,binding.editTextAbstractSearch);
    }

    private void initTypeSpinner() {
        searchType = "search";
        popupMenuSearchType =  new PopupMenu(this,binding.textViewSearchType);
        popupMenuSearchType.getMenu().add(R.string.show_all);
        popupMenuSearchType.getMenu().add(R.string.search);
        // A kind with one value or none would give nothing to choose between, so its entry is left
        // out.
        if (database.abstractInfoCount("Type")>1) popupMenuSearchType.getMenu().add(R.string.search_by_type);
        if (database.abstractInfoCount("coAuthorMain")>1){
            popupMenuSearchType.getMenu().add(R.string.search_by_author);
        }
        if (database.abstractInfoCount("Theme")>1){
            popupMenuSearchType.getMenu().add(R.string.search_by_theme);
        }
        if (database.abstractInfoCount("SubTheme")>1){
            popupMenuSearchType.getMenu().add(R.string.search_by_sub_theme);
        }

        popupMenuSearchType.setOnMenuItemClickListener(item -> {
            // Items are told apart by their shown title, compared without case against the same
            // string resources used to add them; the remaining item, show all, resets to text
            // search, clears the box and reloads everything.
            String type = item.getTitle().toString();
            if (type.equalsIgnoreCase(getString(R.string.search_by_author))){
                searchType = "coAuthorMain";
            }else if (type.equalsIgnoreCase(getString(R.string.search_by_type))){
                searchType = "Type";
            }else if (type.equalsIgnoreCase(getString(R.string.search_by_theme))){
                searchType = "Theme";
            }else if (type.equalsIgnoreCase(getString(R.string.search_by_sub_theme))){
                searchType = "SubTheme";
            }else if (type.equalsIgnoreCase(getString(R.string.search))){
                searchType = "search";
            }else{
                searchType = "search";
                binding.editTextAbstractSearch.getText().clear();
                showAll();
            }

            // Show all and search keep the text box; any field kind swaps to the spinner, refilled
            // with that kind's labels.
            if (type.equalsIgnoreCase(getString(R.string.show_all)) || type.equalsIgnoreCase(getString(R.string.search))){
                binding.spinnerFilters.setVisibility(View.INVISIBLE);
                binding.editTextAbstractSearch.setVisibility(View.VISIBLE);
            }else{
                binding.spinnerFilters.setVisibility(View.VISIBLE);
                binding.editTextAbstractSearch.setVisibility(View.INVISIBLE);
                filterAdapter.clear();
                filterAdapter.addAll(database.getAllAbstractInfoLabels(searchType));
                filterAdapter.notifyDataSetChanged();
                // Searches right away with the current spinner item, so the list matches the new
                // kind without waiting for a fresh selection.
                if(binding.spinnerFilters.getSelectedItem()!=null){
                    search(searchType,binding.spinnerFilters.getSelectedItem().toString());
                }
            }
            // After show all the control reads as search, since typed search is the mode it falls
            // back to.
            if (item.getTitle().toString().equalsIgnoreCase(getString(R.string.show_all))){
                binding.textViewSearchType.setText(R.string.search);
            }else{
                binding.textViewSearchType.setText(item.getTitle());
            }
            hideKeyboard();
            return false;
        });
    }

    private void showAll() {
        // Empty kind and string ask the database for every abstract.
        search("","");
    }
}
