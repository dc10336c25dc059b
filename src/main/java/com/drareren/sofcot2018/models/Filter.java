package com.drareren.sofcot2018.models;

import java.util.ArrayList;
import java.util.List;

/**
 * One value of a session filter (a category, type, theme or room), checked or not.
 */
public class Filter {

    private String mId;
    private String mName;
    private Type mType;
    private boolean mSelected;

    public Filter(String id, String name, Type type) {
        mId = id;
        mName = name;
        mType = type;
    }

    public String getName() {
        return mName;
    }

    public Type getType() {
        return mType;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    /**
     * Filter kinds. getName() is the session table column the kind filters on; the selected and
     * active flags are the state of the kind's button in the search view.
     */
    public enum Type {
        NONE("", ""),
        CATEGORY("LabelCategorySession", "Catégorie"),
        SESSION_TYPE("LabelTypeSession", "Type"),
        THEME("LabelThemeSession", "Thème"),
        ROOM("Room", "Salle");

        private final String mColumnName;
        private final String mLabel;
        private boolean mSelected;
        private boolean mActive;

        Type(String columnName, String label) {
            mColumnName = columnName;
            mLabel = label;
        }

        public String getName() {
            return mColumnName;
        }

        public String getLabel() {
            return mLabel;
        }

        public boolean isSelected() {
            return mSelected;
        }

        public void setSelected(boolean selected) {
            mSelected = selected;
        }

        public boolean isActive() {
            return mActive;
        }

        public void setActive(boolean active) {
            mActive = active;
        }

        /**
         * @return every real filter kind, NONE left out
         */
        public static List<Type> toList() {
            List<Type> types = new ArrayList<>();
            for (Type type : values()) {
                if (type != NONE) {
                    types.add(type);
                }
            }
            return types;
        }
    }
}
