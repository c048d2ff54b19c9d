/*
 * Gson model of a form field that is either text or a drop-down. Fields form a tree: each Option
 * carries its own list of dependent CustomFields. rootField marks where a tree starts, and
 * has_dependent_cf shows whether children exist.
 */
package io.elteza.finlyapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomField implements Serializable {

    int id;
    String label;

    boolean mandatory;

    @SerializedName(value = "text_field_value")
    FieldText textValue;

    @SerializedName(value = "drop_down_field_value")
    public Option fieldDropDown;

    @SerializedName(value = "field_type")
    FieldType fieldType;

    ArrayList<Option> options;

    @SerializedName(value = "root_field")
    boolean rootField;

    @SerializedName(value = "has_dependent_cf")
    boolean hasDependentCf;

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public FieldText getTextValue() {
        return textValue;
    }

    /**
     * Creates the FieldText on first use, so a value can be set even when the JSON had no
     * text_field_value; later calls overwrite that same object.
     */
    public void setTextValue(String value){

        if (textValue == null){
            textValue = new FieldText();
        }
        textValue.value = value;
    }

    public FieldType getFieldType() {
        return fieldType;
    }

    public Option getFieldDropDown() {
        return fieldDropDown;
    }

    public void setOptions(ArrayList<Option> options) {
        this.options = options;
    }

    public ArrayList<Option> getOptions() {
        return options;
    }

    public boolean isRootField() {
        return rootField;
    }

    public boolean isHasDependentCf() {
        return hasDependentCf;
    }

    /**
     * Inner class, so new FieldText() inside setTextValue binds the new object to this
     * CustomField.
     */
    public class FieldText implements Serializable {
        String value;

        public String getValue() {
            return value;
        }
    }

    public class FieldType implements Serializable {
        int id;
        String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Static, so an Option can be built apart from any CustomField, as setId allows.
     */
    public static class Option implements Serializable {

        int id;
        String name;

        @SerializedName(value = "dependent_field_configurations")
        ArrayList<CustomField> dependentFieldConfigurations;

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public ArrayList<CustomField> getDependentFieldConfigurations() {
            return dependentFieldConfigurations;
        }
    }
}
