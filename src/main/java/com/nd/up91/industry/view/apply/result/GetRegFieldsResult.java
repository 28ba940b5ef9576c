package com.nd.up91.industry.view.apply.result;

import com.fuckhtc.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The enrolment form fields a training asks for, in display order.
 */
public class GetRegFieldsResult implements Serializable {

    @SerializedName("Fields")
    private List<FieldInfo> fieldList;

    /**
     * Never null: a reply without fields gives an empty form.
     */
    public List<FieldInfo> getFieldList() {
        if (fieldList == null) {
            fieldList = new ArrayList<FieldInfo>();
        }
        return fieldList;
    }

    /**
     * One form field. Its type is an {@code InputType} value. value and value2 are not sent by the
     * server: they hold what the user entered (the shown text, and for choices the chosen id).
     */
    public static class FieldInfo implements Serializable {

        @SerializedName("FieldType")
        private int filedType;

        @SerializedName("FieldName")
        private String fieldName;

        @SerializedName("IsRequire")
        private boolean require;

        private String value;

        private String value2;

        public int getFiledType() {
            return filedType;
        }

        public String getFieldName() {
            return fieldName;
        }

        public boolean isRequire() {
            return require;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getValue2() {
            return value2;
        }

        public void setValue2(String value2) {
            this.value2 = value2;
        }
    }
}
