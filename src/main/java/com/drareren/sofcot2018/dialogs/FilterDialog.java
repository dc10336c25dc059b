/*
 * Builds a plain AlertDialog showing the filter layout, whose four switches for sessions, themes,
 * rooms and interventions are looked up in setView. The constructor inflates the layout and passes
 * it to setView, so the override already runs during construction; newInstance just wraps the
 * constructor.
 */
package com.drareren.sofcot2018.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Switch;

import com.drareren.sofcot2018.R;

public class FilterDialog extends AlertDialog {

    public static FilterDialog newInstance(Context context) {
        return new FilterDialog(context);
    }

    protected FilterDialog(Context context) {
        super(context);
        setView(LayoutInflater.from(context).inflate(R.layout.dialog_filter, null));
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        Switch switchSessions = view.findViewById(R.id.switchFilterSessions);
        Switch switchThemes = view.findViewById(R.id.switchFilterThemes);
        Switch switchRooms = view.findViewById(R.id.switchFilterRooms);
        Switch switchInterventions = view.findViewById(R.id.switchFilterInterventions);
    }
}
